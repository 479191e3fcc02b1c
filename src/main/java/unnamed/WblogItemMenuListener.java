/*
 * Shows a three-option menu for a tapped comment row. It passes the row position and the label
 * array to WblogItemMenuClickListener, which matches the picked label by its text.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.WblogInfoActivity;

public class WblogItemMenuListener implements AdapterView.OnItemClickListener {
	final WblogInfoActivity activity;
	public WblogItemMenuListener(WblogInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		String[] items = new String[] { "回复评论", "查看个人信息", "取消" };
		new AlertDialog.Builder(activity).setItems(items,new WblogItemMenuClickListener(this, position, items)).create().show();
	}
}
