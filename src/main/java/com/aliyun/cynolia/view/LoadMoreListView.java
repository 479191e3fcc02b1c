/*
 * List view with one footer container whose content is switched between loading, hint, message,
 * no-more and hidden states. Each show method posts a task to a Handler, so the change runs on the
 * thread that created the view. The tasks read the footer, its layout resource and the click
 * listener through the static accessors.
 */
package com.aliyun.cynolia.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.ShowProgressTask;
import unnamed.ShowHintTask;
import unnamed.ShowTextTask;
import unnamed.ShowMessageTask;
import unnamed.HideStatusTask;

public class LoadMoreListView extends ListView {
	private LinearLayout footer;
	private int footerLayoutRes = R.layout.item_more;
	private View.OnClickListener loadMoreListener;
	private Handler handler = new Handler();

	public LoadMoreListView(Context context) {
		super(context);
		initFooter();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter();
	}

	private void initFooter() {
		footer = new LinearLayout(getContext());
		// The footer is added once, at construction, with no data and not selectable.
		addFooterView(footer, null, false);
	}

	public void showLoading() {
		handler.post(new ShowProgressTask(this));
	}

	public void setLoadMoreListener(View.OnClickListener listener) {
		// The listener is only stored here; the posted footer tasks read it through
		// getLoadMoreListener.
		loadMoreListener = listener;
	}

	public void showText(String text) {
		handler.post(new ShowMessageTask(this, text));
	}

	public void showLoadMore() {
		handler.post(new ShowHintTask(this));
	}

	public void showNoMore() {
		handler.post(new ShowTextTask(this));
	}

	public void hideFooter() {
		handler.post(new HideStatusTask(this));
	}

	public static LinearLayout getFooter(LoadMoreListView instance) {
		return instance.footer;
	}

	public static int getFooterLayoutRes(LoadMoreListView instance) {
		return instance.footerLayoutRes;
	}

	public static View.OnClickListener getLoadMoreListener(LoadMoreListView instance) {
		return instance.loadMoreListener;
	}
}
