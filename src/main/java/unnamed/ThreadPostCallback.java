package unnamed;

import com.aliyun.cynolia.controller.ThreadPostActivity;

/**
 * Submits the post once the operation it waits on has completed.
 */
public class ThreadPostCallback implements CompletionCallback {
	final ThreadPostActivity activity;
	
	public ThreadPostCallback(ThreadPostActivity activity) {
		this.activity = activity;
	}

	public void onComplete() {
		ThreadPostActivity.submitPost(activity);
	}

}
