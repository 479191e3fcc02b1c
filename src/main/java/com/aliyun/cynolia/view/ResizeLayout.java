package com.aliyun.cynolia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.BoundsChangeListener;

/**
 * A layout that reports each change of its size, for example when the soft keyboard opens or
 * closes, as (width, height, old width, old height).
 */
public class ResizeLayout extends LinearLayout {
	private BoundsChangeListener listener;

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(BoundsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.onBoundsChanged(w, h, oldw, oldh);
		}
	}
}
