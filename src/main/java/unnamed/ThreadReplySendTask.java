package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadReplyActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.entity.mime.content.FileBody;

/**
 * Sends the reply to the thread, or to one floor when a pid is set, with the reply-to line as its
 * subject and the attached images. The new post goes back to the caller as "newReply".
 */
public class ThreadReplySendTask extends ViewDisablingTask {
	final ThreadReplyActivity activity;
	private ArrayList imagePaths;

	public ThreadReplySendTask(ThreadReplyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		// The text and the image list are taken on the UI thread.
		ThreadReplyActivity.setContent(activity, ThreadReplyActivity.getReplyEdit(activity).getText().toString());
		imagePaths = new ArrayList(ThreadReplyActivity.getImagePaths(activity));
		activity.showProgress(activity.getString(R.string.post_loading));
	}

	@Override
	protected TaskResult doWork(Object... params) {
		// Each image goes as a file part named after its file.
		LinkedHashMap attachments = new LinkedHashMap();
		for (Object path : imagePaths) {
			File file = new File((String) path);
			attachments.put(file.getName(), new FileBody(file));
		}
		ThreadApi api = new ThreadApi();
		setResult(api.replyToThread(ThreadReplyActivity.getTid(activity), ThreadReplyActivity.getPid(activity),
				ThreadReplyActivity.getReplyName(activity), ThreadReplyActivity.getContent(activity), attachments));
		return TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			Toast.makeText(activity, activity.getString(R.string.reply_success), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.putExtra("newReply", (Post) data);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.exit(true);
		} else {
			Toast.makeText(activity, activity.getString(R.string.reply_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
