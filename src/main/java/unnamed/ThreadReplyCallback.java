package unnamed;

import com.aliyun.cynolia.controller.ThreadReplyActivity;

/**
 * Submits the reply once the operation it waits on has completed.
 */
public class ThreadReplyCallback implements CompletionCallback {
	final ThreadReplyActivity activity;

	public ThreadReplyCallback(ThreadReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		ThreadReplyActivity.submitReply(activity);
	}

}
