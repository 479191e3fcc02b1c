package unnamed;

import android.content.Context;
import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.FansActivity;
import com.aliyun.cynolia.view.LoadMoreListView;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the fans of the user FansActivity shows: a refresh starts again from the first fan and
 * replaces the rows, down appends the fans after the last one. The profile header, hidden while
 * the first load runs, is shown once an answer arrives.
 */
public class FansLoadTask extends AsyncLoadTask {
	final FansActivity activity;
	final LoadDirection loadType;

	public FansLoadTask(FansActivity activity, Context context, LoadDirection loadType) {
		super(context);
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	protected void prepare() {
		FansActivity.getListView(activity).showLoading();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		// The cursor is the uid of the last fan shown; 0 asks for the first page.
		int cursor = loadType == LoadDirection.refresh ? 0 : FansActivity.getCursor(activity);
		List list = new UserApi().getFans(FansActivity.getUserInfo(activity).uid, cursor, 20);
		setResult(list);
		return list.size() >= 20 ? TaskResult.success : list.size() > 0 ? TaskResult.lastData : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		LoadMoreListView listView = FansActivity.getListView(activity);
		FansAdapter adapter = FansActivity.getAdapter(activity);
		List list = (List) data;
		FansActivity.getHeaderView(activity).setVisibility(View.VISIBLE);
		switch (result) {
		case success:
		case lastData:
			if (loadType == LoadDirection.refresh || adapter.items == null) {
				adapter.items = list;
			} else {
				adapter.items.addAll(list);
			}
			FansActivity.setCursor(activity, ((UserProfile) list.get(list.size() - 1)).getUid());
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
						&& FansActivity.getUserInfo(activity).uid == AppState.user.getUid();
				listView.showText(activity.getString(own ? R.string.no_fans : R.string.user_no_fans));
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
