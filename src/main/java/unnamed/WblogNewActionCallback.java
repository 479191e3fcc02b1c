/*
 * Completion callback that calls WblogNewActivity.reloadFaces for the activity it was given once
 * the awaited work completes.
 */
package unnamed;

import com.aliyun.cynolia.controller.WblogNewActivity;

public class WblogNewActionCallback implements CompletionCallback {
	final WblogNewActivity activity;
	public WblogNewActionCallback(WblogNewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onComplete() {
		WblogNewActivity.reloadFaces(activity);
	}

}
