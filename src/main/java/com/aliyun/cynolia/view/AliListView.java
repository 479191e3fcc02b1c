/*
 * List view that keeps a pinned section bar above its rows, driven from its own scroll callback.
 * getBarView adds the bar to the parent view group at index 0 the first time it finds the bar
 * detached. On each scroll the adapter, used as a BarViewAdapter, supplies the items at the first
 * and next visible positions. The bar is rebound when the first item changes, and its top padding
 * is reduced as the next item's bar view rises toward it.
 */
package com.aliyun.cynolia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.BarViewAdapter;

public class AliListView extends ListView implements AbsListView.OnScrollListener {
	private AliBarView barView;
	private LayoutInflater inflater;
	private int barOffset;
	private ListAdapter cachedAdapter;
	private BarViewAdapter barAdapter;
	private float scale = 1;

	public AliBarView getBarView() {
		if (barView != null) {
			// The bar is attached lazily, at index 0 of the parent, only when it has no parent yet
			// and this list sits inside a ViewGroup.
			if (barView.getParent() == null) {
				if (getParent() instanceof ViewGroup) {
					((ViewGroup) getParent()).addView(barView, 0);
				}
			}
			return barView;
		} else {
			return null;
		}
	}

	public void showBar() {
		if (barView != null) {
			getBarView().setVisibility(View.VISIBLE);
		}
	}

	public void hideBar() {
		if (barView != null) {
			getBarView().setVisibility(View.GONE);
		}
	}

	public AliListView(Context context) {
		this(context, null);
	}

	public AliListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.style.Widget_ListView);
	}

	public AliListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The first scroll callback only caches the adapter, which is the bar adapter used on later
		// callbacks.
		if (cachedAdapter == null) {
			cachedAdapter = this.getAdapter();
			// The adapter must be a BarViewAdapter; any other adapter fails this cast.
			barAdapter = (BarViewAdapter) cachedAdapter;
		} else {
			Object firstItem = barAdapter.getItem(firstVisibleItem);
			// A null item at the first visible position hides the bar.
			if (firstItem == null) {
				hideBar();
			} else if (barView != null) {
				Object secondItem = barAdapter.getItem(firstVisibleItem + 1);
				if (secondItem != null) {
					AliBarView secondBarView = barAdapter.createBarView(secondItem);
					if (secondBarView != null) {
						// At the very top of the list, a next bar whose top is exactly one pixel
						// past the bar's height hides the pinned bar.
						if (firstVisibleItem == 0 && secondBarView.getTop() == getBarView().getHeight() + 1) {
							hideBar();
							return;
						}
						showBar();
						if (!secondItem.equals(getBarView().data)) {
							int top = secondBarView.getTop();
							// Example: a bar height of 40 and a next-bar top of 30 give padding
							// -10, shifting the bar's content up by 10. A top above 40 resets the
							// padding to 0.
							int padding = top - getBarView().getHeight();
							if (top <= getBarView().getHeight()) {
								getBarView().setPadding(0, padding, 0, 0);
								barOffset = padding;
							} else {
								getBarView().setPadding(0, 0, 0, 0);
								barOffset = 0;
							}
						}
					}
				}
				// Rebinding only when the first item differs from the bar's stored data keeps
				// bindView from running on every scroll callback; the padding is reset with it.
				if (!firstItem.equals(getBarView().data)) {
					if (getBarView().getVisibility() != View.VISIBLE) {
						showBar();
					}
					getBarView().setData(firstItem);
					getBarView().setPadding(0, 0, 0, 0);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
