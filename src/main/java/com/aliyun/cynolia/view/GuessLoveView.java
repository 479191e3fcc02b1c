/*
 * Horizontal pager of suggested threads, two per page, with a radio-button page indicator. bind
 * stores the threads, computes pageCount and builds the pages; a fling then moves currentPage by
 * one and scrolls by that page's width. onInterceptTouchEvent takes over horizontal drags of more
 * than 30 pixels. During a touch it sets threadList.touchIntercept false on down and true on up.
 * The dragged flag keeps a drag from also opening a thread in onClick, where a title click opens
 * ThreadInfoActivity for the id held in its tag.
 */
package com.aliyun.cynolia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadInfoActivity;

import java.util.List;

import unnamed.ThreadSummary;
import unnamed.DensityUtil;
import unnamed.AppState;

public class GuessLoveView extends HorizontalScrollView implements GestureDetector.OnGestureListener,
		View.OnClickListener {
	private GestureDetector gestureDetector;
	/**
	 * Raw list of ThreadSummary elements; only the first 10 are shown.
	 */
	private List threads;
	private RadioGroup indicator;
	private ThreadInfoListView threadList;
	/**
	 * Set once a gesture moves more than 30 pixels or flings, so the tap ending a swipe does not
	 * open a thread; cleared on each ACTION_DOWN.
	 */
	private boolean dragged;
	float downX = Float.MIN_VALUE;
	float lastX = Float.MIN_VALUE;
	int currentPage;
	int pageCount;

	public GuessLoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(this);
	}

	public GuessLoveView(Context context) {
		this(context, null);
	}

	public void buildPages() {
		LinearLayout container = (LinearLayout) this.findViewById(R.id.container);
		LayoutInflater inflater = ((Activity) this.getContext()).getLayoutInflater();
		int i = 0;
		// Pages step by two. For example, 5 threads give pages for indices 0-1, 2-3 and 4, the
		// last holding a single title.
		while (i < (threads.size() > 10 ? 10 : threads.size())) {
			View v = inflater.inflate(R.layout.guesslove_item, null);
			TextView txtView = (TextView) v.findViewById(R.id.txt_thread1);
			txtView.setText(Html.fromHtml(((ThreadSummary) threads.get(i)).getSubject()));
			txtView.setOnClickListener(this);
			txtView.setTag(((ThreadSummary) threads.get(i)).getTid());
			// The second slot is filled only when a following thread exists; otherwise it keeps
			// its layout default.
			if (i + 1 < threads.size()) {
				txtView = (TextView) v.findViewById(R.id.txt_thread2);
				txtView.setText(Html.fromHtml(((ThreadSummary) threads.get(i + 1)).getSubject()));
				txtView.setOnClickListener(this);
				txtView.setTag(((ThreadSummary) threads.get(i + 1)).getTid());
			}
			container.addView(v);
			RadioButton rb = new RadioButton(this.getContext());
			// Indicator buttons are disabled, so only paging changes which one is checked.
			rb.setEnabled(false);
			rb.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(this.getContext(), 15.0F), LinearLayout.LayoutParams.WRAP_CONTENT));
			rb.setButtonDrawable(this.getResources().getDrawable(R.drawable.chk_point_xml));
			indicator.addView(rb);
			i += 2;
		}
	}

	public void bind(List threads, RadioGroup indicator, ThreadInfoListView threadList) {
		this.threads = threads;
		this.threadList = threadList;
		// Like buildPages, pageCount counts at most 10 threads, so 13 threads give 5 pages.
		this.pageCount = (Math.min(this.threads.size(), 10) + 1) / 2;
		this.indicator = indicator;
		// buildPages needs the indicator assigned first, and checking child 0 needs at least one
		// thread.
		this.buildPages();
		((RadioButton) this.indicator.getChildAt(0)).setChecked(true);
	}

	public List getThreads() {
		return this.threads;
	}

	@Override
	public void onClick(View v) {
		synchronized (this) {
			if (v.getTag() != null && !dragged) {
				Activity activity = (Activity) this.getContext();
				Intent intent = new Intent(activity, ThreadInfoActivity.class);
				// The tag holds the thread id set in buildPages, parsed back to an int.
				int tid = Integer.parseInt(v.getTag().toString());
				intent.putExtra("tid", tid);
				activity.startActivity(intent);
				// The id is added to the shared cachedItems list only once.
				if (!AppState.cachedItems.contains(tid)) {
					AppState.cachedItems.add(tid);
				}
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			dragged = true;
		}
		boolean handled = false;
		Log.i("onFling", "====================onFling===============" + velocityX + "    " + velocityY);
		LinearLayout container = (LinearLayout) this.findViewById(R.id.container);
		// Positive velocityX is a rightward fling and goes back a page; negative goes forward. The
		// page stays within 0 and pageCount - 1.
		if (velocityX > 0 && currentPage > 0) {
			currentPage--;
			smoothScrollBy(-container.getChildAt(currentPage).getWidth(), 0);
			((RadioButton) indicator.getChildAt(currentPage)).setChecked(true);
		} else if (velocityX < 0 && currentPage < pageCount - 1) {
			currentPage++;
			smoothScrollBy(container.getChildAt(currentPage).getWidth(), 0);
			((RadioButton) indicator.getChildAt(currentPage)).setChecked(true);
		} else if (velocityY != 0) {
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragged = false;
			downX = event.getX();
			if (threadList != null) {
				synchronized (threadList) {
					threadList.touchIntercept = false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// A move of more than 30 pixels from the down point is intercepted, so this view
			// handles the swipe instead of its children.
			if (Math.abs(event.getX() - downX) > 30) {
				dragged = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (threadList != null) {
				synchronized (threadList) {
					threadList.touchIntercept = true;
				}
			}
			if (Math.abs(event.getX() - downX) > 30) {
				dragged = true;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, and true is returned so the rest of the
		// gesture keeps arriving here; HorizontalScrollView's own touch scrolling does not run.
		gestureDetector.onTouchEvent(event);
		return true;
	}

}
