/*
 * Backs the favorites list in ThreadFavoriteActivity with ThreadSummary rows drawn by
 * ThreadItemView; the context menu and click listener read the same items list through the
 * activity's getAdapter.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.controller.ThreadFavoriteActivity;
import com.aliyun.cynolia.view.ThreadItemView;

import java.util.ArrayList;
import java.util.List;

public class ThreadFavoriteAdapter extends BaseAdapter {
	final ThreadFavoriteActivity activity;
	
	public ThreadFavoriteAdapter(ThreadFavoriteActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Raw list shared with the menu and click listeners, which index it by list position; it
	 * starts empty, so getCount is 0 until something fills it.
	 */
	List items = new ArrayList();

	@Override
	public ThreadSummary getItem(int position) {
		return (ThreadSummary)items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreadItemView itemView = null;
		// A recycled row is reused and only rebound, so every field must be set in bindDetail and
		// none only at create time.
		if(convertView == null){
			itemView = ThreadItemView.create(activity);
		}
		else{
			itemView = (ThreadItemView)convertView;
		}
		
		//设置itemView中显示的属性
		itemView.bindDetail(getItem(position));
		
		return itemView;
	}
	
}
