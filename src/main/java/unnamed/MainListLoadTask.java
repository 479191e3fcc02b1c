/*
 * Loads a page of the main list in three steps. prepare resets the loader's index on refresh and
 * records it as cursor. doWork fetches a page and classifies it by its size. onResult merges the
 * page into loader.items, advances the loader and maps the result to a footer state through
 * ExitTypeLoadResultSwitchMap.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.aliyun.cynolia.controller.MainActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Loads one page of the main screen's list through its PageLoader. The first page (cursor 0)
 * replaces the list and a later page is added to it; a loader that keeps no cursor has only one
 * page.
 */
public class MainListLoadTask extends AsyncLoadTask {
	private static final int PAGE_SIZE = 20;
	final MainActivity activity;
	final PageLoader loader;
	final LoadDirection direction;
	private int cursor;

	public MainListLoadTask(MainActivity activity, Context context, PageLoader loader, LoadDirection direction) {
		super(context);
		this.activity = activity;
		this.loader = loader;
		this.direction = direction;
	}

	@Override
	protected void prepare() {
		if (direction == LoadDirection.refresh)
			loader.pageIndex = 0;
		// cursor is captured on the UI thread before the load. This lets onResult tell a first
		// page from a later one even after advancePage changes pageIndex.
		cursor = loader.pageIndex;
		MainActivity.getNoDataView(activity).setVisibility(View.GONE);
		MainActivity.getThreadList(activity).showLoading();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		List list = loader.loadPage(direction);
		setResult(list);
		if (list == null || list.isEmpty())
			return TaskResult.noData;
		// A full page of 20 is success, while a page of 7 items is lastData, since a short page
		// means nothing follows it.
		return list.size() < PAGE_SIZE ? TaskResult.lastData : TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		List list = (List) data;
		if (list != null) {
			if (cursor != 0 && loader.items != null)
				loader.items.addAll(list);
			else
				loader.items = list;
			loader.advancePage();
			// If advancePage leaves pageIndex equal to cursor, there is no further page, so even a
			// full page counts as the last.
			if (result == TaskResult.success && loader.pageIndex == cursor)
				result = TaskResult.lastData;
		}
		MainActivity.getThreadAdapter(activity).notifyDataSetChanged();
		if (loader instanceof ThreadPageLoader) {
			MainActivity.getSearchCountView(activity).setText("共找到" + MainActivity.getSearchTotal(activity)[0] + "个相关帖子");
			MainActivity.getSearchCountView(activity).setVisibility(View.VISIBLE);
		}
		switch (ExitTypeLoadResultSwitchMap.LOAD_RESULT[result.ordinal()]) {
		case 1:
			MainActivity.getThreadList(activity).showLoadMore();
			break;
		case 2:
			MainActivity.getThreadList(activity).showNoMore();
			break;
		case 3:
			// An empty first page shows the no-data view, while an empty later page only ends the
			// list.
			if (cursor == 0) {
				MainActivity.getThreadList(activity).hideFooter();
				MainActivity.getNoDataView(activity).setVisibility(View.VISIBLE);
			} else {
				MainActivity.getThreadList(activity).showNoMore();
			}
			break;
		case 4:
		case 5:
			// the error has been shown; the footer offers the page again
			MainActivity.getThreadList(activity).showLoadMore();
			break;
		}
	}
}
