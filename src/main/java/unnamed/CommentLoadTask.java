package unnamed;

import android.content.Context;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.WblogInfoActivity;
import com.aliyun.cynolia.view.LoadMoreListView;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the comments of the post shown by WblogInfoActivity: a refresh starts again from the
 * first comment and replaces the rows, down appends the comments after the last one. The first
 * page also writes the comment total into the activity's page holder.
 */
public class CommentLoadTask extends AsyncLoadTask {
	final WblogInfoActivity activity;
	final LoadDirection loadType;

	public CommentLoadTask(WblogInfoActivity activity, Context context, LoadDirection loadType) {
		super(context);
		this.activity = activity;
		this.loadType = loadType;
	}

	@Override
	protected void prepare() {
		WblogInfoActivity.getCommentList(activity).showLoading();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		// The cursor is the cid of the last comment shown; 0 asks for the first page.
		int cid = loadType == LoadDirection.refresh ? 0 : WblogInfoActivity.getCursor(activity);
		List list = new WeiboCommentApi().getComments(WblogInfoActivity.getWblog(activity).getMid(),
				cid, 20, WblogInfoActivity.getCommentTotal(activity));
		setResult(list);
		return list.size() >= 20 ? TaskResult.success : list.size() > 0 ? TaskResult.lastData : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		LoadMoreListView listView = WblogInfoActivity.getCommentList(activity);
		CommentAdapter adapter = WblogInfoActivity.getAdapter(activity);
		List list = (List) data;
		switch (result) {
		case success:
		case lastData:
			if (loadType == LoadDirection.refresh || adapter.items == null) {
				adapter.items = list;
			} else {
				adapter.items.addAll(list);
			}
			WblogInfoActivity.setCursor(activity, ((CommentItem) list.get(list.size() - 1)).getCid());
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
				listView.showText(activity.getString(R.string.no_comment));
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
