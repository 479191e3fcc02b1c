/*
 * Loads one page of a user's threads in the background. doWork fills a list and stores the user's
 * total thread count in a field, and onResult turns that total into the page total. A refresh
 * replaces the adapter's items, while any other direction appends to them. The page counter and
 * arrows are set after every result, so a failed load still sets them from the totals already
 * stored.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.UserPostThreadsActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Loads the page pageIndex of the user's threads (thread.getuserthreads) and shows it with the
 * profile header, the page counter " page / pages " and the arrows that can move from there.
 */
public class UserThreadsTask extends AsyncLoadTask {
	private static final int PAGE_SIZE = 20;
	final UserPostThreadsActivity activity;
	final LoadDirection loadType;
	/**
	 * Total number of the user's threads, written in doWork and read in onResult.
	 */
	private int count;

	public UserThreadsTask(UserPostThreadsActivity activity, Context context, LoadDirection loadType) {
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
		count = new ThreadApi().getUserThreads(UserPostThreadsActivity.getUser(activity).uid,
				(UserPostThreadsActivity.getPageIndex(activity) - 1) * PAGE_SIZE, PAGE_SIZE, list);
		setResult(list);
		// The total decides the result, not the size of this page: a page past the end still
		// counts as success when count is above 0.
		return count == 0 ? TaskResult.noData : TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		int page = UserPostThreadsActivity.getPageIndex(activity);
		if (result == TaskResult.success || result == TaskResult.noData) {
			UserPostThreadsActivity.setItemTotal(activity, count);
			// Rounds up: 41 threads give (41 + 19) / 20 = 3 pages, and 0 threads give 0 pages.
			UserPostThreadsActivity.setPageTotal(activity, (count + PAGE_SIZE - 1) / PAGE_SIZE);
			UserThreadsAdapter adapter = UserPostThreadsActivity.getAdapter(activity);
			if (loadType == LoadDirection.refresh) {
				adapter.items.clear();
			}
			adapter.items.addAll((List) data);
			adapter.notifyDataSetChanged();
			UserPostThreadsActivity.getHeaderView(activity).setVisibility(View.VISIBLE);
			UserPostThreadsActivity.getThreadList(activity).setSelection(0);
			if (count == 0) {
				UserPostThreadsActivity.getEmptyView(activity).setText(R.string.user_no_post);
				UserPostThreadsActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
			} else {
				UserPostThreadsActivity.getEmptyView(activity).setVisibility(View.GONE);
			}
		}
		int pages = UserPostThreadsActivity.getPageTotal(activity);
		// With 0 pages the counter reads " 0 / 0 " and both arrows are disabled, because page 1 is
		// neither above 1 nor below 0.
		UserPostThreadsActivity.getPageCountText(activity).setText(" " + (pages == 0 ? 0 : page) + " / " + pages + " ");
		UserPostThreadsActivity.getPrevPageButton(activity).setEnabled(page > 1);
		UserPostThreadsActivity.getNextPageButton(activity).setEnabled(page < pages);
	}
}
