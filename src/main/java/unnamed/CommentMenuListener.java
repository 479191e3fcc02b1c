/*
 * Handles a choice from the menu that CommentTab shows for a clicked comment row. It maps the row
 * back to its CommentItem and, by the chosen label, opens the reply screen, the original post or
 * the author's profile, or closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.aliyun.cynolia.controller.CommentReplyActivity;
import com.aliyun.cynolia.controller.MessageActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;
import com.aliyun.cynolia.controller.WblogInfoActivity;

class CommentMenuListener implements DialogInterface.OnClickListener {
	final CommentTab tab;
	final int position;
	final String[] labels;
	
	CommentMenuListener(CommentTab tab,int position,String[] labels)
	{
		this.tab=tab;
		this.position=position;
		this.labels=labels;
	}	

	@Override
	public void onClick(DialogInterface dialog,int which)
	{
		// The list position counts header rows, so the header count is subtracted to get the index
		// into items; with one header, row 3 is item 2.
		CommentItem comment=
			(CommentItem)tab.items.get(position-MessageActivity.getMessageList(tab.activity).getHeaderViewsCount());
		// which indexes this labels array, so its order must match the items the dialog shows.
		String label=labels[which];
		// Labels are matched by their text, so these strings must equal the ones CommentTab
		// passes.
		if(label.equals("回复评论")){
			Intent i = new Intent(tab.activity, CommentReplyActivity.class);
			i.putExtra("mid", comment.getMid());
			i.putExtra("flag", "reply");
			i.putExtra("username", comment.getUsername());
			// Request code 200 identifies the reply result when it comes back to the activity.
			tab.activity.startActivityForResult(i, 200);
		}else if(label.equals("查看原新鲜事")){
			Intent i = new Intent(tab.activity,
					WblogInfoActivity.class);
			i.putExtra("wblog", comment.getWeibo());
			tab.activity.startActivity(i);
		}else if(label.equals("查看个人信息")){
			Intent intent=new Intent(tab.activity,UserInfoActivity.class);
			intent.putExtra("user", comment.getUser());
			tab.activity.startActivity(intent);
		}else if(label.equals("取消")){
			dialog.dismiss();
		}
	}
}
