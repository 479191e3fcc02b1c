/*
 * Forwards the post held by WblogTransmitActivity, identified by its mid, for the signed-in user
 * with the typed text, via WeiboApi.transmitWeibo. It follows the same order as the new-post
 * sender: prepare shows progress, and doWork turns the boolean into success or failed. onResult
 * then hides progress, shows a toast and, on success, closes with exit(true).
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.WblogTransmitActivity;

/**
 * Forwards the post shown by WblogTransmitActivity with the typed text. On success the screen
 * closes without asking.
 */
public class WblogTransmitSendAction extends ViewDisablingTask {
	final WblogTransmitActivity activity;

	public WblogTransmitSendAction(WblogTransmitActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) {
		String content = WblogTransmitActivity.getEditText(activity).getText().toString();
		// The argument order is the mid of the forwarded post first, then the user's uid, then the
		// text.
		boolean sent = new WeiboApi().transmitWeibo(
				WblogTransmitActivity.getTransmitWblog(activity).getMid(), AppState.user.getUid(), content);
		return sent ? TaskResult.success : TaskResult.failed;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			Toast.makeText(activity, R.string.trans_success_weibonew, Toast.LENGTH_SHORT).show();
			activity.exit(true);
		} else if (result == TaskResult.failed) {
			Toast.makeText(activity, R.string.trans_fail_weibonew, Toast.LENGTH_SHORT).show();
		}
	}
}
