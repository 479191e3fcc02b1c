/*
 * Opens the thread list for the sub-board tapped in the expandable forum list, passing the board
 * as the "forum" extra with request code 0.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.aliyun.cynolia.controller.ForumsActivity;
import com.aliyun.cynolia.controller.ThreadListActivity;

//板块子节点点击时处理
public class ForumChildClickListener implements ExpandableListView.OnChildClickListener{

	final ForumsActivity activity;
	
	public ForumChildClickListener(ForumsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView expandableListView,
			View view, int groupPos, int childPos, long id) {
		//取得点击的子版块
		ForumBoard board = ForumsActivity.getAdapter(activity).getChild(groupPos,
				childPos);
		// A null child opens nothing.
		if (board != null) {
			// 进入版块(子版块)主题帖列表
			Intent intent = new Intent(activity, ThreadListActivity.class);
			intent.putExtra("forum", board);
			activity.startActivityForResult(intent, 0);
		}
		// Returning false tells the ExpandableListView the click was not handled here.
		return false;
	}

}
