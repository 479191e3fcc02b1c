package unnamed;

import android.content.Context;
import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadFavoriteActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Loads the page page of the favourite threads (thread.getcollection) and shows it with the page
 * counter " page / pages " and the arrows that can move from there.
 */
public class FavoriteRefreshTask extends AsyncLoadTask {
	static final int PAGE_SIZE = 20;
	final ThreadFavoriteActivity activity;
	final LoadDirection loadType;
	private int count;

	public FavoriteRefreshTask(ThreadFavoriteActivity activity, Context context, LoadDirection loadType) {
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
		count = new ThreadApi().getFavoriteThreads(
				(ThreadFavoriteActivity.getPage(activity) - 1) * PAGE_SIZE, PAGE_SIZE, list);
		setResult(list);
		return count == 0 ? TaskResult.noData : TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success || result == TaskResult.noData) {
			ThreadFavoriteActivity.setThreadCount(activity, count);
			ThreadFavoriteActivity.setLastPage(activity, (count + PAGE_SIZE - 1) / PAGE_SIZE);
			ThreadFavoriteAdapter adapter = ThreadFavoriteActivity.getAdapter(activity);
			if (loadType == LoadDirection.refresh) {
				adapter.items.clear();
			}
			adapter.items.addAll((List) data);
			adapter.notifyDataSetChanged();
			ThreadFavoriteActivity.getListView(activity).setSelection(0);
			showPaging(activity);
		} else {
			// The arrows were disabled for the load; they get back the state of the page shown.
			int page = ThreadFavoriteActivity.getPage(activity);
			ThreadFavoriteActivity.getPrevButton(activity).setEnabled(page > 1);
			ThreadFavoriteActivity.getNextButton(activity).setEnabled(page < ThreadFavoriteActivity.getLastPage(activity));
		}
	}

	/**
	 * Page counter, arrows and the empty text from the stored totals; also used after a removal.
	 */
	static void showPaging(ThreadFavoriteActivity activity) {
		int page = ThreadFavoriteActivity.getPage(activity);
		int pages = ThreadFavoriteActivity.getLastPage(activity);
		if (ThreadFavoriteActivity.getThreadCount(activity) == 0) {
			ThreadFavoriteActivity.getEmptyView(activity).setText(R.string.no_favor);
			ThreadFavoriteActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
		} else {
			ThreadFavoriteActivity.getEmptyView(activity).setVisibility(View.GONE);
		}
		ThreadFavoriteActivity.getPageCountView(activity).setText(" " + (pages == 0 ? 0 : page) + " / " + pages + " ");
		ThreadFavoriteActivity.getPrevButton(activity).setEnabled(page > 1);
		ThreadFavoriteActivity.getNextButton(activity).setEnabled(page < pages);
	}
}
