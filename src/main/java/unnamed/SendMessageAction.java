package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.controller.MessageNewActivity;

/**
 * Sends a new private message (message.send) to the typed or picked recipient, then closes the
 * screen; a failed send keeps the screen open with its text.
 */
public class SendMessageAction extends ViewDisablingTask {
	final MessageNewActivity activity;
	private String recipient;
	private String content;

	public SendMessageAction(MessageNewActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Reads both inputs on the UI thread before the send starts.
	 */
	@Override
	protected void prepare() {
		recipient = MessageNewActivity.getRecipientInput(activity).getText().toString();
		content = MessageNewActivity.getContentInput(activity).getText().toString();
		activity.showProgress("正在发送...");
	}

	@Override
	protected TaskResult doWork(Object... params) {
		MessageApi api = new MessageApi();
		return api.sendMessage(recipient, content) ? TaskResult.success : TaskResult.failed;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else if (result == TaskResult.failed) {
			Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
		}
	}
}
