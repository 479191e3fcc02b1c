/*
 * Acts on a choice from the long-press menu of a thread page row. It matches the chosen label text
 * rather than the index, so the menu array can vary. "回复该楼" opens ThreadReplyActivity for the
 * thread head or for a reply, the favorite labels toggle the thread's favorite state, and "取消"
 * closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.LoginActivity;
import com.aliyun.cynolia.controller.ThreadInfoActivity;
import com.aliyun.cynolia.controller.ThreadReplyActivity;

class ThreadInfoMenuClickListener implements DialogInterface.OnClickListener{
	final ThreadInfoItemLongClickListener owner;
	final int position;
	
	ThreadInfoMenuClickListener(ThreadInfoItemLongClickListener owner, int position){
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int index) {
		// The index is looked up in the same getMenuItems array the dialog was built from, so the
		// array must not change while the dialog is open.
		String item = ThreadInfoActivity.getMenuItems(owner.activity)[index];
		if(item.equals("回复该楼")){
			if(ThreadInfoActivity.getReplyFlag(owner.activity) == 0)//回复标识为0，不允许回复
				Toast.makeText(owner.activity, R.string.notallowed_reply, Toast.LENGTH_LONG).show();
			else if(!AppState.isLoggedIn()){
				// Request code 100 tells this login prompt apart from the checkbox's 101.
				LoginActivity.showLoginRequired(100, owner.activity);
			}
			else{
				Intent intent = new Intent(owner.activity, ThreadReplyActivity.class);
				// Position 0 is the thread's first row, so the reply targets the thread author and
				// carries no pid.
				if(position == 0){
					// counts[2] is passed as the reply's minimum length in both branches.
					intent.putExtra("minlength", ThreadInfoActivity.getCounts(owner.activity)[2]);
					intent.putExtra("floor", 0);//回复主题，没有floor
					intent.putExtra("replyname", ThreadInfoActivity.getThread(owner.activity).getAuthor());
				}
				else{//回复跟帖
					// The list position counts header views, so the header count is subtracted to
					// index the post adapter; for example, with 1 header, position 4 maps to post
					// 3.
					Post post = ThreadInfoActivity.getPostAdapter(owner.activity).getItem(position - ThreadInfoActivity.getListView(owner.activity).getHeaderViewsCount());
					intent.putExtra("minlength", ThreadInfoActivity.getCounts(owner.activity)[2]);
					intent.putExtra("floor", post.getFloor());
					Log.v("pid", post.getPid());
					intent.putExtra("pid", post.getPid());
					intent.putExtra("replyname", post.getAuthor());
				}
				intent.putExtra("tid", ThreadInfoActivity.getThread(owner.activity).getTid());
				intent.putExtra("subject", ThreadInfoActivity.getThread(owner.activity).getSubject());//需要传递过去的属性
				// The result comes back to the activity under request code 20.
				owner.activity.startActivityForResult(intent, 20);//requestCode=20
			}
		}
		else if(item.equals("收藏帖子") || item.equals("取消收藏")){
			if(!AppState.isLoggedIn())
				owner.activity.showMessage("尚未登陆，请登陆", owner.activity.getString(R.string.dialog_title));
			else{
				// Toggles: an isFavored of 0 asks setFavored for true, and any nonzero value asks
				// for false.
				boolean newval = ThreadInfoActivity.getThread(owner.activity).getIsFavored() == 0;
				ThreadInfoActivity.setFavored(owner.activity, newval);
			}
		}
		else if(item.equals("取消")){
			dialogInterface.dismiss();
		}
	}
}
