/*
 * Completion callback that calls WblogTransmitActivity.reloadFaces for the activity it was given
 * once the awaited work completes.
 */
package unnamed;

import com.aliyun.cynolia.controller.WblogTransmitActivity;

public class WblogTransmitActionCallback implements CompletionCallback {
	final WblogTransmitActivity activity;
	public WblogTransmitActionCallback(WblogTransmitActivity activity){
		this.activity=activity;
	}
	@Override
	public void onComplete() {
		WblogTransmitActivity.reloadFaces(activity);
	}

}
