package unnamed;

import android.content.Context;
import android.text.Html;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the activity's current page of a thread, 20 posts a page: thread.getcomments (with the
 * thread header, newest first when the order is descending) or, while only the author's posts are
 * shown, thread.getuserreply for the author. The posts fill the adapter, and the header, the page
 * counts, the page label and buttons, the reply flag and the favourite box are brought up to date.
 */
public class ThreadInfoLoadTask extends ViewDisablingTask {
	final ThreadInfoActivity activity;
	/**
	 * When set, the posts on show are dropped before the load starts.
	 */
	final boolean clearCache;

	public ThreadInfoLoadTask(ThreadInfoActivity activity, Context context, boolean clearCache) {
		super(context);
		this.activity = activity;
		this.clearCache = clearCache;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
		if (clearCache) {
			ThreadInfoActivity.getPostAdapter(activity).items = null;
			ThreadInfoActivity.getPostAdapter(activity).notifyDataSetChanged();
		}
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		ThreadApi api = new ThreadApi();
		ThreadSummary thread = ThreadInfoActivity.getThread(activity);
		int offset = (ThreadInfoActivity.getPageNumber(activity) - 1) * 20;
		List data;
		if (ThreadInfoActivity.isLookAdmin(activity)) {
			data = api.getUserReplies(thread.getTid(), thread.getAuthorId(), offset, 20,
					ThreadInfoActivity.getCounts(activity));
		} else {
			data = api.getComments(thread.getTid(), offset, 20, thread,
					ThreadInfoActivity.getCounts(activity), ThreadInfoActivity.isDescOrder(activity));
		}
		setResult(data);
		return TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result != TaskResult.success) {
			// The page on show stays: its number, its floors and the buttons that leave it.
			ThreadInfoActivity.setPageNumber(activity, ThreadInfoActivity.getShownPage(activity));
			ThreadInfoActivity.getPostAdapter(activity).notifyDataSetChanged();
			showPageCount();
			return;
		}
		ThreadInfoActivity.getPostAdapter(activity).items = (List) data;
		ThreadInfoActivity.getPostAdapter(activity).notifyDataSetChanged();

		ThreadSummary thread = ThreadInfoActivity.getThread(activity);
		ThreadInfoActivity.getThreadInfoView(activity).bindThread(thread);
		if (thread.getSubject() != null) {
			ThreadInfoActivity.getSubjectView(activity).setText(Html.fromHtml(thread.getSubject()));
		}

		ThreadInfoActivity.setReplyFlag(activity, ThreadInfoActivity.getCounts(activity)[1]);
		int page = ThreadInfoActivity.setShownPage(activity, showPageCount());

		if (AppState.isLoggedIn()) {
			ThreadInfoActivity.getFavoriteCheckBox(activity).applyChecked(thread.getIsFavored() != 0);
		}
		activity.updateFavoriteText();

		// A floor given by a topic link is shown once, on the first load; later loads start at the
		// top of the page.
		int startFloor = ThreadInfoActivity.getStartFloor(activity);
		if (startFloor > 0) {
			ThreadInfoActivity.getListView(activity).setSelection(
					ThreadInfoActivity.getListView(activity).getHeaderViewsCount() + startFloor - (page - 1) * 20 - 1);
			ThreadInfoActivity.setStartFloor(activity, 0);
		} else {
			ThreadInfoActivity.getListView(activity).setSelection(0);
		}

		// The recommendations depend only on the subject, so they are fetched once.
		if (ThreadInfoActivity.getGuessLoveView(activity).getThreads() == null) {
			ThreadInfoActivity.reloadThread(activity);
		}
	}

	/** Brings the page counts, the page label and the page buttons up to date; returns the page. */
	private int showPageCount() {
		// Index 0 is the reply count of the whole thread, index 3 the count of the author's posts.
		int[] counts = ThreadInfoActivity.getCounts(activity);
		int pageCount;
		if (ThreadInfoActivity.isLookAdmin(activity)) {
			pageCount = ThreadInfoActivity.setAuthorPageCount(activity, Math.max(1, (counts[3] + 19) / 20));
		} else {
			pageCount = ThreadInfoActivity.setPageCount(activity, Math.max(1, (counts[0] + 19) / 20));
		}
		int page = ThreadInfoActivity.getPageNumber(activity);
		ThreadInfoActivity.getPageCountView(activity).setText(" " + page + " / " + pageCount + " ");
		ThreadInfoActivity.getPrevPageButton(activity).setEnabled(page > 1);
		ThreadInfoActivity.getNextPageButton(activity).setEnabled(page < pageCount);
		return page;
	}
}
