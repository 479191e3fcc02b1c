package com.aliyun.cynolia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 
 * 楼层列表视图
 *
 */
public class ThreadInfoListView extends ListView {
	
	/**
	 * When false, this list passes touches to its children instead of intercepting; every
	 * ACTION_UP or ACTION_CANCEL resets it to true.
	 */
	public boolean touchIntercept=true;

	public ThreadInfoListView(Context context) {
		super(context);
	}
	
	public ThreadInfoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
		
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
			touchIntercept = true;
		}
		if(touchIntercept) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

}
