package unnamed;

import android.content.Context;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.WblogActivity;
import com.aliyun.cynolia.view.WblogListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Loads the posts of the people the current user follows into the feed: a refresh starts again
 * from the newest post and replaces the list, down appends the posts older than the last one.
 */
public class WblogLoadTask extends AsyncLoadTask {
	final WblogActivity activity;
	final LoadDirection loadType;

	public WblogLoadTask(WblogActivity activity, Context context, LoadDirection loadType) {
		super(context);
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	protected void prepare() {
		WblogActivity.getWblogList(activity).showLoading();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException, ApiException {
		// Without a signed-in user there is no one whose follows could be listed.
		if (AppState.user == null) {
			setResult(new ArrayList());
			return TaskResult.noData;
		}
		// The cursor is the mid of the last post shown; 0 asks for the newest posts.
		int offset = loadType == LoadDirection.refresh ? 0 : WblogActivity.getCursor(activity);
		List list = new WeiboApi().getAttentionWeibos(AppState.user.getUid(), offset, 20);
		setResult(list);
		return list.size() >= 20 ? TaskResult.success : list.size() > 0 ? TaskResult.lastData : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		WblogListView listView = WblogActivity.getWblogList(activity);
		List list = (List) data;
		switch (result) {
		case success:
		case lastData:
			if (loadType == LoadDirection.refresh || listView.items == null) {
				listView.setItems(list);
			} else {
				listView.items.addAll(list);
			}
			WblogActivity.setCursor(activity, ((Microblog) list.get(list.size() - 1)).getMid());
			listView.getAdapter().notifyDataSetChanged();
			if (loadType == LoadDirection.refresh) {
				listView.setSelection(0);
				// The newest post seen: message.condition sends it as lastid for the new-post flag.
				AppState.lastWblogId = ((Microblog) list.get(0)).getMid();
			}
			if (result == TaskResult.success) {
				listView.showLoadMore();
			} else {
				listView.showText("没有更多了");
			}
			break;
		case noData:
			if (loadType == LoadDirection.refresh) {
				listView.setItems(list);
				listView.getAdapter().notifyDataSetChanged();
				listView.showText(activity.getString(R.string.no_weibo));
			} else {
				listView.showText("没有更多了");
			}
			break;
		default:
			// A failed load keeps what is shown and offers the load-more hint again.
			listView.showLoadMore();
			break;
		}
	}
}
