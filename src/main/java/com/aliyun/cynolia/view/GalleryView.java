/*
 * Gallery that turns each fling into a single-item step by replaying a DPAD key press, then passes
 * the fling to an optional listener.
 */
package com.aliyun.cynolia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import unnamed.FlingListener;

public class GalleryView extends Gallery {
	public FlingListener flingListener;

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isFlingRight(MotionEvent startEvent, MotionEvent endEvent) {
		return endEvent.getX() > startEvent.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A rightward swipe sends DPAD_LEFT, moving to the previous item; any other swipe,
		// including one with no horizontal movement, sends DPAD_RIGHT. super.onFling is never
		// called, so there is no free scrolling beyond that one step.
		onKeyDown(isFlingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		if (flingListener != null)
			flingListener.onFling(e1, e2, velocityX, velocityY);
		return true;
	}
}
