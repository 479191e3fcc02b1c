/*
 * Sends the quick reply on a background thread and, on success, adds the returned post to the
 * posts on show rather than reloading the page. doWork itself only ever returns success.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

/**
 * Sends the quick reply typed under the list (thread.reply) and shows the new post: first when the
 * order is descending, otherwise last.
 */
public class ThreadInfoReplyTask extends ViewDisablingTask {
	final ThreadInfoActivity activity;

	public ThreadInfoReplyTask(ThreadInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected TaskResult doWork(Object... params) {
		ThreadSummary thread = ThreadInfoActivity.getThread(activity);
		ThreadApi api = new ThreadApi();
		// A pid of -1 and no attachments make this a reply to the thread itself, with the thread's
		// subject as its subject.
		Post post = api.replyToThread(thread.getTid(), -1, thread.getSubject(),
				ThreadInfoActivity.getReplyText(activity), null);
		setResult(post);
		return TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		if (result != TaskResult.success) {
			return;
		}
		Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
		ThreadInfoPostAdapter adapter = ThreadInfoActivity.getPostAdapter(activity);
		// With no posts loaded there is no list to add to, so the page is fetched from the server
		// instead.
		if (adapter.items == null) {
			ThreadInfoActivity.loadPage(activity, false);
			return;
		}
		// Index 0 is the thread's reply count, which ThreadInfoLoadTask.showPageCount turns into
		// the page count.
		ThreadInfoActivity.getCounts(activity)[0]++;
		if (ThreadInfoActivity.isDescOrder(activity)) {
			adapter.items.add(0, data);
			adapter.notifyDataSetChanged();
			ThreadInfoActivity.getListView(activity).setSelection(0);
		} else {
			adapter.items.add(data);
			adapter.notifyDataSetChanged();
			ThreadInfoActivity.getListView(activity).setSelection(adapter.getCount() - 1);
		}
	}
}
