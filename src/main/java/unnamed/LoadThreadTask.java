/*
 * Loads the posts for the reply detail screen. prepare shows progress, and doWork calls
 * getCommentDetail with the user id, the thread id and the ThreadSummary itself. onResult rebinds
 * the header and subject from that same summary and replaces the adapter's list.
 */
package unnamed;

import android.content.Context;

import com.aliyun.cynolia.controller.ReplyInfoActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the user's posts in the thread (thread.getcommentdetail). The reply's topic refreshes the
 * thread summary, so the header is bound again along with the posts.
 */
public class LoadThreadTask extends AsyncLoadTask {
	final ReplyInfoActivity activity;
	final LoadDirection loadType;

	public LoadThreadTask(ReplyInfoActivity activity, Context context, LoadDirection loadType) {
		super(context);
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		ThreadSummary thread = ReplyInfoActivity.getThreadInfo(activity);
		// The summary object is passed along with its tid, and onResult reads the same object
		// afterwards, so the header shows whatever the call left in it.
		setResult(new ThreadApi().getCommentDetail(ReplyInfoActivity.getUserId(activity),
				thread.getTid(), thread));
		// doWork reports success whenever the call returns. A JSONException propagates out to
		// AsyncLoadTask.
		return TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			ThreadSummary thread = ReplyInfoActivity.getThreadInfo(activity);
			ReplyInfoActivity.getThreadInfoView(activity).bindThread(thread);
			ReplyInfoActivity.getSubjectView(activity).setText(thread.getSubject());
			ReplyInfoAdapter adapter = ReplyInfoActivity.getInfoAdapter(activity);
			// The adapter's list is replaced rather than appended to, so each load shows only the
			// latest posts.
			adapter.items = (List) data;
			adapter.notifyDataSetChanged();
		}
	}
}
