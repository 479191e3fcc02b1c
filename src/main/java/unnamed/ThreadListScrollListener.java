/*
 * Collapses the activity's tabs as soon as the user starts dragging the list by touch. Fling and
 * idle states and the per-frame scroll callback are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.aliyun.cynolia.controller.ThreadListActivity;

public class ThreadListScrollListener implements AbsListView.OnScrollListener {
	final ThreadListActivity activity;
	
	public ThreadListScrollListener(ThreadListActivity activity) {
		this.activity = activity;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL)  {
			activity.collapseTabs();
		}
	}
	
}
