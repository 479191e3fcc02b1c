/*
 * Sends the reply in three steps. prepare shows progress. doWork calls replyMessage with the
 * conversation's message id, replyId, the user's name and the text. onResult records the outcome
 * and, on success, starts the reload.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.controller.MessageInfoActivity;

import org.json.JSONException;

/**
 * Sends a reply in the open conversation (message.reply) as the logged-in user; on success it
 * clears the input and loads the conversation again, so the reply shows as its newest letter.
 */
public class SendReplyTask extends ViewDisablingTask {
	final MessageInfoActivity activity;
	final int replyCount;
	final int replyId;
	final String title;
	final String content;

	public SendReplyTask(MessageInfoActivity activity, Context context, int replyCount, int replyId,
			String title, String content) {
		super(context);
		this.activity = activity;
		this.replyCount = replyCount;
		this.replyId = replyId;
		this.title = title;
		this.content = content;
	}

	@Override
	protected void prepare() {
		activity.showProgress("正在发送...");
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		MessageApi api = new MessageApi();
		boolean sent = api.replyMessage(MessageInfoActivity.getMessageId(activity), replyId,
				AppState.user.getUsername(), content);
		// A false answer from replyMessage becomes failed, which onResult reports with the failure
		// toast.
		return sent ? TaskResult.success : TaskResult.failed;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		// The flag is written on every result, so a failure or an exception records false.
		MessageInfoActivity.setReplySent(activity, result == TaskResult.success);
		if (result == TaskResult.success) {
			Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
			MessageInfoActivity.getReplyInput(activity).setText("");
			// The reload runs as a separate task started by the screen, after the input has been
			// cleared.
			activity.startTask(new LoadLettersTask(activity, activity));
		} else if (result == TaskResult.failed) {
			Toast.makeText(activity, "回复失败", Toast.LENGTH_SHORT).show();
		}
	}
}
