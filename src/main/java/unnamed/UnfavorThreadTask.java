package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadFavoriteActivity;

/**
 * Removes the thread chosen in the long-press dialog from the favourites (thread.unfavor). The
 * dialog stored its tid in ThreadFavoriteActivity.selectedTid and its row through
 * setSelectedPosition; on success that row leaves the list and the totals drop by one.
 */
public class UnfavorThreadTask extends AsyncLoadTask {
	final ThreadFavoriteActivity activity;

	public UnfavorThreadTask(ThreadFavoriteActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) {
		return new ThreadApi().unfavorThread(ThreadFavoriteActivity.selectedTid)
				? TaskResult.success : TaskResult.failed;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			ThreadFavoriteAdapter adapter = ThreadFavoriteActivity.getAdapter(activity);
			adapter.items.remove(ThreadFavoriteActivity.getSelectedPosition(activity));
			adapter.notifyDataSetChanged();
			int count = ThreadFavoriteActivity.setThreadCount(activity,
					ThreadFavoriteActivity.getThreadCount(activity) - 1);
			ThreadFavoriteActivity.setLastPage(activity,
					(count + FavoriteRefreshTask.PAGE_SIZE - 1) / FavoriteRefreshTask.PAGE_SIZE);
			FavoriteRefreshTask.showPaging(activity);
			Toast.makeText(activity, R.string.unfavor_thread_success, Toast.LENGTH_SHORT).show();
		} else if (result == TaskResult.failed) {
			Toast.makeText(activity, R.string.unfavor_thread_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
