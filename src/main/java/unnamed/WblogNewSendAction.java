/*
 * Posts the text typed in WblogNewActivity through WeiboApi.sendWeibo under the signed-in user's
 * uid. When the chosen image path points at an existing file, that file is attached as a multipart
 * part named image. prepare shows the progress indicator, and doWork runs the request and maps its
 * boolean to success or failed. onResult hides the progress, shows a toast for the outcome and, on
 * success, closes the screen with exit(true).
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.WblogNewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Sends the text of WblogNewActivity as a new post, with the chosen photo as a file part when
 * there is one. On success the screen closes without asking.
 */
public class WblogNewSendAction extends ViewDisablingTask {
	final WblogNewActivity activity;

	public WblogNewSendAction(WblogNewActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) {
		String content = WblogNewActivity.getEditText(activity).getText().toString();
		String imagePath = WblogNewActivity.getImagePath(activity);
		// A null map means a text-only post, and a path that is set but whose file does not exist
		// is also sent as text only.
		Map<String, ContentBody> attachments = null;
		if (imagePath != null && new File(imagePath).exists()) {
			attachments = new HashMap<String, ContentBody>();
			attachments.put("image", new FileBody(new File(imagePath)));
		}
		boolean sent = new WeiboApi().sendWeibo(AppState.user.getUid(), content, attachments);
		return sent ? TaskResult.success : TaskResult.failed;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		// A result other than success or failed only hides the progress, with no toast.
		if (result == TaskResult.success) {
			Toast.makeText(activity, R.string.send_success_weibonew, Toast.LENGTH_SHORT).show();
			activity.exit(true);
		} else if (result == TaskResult.failed) {
			Toast.makeText(activity, R.string.send_fail_weibonew, Toast.LENGTH_SHORT).show();
		}
	}
}
