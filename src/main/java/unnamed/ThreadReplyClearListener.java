/*
 * Unchecks the reply screen's face checkbox when the bound view is clicked. If the box was
 * checked, its change listener then runs.
 */
package unnamed;

import android.view.View;

import com.aliyun.cynolia.controller.ThreadReplyActivity;

public class ThreadReplyClearListener implements View.OnClickListener {
	final ThreadReplyActivity activity;
	
	public ThreadReplyClearListener(ThreadReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThreadReplyActivity.getFaceCheckBox(activity).setChecked(false);
	}

}
