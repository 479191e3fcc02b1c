package com.aliyun.cynolia.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.DeleteWblogTask;
import unnamed.WblogAdapter;
import unnamed.WblogItemClickListener;
import unnamed.WblogItemLongClickListener;

/**
 * 
 * 新鲜事列表视图
 *
 */
public class WblogListView extends LoadMoreListView {

	/**
	 * Row 0 holds the options including delete, and row 1 the same options without it.
	 */
	private String[][] menuItems={{"新鲜事详情", "转发", "评论", "删除", "取消"},
			{"新鲜事详情", "转发", "评论","取消"}};
	private WblogAdapter adapter;
	public List items;

	public WblogListView(Context context) {
		super(context);
		
	}
	
	public WblogListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public static String[][] menuItemsOf(WblogListView container){
		return container.menuItems;
	}

	public static WblogAdapter adapterOf(WblogListView container) {
		return container.adapter;
	}

	/**
	 * The context must be a BaseActivity; the task is given this list and the position.
	 */
	public void deleteItem(int position) {
		BaseActivity activity=(BaseActivity) getContext();
		activity.execute(new DeleteWblogTask(this,activity,position));
		
	}
	
	public void setItems(List items){
		this.items=items;	
	}

	/**
	 * This builds the adapter and click handlers; until it runs, getAdapter returns null.
	 */
	public void initAdapter() {

		adapter = new WblogAdapter(this);
		this.setAdapter(adapter);
		setOnItemClickListener(new WblogItemClickListener(this));
		setOnItemLongClickListener(new WblogItemLongClickListener(this));

	}

	/**
	 * Returns the WblogAdapter field, which is null before initAdapter, rather than whatever the
	 * parent list holds.
	 */
	@Override
	public WblogAdapter getAdapter() {
		return adapter;
	}

	public List getItems() {
		return items;
	}
}
