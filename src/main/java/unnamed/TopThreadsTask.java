/*
 * Fetches the board's top threads in the background and shows them in the same list and paging bar
 * that ThreadReloadTask uses, fixed at a single page. The paging bar is reset on every result,
 * whether or not any threads came back.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadListActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the board's top threads (forum.gettopthreads) for the top-thread tab, shown as one page.
 */
public class TopThreadsTask extends AsyncLoadTask {
	final ThreadListActivity activity;

	public TopThreadsTask(ThreadListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		List data = new ThreadApi().getTopThreads(ThreadListActivity.getForumId(activity));
		setResult(data);
		// A null reply and an empty list both count as noData, so onResult shows the empty message
		// for either.
		return data != null && data.size() > 0 ? TaskResult.success : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		ThreadListActivity.getPageCountView(activity).setText(" 1 / 1 ");
		// Clears any drawables beside the page counter; with only one page, both arrows stay
		// disabled as well.
		ThreadListActivity.getPageCountView(activity).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		ThreadListActivity.getPrePageButton(activity).setEnabled(false);
		ThreadListActivity.getNextPageButton(activity).setEnabled(false);
		List list = (List) data;
		if (list != null && list.size() > 0) {
			ThreadListActivity.getThreadAdapter(activity).items = list;
			ThreadListActivity.getThreadAdapter(activity).notifyDataSetChanged();
		} else if (result != TaskResult.exception) {
			ThreadListActivity.getHeaderLayout(activity).setVisibility(View.GONE);
			activity.findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.tv_nodata)).setText("暂无置顶帖");
		}
	}
}
