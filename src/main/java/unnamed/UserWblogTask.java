package unnamed;

import android.content.Context;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.UserWblogActivity;
import com.aliyun.cynolia.view.WblogListView;

import java.util.List;

import org.json.JSONException;

/**
 * Loads one user's own posts: a refresh starts again from the newest post and replaces the list,
 * down appends the posts older than the last one.
 */
public class UserWblogTask extends AsyncLoadTask {
	final UserWblogActivity activity;
	final LoadDirection loadType;

	public UserWblogTask(UserWblogActivity activity, Context context, LoadDirection loadType) {
		super(context);
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	protected void prepare() {
		UserWblogActivity.getWblogList(activity).showLoading();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		// The cursor is the mid of the last post shown; 0 asks for the newest posts.
		int offset = loadType == LoadDirection.refresh ? 0 : UserWblogActivity.getCursor(activity);
		List list = new WeiboApi().getUserWeibos(UserWblogActivity.getUserId(activity), offset, 20);
		setResult(list);
		return list.size() >= 20 ? TaskResult.success : list.size() > 0 ? TaskResult.lastData : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		WblogListView listView = UserWblogActivity.getWblogList(activity);
		List list = (List) data;
		switch (result) {
		case success:
		case lastData:
			if (loadType == LoadDirection.refresh || listView.items == null) {
				listView.setItems(list);
			} else {
				listView.items.addAll(list);
			}
			UserWblogActivity.setCursor(activity, ((Microblog) list.get(list.size() - 1)).getMid());
			listView.getAdapter().notifyDataSetChanged();
			if (loadType == LoadDirection.refresh) {
				listView.setSelection(0);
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
				// The signed-in user's own list and another user's list say it differently.
				boolean own = AppState.user != null
						&& UserWblogActivity.getUserId(activity) == AppState.user.getUid();
				listView.showText(activity.getString(own ? R.string.no_weibo : R.string.user_no_weibo));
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
