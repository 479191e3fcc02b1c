/*
 * Handles a choice from the long-press board menu. The chosen label is read from the activity's
 * shared menu array and compared with fixed strings, so these literals must match the array
 * entries exactly. "打开" starts ThreadListActivity with the board as the "forum" extra. Either
 * favor label needs a login first, and "取消" dismisses the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.aliyun.cynolia.controller.ThreadListActivity;

class ForumActionClickListener implements DialogInterface.OnClickListener {
	final SubForumLongClickListener listener;
	final ForumBoard forum;
	
	ForumActionClickListener(SubForumLongClickListener listener, ForumBoard forum) {
		this.listener = listener;
		this.forum = forum;
	}

	@Override
	public void onClick(DialogInterface dialog, int index) {
		String item = ThreadListActivity.getMenuItems(listener.activity)[index];

        if (item.equals("打开")) {
            Intent intent = new Intent(listener.activity, ThreadListActivity.class);
			// 把这个变量附在iten-详细信息后传递到下一页
            intent.putExtra("forum", forum);
            listener.activity.startActivity(intent);
        } else if (item.equals("收藏版块") || item.equals("取消收藏")) {
            if (!AppState.isLoggedIn()) {
                new AlertDialog.Builder(listener.activity).setTitle("提示").setMessage("亲，还未登录，请登录！")
                        .setPositiveButton("确定", new LoginPromptClickListener(this)).create().show();
            } else {
                // Passes true when the board's flag is 0, so the same menu slot either adds or
                // removes the favorite.
                ThreadListActivity.favorBoard(listener.activity, forum.getIsFavored() == 0, forum);
            }
        } else if (item.equals("取消")) {
            dialog.dismiss();
        }
	}

}
