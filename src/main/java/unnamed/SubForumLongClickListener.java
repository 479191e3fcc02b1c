/*
 * Opens an action menu when a row is long-pressed, but only while the activity shows sub-boards.
 * Before the menu appears, the second entry of the shared menu array is rewritten to "收藏版块" or
 * "取消收藏" from the board's favored flag. ForumActionClickListener then matches the chosen label
 * against those same strings.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ThreadListActivity;

public class SubForumLongClickListener implements AdapterView.OnItemLongClickListener {
	final ThreadListActivity activity;
	
	public SubForumLongClickListener(ThreadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
        if (ThreadListActivity.isShowingSubBoards(activity)) {
            ForumBoard item = (ForumBoard) ThreadListActivity.getThreadListView(activity).getItemAtPosition(position);

            if (item.getIsFavored() == 0) {
                ThreadListActivity.getMenuItems(activity)[1] = "收藏版块";
            } else {
                ThreadListActivity.getMenuItems(activity)[1] = "取消收藏";
            }

            new AlertDialog.Builder(activity)
                    .setItems(ThreadListActivity.getMenuItems(activity), new ForumActionClickListener(this, item)).create()
                    .show();
        }
		// Returning false marks the long press as not consumed.
		return false;
	}
	

}
