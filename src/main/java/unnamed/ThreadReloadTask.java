package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadListActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Loads the current page of the board's ordinary threads (forum.getthreads). It also refreshes
 * the board's name, favourite state and post right, the menu counts (0 thread count, 1 has
 * sub-boards, 2 has top threads, 3 has topic types) and keeps the board's topic types in
 * AppState.topicTypes for the post screen.
 */
public class ThreadReloadTask extends AsyncLoadTask {
	static final int PAGE_SIZE = 20;
	final ThreadListActivity activity;
	final int[] counts = new int[] { 0, 0, 0, 0 };

	public ThreadReloadTask(ThreadListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		int page = ThreadListActivity.getCurrentPage(activity);
		List topicTypes = new ArrayList();
		List data = new ThreadApi().getForumThreads(ThreadListActivity.getForumId(activity),
				(page - 1) * PAGE_SIZE, PAGE_SIZE, topicTypes,
				ThreadListActivity.getForum(activity), counts);
		// A reply without "threads" gives null and leaves the counts and topic types as they were.
		if (data == null)
			return TaskResult.failed;
		AppState.topicTypes = topicTypes;
		setResult(data);
		return data.size() > 0 ? TaskResult.success : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		List list = (List) data;
		if (list != null) {
			ThreadListActivity.setMenuCounts(activity, counts);
			ThreadListActivity.setPageCount(activity, Math.max(1, (counts[0] + PAGE_SIZE - 1) / PAGE_SIZE));
			ThreadListActivity.getThreadAdapter(activity).items = list;
			ThreadListActivity.getThreadAdapter(activity).notifyDataSetChanged();
			ThreadListActivity.getThreadListView(activity).setSelection(0);

			ForumBoard forum = ThreadListActivity.getForum(activity);
			ThreadListActivity.getSubjectView(activity).setText(forum.getName());
			ThreadListActivity.getFavCheckBox(activity).applyChecked(forum.getIsFavored() != 0);
		}
		if (list != null && list.size() > 0) {
			activity.findViewById(R.id.tv_nodata).setVisibility(View.GONE);
			ThreadListActivity.getHeaderLayout(activity).setVisibility(View.VISIBLE);
		} else if (result != TaskResult.exception) {
			ThreadListActivity.getHeaderLayout(activity).setVisibility(View.GONE);
			activity.findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.tv_nodata)).setText(R.string.nodata);
		}
		// The page buttons are disabled while a page loads; they follow the page in every case.
		int currentPage = ThreadListActivity.getCurrentPage(activity);
		int pageCount = ThreadListActivity.getPageCount(activity);
		if (list != null)
			ThreadListActivity.getPageCountView(activity).setText(" " + currentPage + " / " + pageCount + " ");
		ThreadListActivity.getPrePageButton(activity).setEnabled(currentPage > 1);
		ThreadListActivity.getNextPageButton(activity).setEnabled(currentPage < pageCount);
	}
}
