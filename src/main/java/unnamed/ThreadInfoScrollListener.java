package unnamed;

import android.widget.AbsListView;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

//处理滚动事件
public class ThreadInfoScrollListener implements AbsListView.OnScrollListener {
	final ThreadInfoActivity activity;
	
	public ThreadInfoScrollListener(ThreadInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Value 1 is AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL.
		final int TOUCH_SCROLL = 1;
		// The type menu collapses as soon as the user starts dragging the list.
		if(scrollState == TOUCH_SCROLL){
			activity.collapseTypeMenu();	
		}
	}

}
