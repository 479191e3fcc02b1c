/*
 * Acts on the option picked in a comment's menu. It fetches the CommentItem at the tapped row,
 * then matches the picked label. The first option opens CommentReplyActivity with request code
 * 100; the second opens UserInfoActivity with the comment's user under code 11; the third
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.aliyun.cynolia.controller.CommentReplyActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;
import com.aliyun.cynolia.controller.WblogInfoActivity;

class WblogItemMenuClickListener implements DialogInterface.OnClickListener {
	final WblogItemMenuListener parent;
	final int position;
	final String[] items;
	
	WblogItemMenuClickListener(WblogItemMenuListener parent, int position, String[] items) {
		this.parent = parent;
		this.position = position;
		this.items = items;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The item is looked up when an option is picked, not when the menu opened, so it is
		// whatever the comment list holds at that position at that time.
		CommentItem item = (CommentItem) WblogInfoActivity.getCommentList(parent.activity).getItemAtPosition(position);
		int mid = item.getMid();
		String toPerson = item.getUsername();
		// Labels are matched as text, so they must stay identical to the array built in
		// WblogItemMenuListener.
		String name = items[which];
		if (name.equals("回复评论")) {// 回复评论
			Intent intent = new Intent(parent.activity, CommentReplyActivity.class);
			intent.putExtra("mid",mid);
			intent.putExtra("flag","reply");
			intent.putExtra("username",toPerson);
			parent.activity.startActivityForResult(intent, 100);
		} else if (name.equals("查看个人信息")) {
			Intent intent = new Intent(parent.activity,
					UserInfoActivity.class);
			intent.putExtra("user", item.getUser());
			parent.activity.startActivityForResult(intent, 11);
		} else if (name.equals("取消")) {
			dialog.dismiss();
		}
	}
}
