package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.aliyun.cynolia.controller.ThreadInfoActivity;
import com.cynolia.ui.view.PwMultipartTextView;

import org.json.JSONException;

/**
 * Buys the paid content of a post (thread.buyTopic for the thread tid and the post pid) and shows
 * it in the text view whose link was tapped. That view's tag is the post's adapter position; the
 * thread's own text has no tag.
 */
public class ThreadInfoFloorActionTask extends AsyncLoadTask {
	final ThreadInfoActivity activity;
	final int tid;
	final int pid;
	final View contentView;

	public ThreadInfoFloorActionTask(ThreadInfoActivity activity, Context context, int tid, int pid, View contentView) {
		super(context);
		this.activity = activity;
		this.tid = tid;
		this.pid = pid;
		this.contentView = contentView;
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		String content = new ThreadApi().getBuyTopicContent(tid, pid);
		setResult(content);
		return content.length() > 0 ? TaskResult.success : TaskResult.failed;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		if (result == TaskResult.failed) {
			Toast.makeText(activity, "购买失败", Toast.LENGTH_SHORT).show();
		}
		if (result != TaskResult.success) {
			return;
		}
		String content = (String) data;
		((PwMultipartTextView) contentView).setContent(content);
		Object position = contentView.getTag();
		if (position instanceof Integer) {
			ThreadInfoActivity.getPostAdapter(activity).getItem((Integer) position).setContent(content);
		} else {
			ThreadInfoActivity.getThread(activity).setContent(content);
		}
	}
}
