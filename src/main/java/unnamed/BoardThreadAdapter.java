/*
 * Turns a list of ThreadSummary objects into rows for a list view owned by a ThreadListActivity.
 * The public items list is filled from outside, and a null list gives zero rows. Each row reuses
 * the recycled ThreadItemView when one is passed in, and inflates a new one otherwise.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadListActivity;
import com.aliyun.cynolia.view.ThreadItemView;

import java.util.List;

public class BoardThreadAdapter extends BaseAdapter {
	// thread_list_items
	public List items;
	final ThreadListActivity activity;

	public BoardThreadAdapter(ThreadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public ThreadSummary getItem(int position) {
		return (items == null) ? null : (ThreadSummary) items.get(position);
	}

	@Override
	public int getCount() {
		return (items == null ? 0 : items.size());
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreadItemView view;
		if (convertView == null) {
			view = (ThreadItemView) activity.getLayoutInflater().inflate(R.layout.thread_list_item, null);
		} else {
			view = (ThreadItemView) convertView;
		}

		view.bindSummary(getItem(position));
		return view;
	}

}
