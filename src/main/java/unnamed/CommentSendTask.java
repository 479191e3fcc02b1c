package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.controller.CommentReplyActivity;

/**
 * Posts the text of CommentReplyActivity as a comment on its post, with the screen's flag
 * ("write", "reply" or "weiboInfo") as the extra. On success the screen closes with RESULT_OK.
 */
public class CommentSendTask extends ViewDisablingTask {
	final CommentReplyActivity activity;

	public CommentSendTask(CommentReplyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) {
		String content = CommentReplyActivity.getContentEdit(activity).getText().toString();
		boolean sent = new WeiboCommentApi().postComment(CommentReplyActivity.getUserId(activity),
				CommentReplyActivity.getMessageId(activity), content, CommentReplyActivity.getFlag(activity));
		return sent ? TaskResult.success : TaskResult.failed;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (result == TaskResult.failed) {
			Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show();
		}
	}
}
