/*
 * Switches the thread page between its two footers on the UI thread, driven by msg.arg1 as sent by
 * ThreadInfoPageListener. Mode 1 shows the right footer; any other value shows the reply footer
 * and moves focus to the reply field.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadInfoActivity;

public class ThreadInfoHandler extends Handler{
	final ThreadInfoActivity activity;
	
	public ThreadInfoHandler(ThreadInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int mode = msg.arg1;
		
		// Any arg1 other than 1, including 0 from an empty message, takes the reply-footer branch.
		if(mode == 1){
			activity.findViewById(R.id.soft_footer).setVisibility(View.GONE);
			activity.findViewById(R.id.right_footer).setVisibility(View.VISIBLE);
		}
		else{
			activity.findViewById(R.id.soft_footer).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.right_footer).setVisibility(View.GONE);
			// The reply EditText is stored on the activity before focusing, so later code reading
			// getReplyInput gets this view.
			ThreadInfoActivity.setReplyInput(activity, (EditText)activity.findViewById(R.id.et_reply_subject));
			ThreadInfoActivity.getReplyInput(activity).requestFocus();//获得焦点
		}
		super.handleMessage(msg);
	}
}
