/*
 * List adapter for a user's posted threads. It holds ThreadSummary objects, uses each position as
 * the row id, and binds each item into a ThreadItemView. Nothing in this class adds to items.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.controller.UserPostThreadsActivity;
import com.aliyun.cynolia.view.ThreadItemView;

import java.util.ArrayList;
import java.util.List;

public class UserThreadsAdapter extends BaseAdapter {
	final UserPostThreadsActivity activity;
	
	/**
	 * Raw list; getItem casts each entry to ThreadSummary, so a row holding any other type fails
	 * when it is bound.
	 */
	List items = new ArrayList();
	
	public UserThreadsAdapter(UserPostThreadsActivity activity) {
		this.activity = activity;
	}


	public ThreadSummary getItem(int position) {
		return (ThreadSummary) items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id changes whenever items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreadItemView itemView;
		// A recycled view is assumed to be a ThreadItemView made by create.
		if (convertView == null) {
			// New rows are made by ThreadItemView.create with the activity as context. New or
			// recycled, each row is then rebound to the item at its position.
			itemView = ThreadItemView.create(activity);
		} else {
			itemView = (ThreadItemView) convertView;
		}
		itemView.bindDetail(getItem(position));
		return itemView;
	}

}
