package unnamed;

import com.aliyun.cynolia.controller.ThreadReplyActivity;

/**
 * Reloads the editor's face map once the faces have loaded.
 */
public class ThreadReplyCallback implements CompletionCallback {
	final ThreadReplyActivity activity;

	public ThreadReplyCallback(ThreadReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		ThreadReplyActivity.reloadFaces(activity);
	}

}
