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
		// The type menu collapses as soon as the user starts dragging the list.
		if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
			activity.collapseTypeMenu();	
		}
	}

}
