/*
 * Opens WblogInfoActivity for the tapped post. It passes the Microblog under the extra "wblog" and
 * request code 11, so the hosting activity receives the result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.WblogInfoActivity;
import com.aliyun.cynolia.view.WblogListView;

public class WblogItemClickListener implements AdapterView.OnItemClickListener{
	final WblogListView listView;
    public WblogItemClickListener(WblogListView wblogListView) {
		this.listView = wblogListView;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,	long id) {
		// The list's context must be an Activity, or this cast throws.
		Activity activity = (Activity)listView.getContext();
		Intent intent = new Intent(activity,WblogInfoActivity.class);
		// Positions count header rows, so with one header a tap at position 3 reads adapter item
		// 2.
		intent.putExtra("wblog", (Microblog)WblogListView.adapterOf(listView).getItem(position - listView.getHeaderViewsCount()));

		activity.startActivityForResult(intent, 11);
	}


}
