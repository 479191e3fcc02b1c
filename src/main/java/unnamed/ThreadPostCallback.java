package unnamed;

import com.aliyun.cynolia.controller.ThreadPostActivity;

/**
 * Reloads the editor's face map once the faces have loaded.
 */
public class ThreadPostCallback implements CompletionCallback {
	final ThreadPostActivity activity;
	
	public ThreadPostCallback(ThreadPostActivity activity) {
		this.activity = activity;
	}

	public void onComplete() {
		ThreadPostActivity.reloadFaces(activity);
	}

}
