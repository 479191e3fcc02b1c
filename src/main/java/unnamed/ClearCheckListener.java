/*
 * Unchecks the reply page's emoji toggle whenever the view this listener is attached to is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.aliyun.cynolia.controller.CommentReplyActivity;

//点击时取消表情选择框的勾选
public class ClearCheckListener implements View.OnClickListener{
	
	final CommentReplyActivity activity;
	
	public ClearCheckListener(CommentReplyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		CommentReplyActivity.getFaceToggle(activity).setChecked(false);
	}

}
