/*
 * Fetches one page of the user's replied threads and updates the reply screen with it. prepare
 * shows progress. doWork asks ThreadApi for that page and keeps the total count it returns.
 * onResult clears or appends the adapter, then recomputes the page count and the arrow states. The
 * page counter and arrows are updated even when the load fails.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ReplyActivity;

import java.util.List;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Loads the page currentPage of the threads the user replied in (thread.getusercomments) and
 * shows it with the profile header, the page counter " page / pages " and the arrows that can
 * move from there.
 */
public class LoadRepliesTask extends AsyncLoadTask {
	private static final int PAGE_SIZE = 20;
	final ReplyActivity activity;
	final LoadDirection loadType;
	private int count;

	public LoadRepliesTask(ReplyActivity activity, Context context, LoadDirection loadType) {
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
		List list = new ArrayList();
		// The offset is (page - 1) * 20, so page 3 asks for items 40 to 59. getUserComments fills
		// list and returns the total, which onResult later reads from the count field.
		count = new ThreadApi().getUserComments(ReplyActivity.getUserInfo(activity).uid,
				(ReplyActivity.getCurrentPage(activity) - 1) * PAGE_SIZE, PAGE_SIZE, list);
		setResult(list);
		return count == 0 ? TaskResult.noData : TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		int page = ReplyActivity.getCurrentPage(activity);
		if (result == TaskResult.success || result == TaskResult.noData) {
			ReplyActivity.setTotalReplies(activity, count);
			// Rounds up: 41 replies give (41 + 19) / 20 = 3 pages, and 0 replies give 0 pages.
			ReplyActivity.setPageCount(activity, (count + PAGE_SIZE - 1) / PAGE_SIZE);
			ReplyListAdapter adapter = ReplyActivity.getReplyAdapter(activity);
			if (loadType == LoadDirection.refresh) {
				adapter.items.clear();
			}
			adapter.items.addAll((List) data);
			adapter.notifyDataSetChanged();
			ReplyActivity.getHeaderView(activity).setVisibility(View.VISIBLE);
			ReplyActivity.getReplyList(activity).setSelection(0);
			if (count == 0) {
				ReplyActivity.getNoDataView(activity).setText(R.string.user_no_reply);
				ReplyActivity.getNoDataView(activity).setVisibility(View.VISIBLE);
			} else {
				ReplyActivity.getNoDataView(activity).setVisibility(View.GONE);
			}
		}
		int pages = ReplyActivity.getPageCount(activity);
		// With no pages the counter shows " 0 / 0 " rather than the current page.
		ReplyActivity.getPageCountView(activity).setText(" " + (pages == 0 ? 0 : page) + " / " + pages + " ");
		ReplyActivity.getPrevPageButton(activity).setEnabled(page > 1);
		// When pages is 0, page < pages is false, so the next arrow stays disabled on an empty
		// result.
		ReplyActivity.getNextPageButton(activity).setEnabled(page < pages);
	}
}
