package unnamed;

import android.content.Context;
import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.FollowsActivity;
import com.aliyun.cynolia.view.LoadMoreListView;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the users that the user FollowsActivity shows follows: a refresh starts again from the
 * first one and replaces the rows, down appends the ones after the last. The profile header,
 * hidden while the first load runs, is shown once an answer arrives.
 */
public class FollowsLoadTask extends AsyncLoadTask {
	final FollowsActivity activity;
	final LoadDirection loadType;

	public FollowsLoadTask(FollowsActivity activity, Context context, LoadDirection loadType) {
		super(context);
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	protected void prepare() {
		FollowsActivity.getListView(activity).showLoading();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		// The cursor is the uid of the last followed user shown; 0 asks for the first page.
		int cursor = loadType == LoadDirection.refresh ? 0 : FollowsActivity.getCursor(activity);
		List list = new UserApi().getFollows(FollowsActivity.getUser(activity).uid, cursor, 20);
		setResult(list);
		return list.size() >= 20 ? TaskResult.success : list.size() > 0 ? TaskResult.lastData : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		LoadMoreListView listView = FollowsActivity.getListView(activity);
		FollowsAdapter adapter = FollowsActivity.getAdapter(activity);
		List list = (List) data;
		FollowsActivity.getHeaderView(activity).setVisibility(View.VISIBLE);
		switch (result) {
		case success:
		case lastData:
			if (loadType == LoadDirection.refresh || adapter.items == null) {
				adapter.items = list;
			} else {
				adapter.items.addAll(list);
			}
			FollowsActivity.setCursor(activity, ((UserProfile) list.get(list.size() - 1)).getUid());
			adapter.notifyDataSetChanged();
			if (result == TaskResult.success) {
				listView.showLoadMore();
			} else {
				listView.showText("没有更多了");
			}
			break;
		case noData:
			if (loadType == LoadDirection.refresh) {
				adapter.items = list;
				adapter.notifyDataSetChanged();
				// The signed-in user's own list and another user's list say it differently.
				boolean own = AppState.user != null
						&& FollowsActivity.getUser(activity).uid == AppState.user.getUid();
				listView.showText(activity.getString(own ? R.string.no_follows : R.string.user_no_follows));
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
