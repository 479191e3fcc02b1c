/*
 * Backs SearchActivity's results list with ThreadSummary rows drawn by ThreadItemView, reusing
 * recycled rows and binding each with bindSummary.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.controller.SearchActivity;
import com.aliyun.cynolia.view.ThreadItemView;

import java.util.List;

public class ThreadSearchAdapter extends BaseAdapter {
	final SearchActivity activity;
	
	/**
	 * Public and null until the activity assigns it; getCount then returns 0, so no rows are
	 * drawn.
	 */
	public List items;
	
	public ThreadSearchAdapter(SearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public ThreadSummary getItem(int position) {
		return items == null ? null : (ThreadSummary) items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreadItemView itemView = null;
		if(convertView == null){
			itemView = ThreadItemView.create(activity);
		}
		else{
			itemView = (ThreadItemView)convertView;
		}
		
		// Rebinding on every call is needed because convertView may still show another position's
		// summary.
		itemView.bindSummary(getItem(position));
		return itemView;
	}

}
