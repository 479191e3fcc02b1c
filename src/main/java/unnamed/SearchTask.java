package unnamed;

import android.content.Context;
import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.SearchActivity;
import com.aliyun.cynolia.view.LoadMoreListView;

import java.util.List;

import org.json.JSONException;

/**
 * Searches thread subjects (search.search) a page at a time. refresh starts a new search at page
 * 1 and replaces the results; down appends the next page. The total goes to the activity's
 * one-element array (getSearchTotal) and is shown in the list header. An empty word is refused.
 */
public class SearchTask extends AsyncLoadTask {
	static final int PAGE_SIZE = 20;
	final SearchActivity activity;
	final LoadDirection loadType;
	final String key;
	private int page;

	public SearchTask(SearchActivity activity, Context context, LoadDirection loadType, String key) {
		super(context);
		this.activity = activity;
		this.loadType = loadType;
		this.key = key;
	}

	private boolean isEmptyKey() {
		return key == null || key.trim().length() == 0;
	}

	@Override
	protected void prepare() {
		if (isEmptyKey())
			return;
		if (loadType == LoadDirection.refresh)
			SearchActivity.setPage(activity, 1);
		// page keeps the next page to load.
		page = SearchActivity.nextPage(activity);
		SearchActivity.getListView(activity).showLoading();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		if (isEmptyKey())
			return TaskResult.failed;
		List data = new ThreadApi().searchThreads(key, SearchActivity.getSearchTotal(activity), page, PAGE_SIZE);
		setResult(data);
		return data.size() > 0 ? TaskResult.success : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		if (isEmptyKey()) {
			activity.showMessage("请输入搜索关键字！", activity.getString(R.string.dialog_title));
			return;
		}
		ThreadSearchAdapter adapter = SearchActivity.getAdapter(activity);
		LoadMoreListView listView = SearchActivity.getListView(activity);
		List list = (List) data;
		if (list == null) {
			// Failed: the same page is asked for again next time.
			SearchActivity.setPage(activity, page);
			if (adapter.getCount() > 0)
				listView.showLoadMore();
			else
				listView.hideFooter();
			return;
		}
		if (loadType == LoadDirection.refresh || adapter.items == null)
			adapter.items = list;
		else
			adapter.items.addAll(list);
		adapter.notifyDataSetChanged();

		int total = SearchActivity.getSearchTotal(activity)[0];
		SearchActivity.getHeaderLayout(activity).setVisibility(View.VISIBLE);
		if (adapter.getCount() == 0) {
			SearchActivity.getHeaderTitle(activity).setText("没有找到与“" + key + "”相关的帖子");
			listView.hideFooter();
		} else {
			SearchActivity.getHeaderTitle(activity).setText("共找到" + total + "个相关帖子");
			if (list.size() >= PAGE_SIZE && adapter.getCount() < total)
				listView.showLoadMore();
			else
				listView.showNoMore();
		}
		if (loadType == LoadDirection.refresh)
			listView.setSelection(0);
	}
}
