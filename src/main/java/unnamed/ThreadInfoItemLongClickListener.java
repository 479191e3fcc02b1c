package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

/**
 * A long press hides the soft keyboard and opens a selection dialog built from the activity's menu
 * items.
 */
public class ThreadInfoItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ThreadInfoActivity activity;
	
	public ThreadInfoItemLongClickListener(ThreadInfoActivity activity){
		this.activity = activity;
	}
	
	/**
	 * This callback is invoked when an item in this AdapterView has been long clicked.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.hideKeyboard(view);
		
		new AlertDialog.Builder(activity)
		.setItems(ThreadInfoActivity.getMenuItems(activity), new ThreadInfoMenuClickListener(this, position))
		.create().show();//以选择对话框的形式显示菜单
		// Returning false leaves the event unconsumed, so the normal click handling can also run.
		return false;
	}

	
}
