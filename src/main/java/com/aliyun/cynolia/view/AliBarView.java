/*
 * Abstract header view that stores the item it shows and hands the drawing to bindView;
 * AliListView compares that stored item with list items to decide when to rebind.
 */
package com.aliyun.cynolia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class AliBarView extends RelativeLayout {
	private LayoutInflater inflater;

	AliBarView(Context context) {
		this(context, null);
	}

	AliBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public Object data;

	/**
	 * The item is recorded before binding, so a subclass can read data inside bindView.
	 */
	public void setData(Object item) {
		data = item;
		bindView(this, item);
	}

	public abstract void bindView(AliBarView barView, Object item);
}
