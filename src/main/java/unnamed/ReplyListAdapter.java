/*
 * Adapter for ReplyActivity's thread list, whose items start as an empty list. Each row is a
 * ThreadItemView, reused when recycled and bound with bindDetail to the ThreadSummary at its
 * position. Item ids are just positions.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.controller.ReplyActivity;
import com.aliyun.cynolia.view.ThreadItemView;

import java.util.ArrayList;
import java.util.List;

public class ReplyListAdapter extends BaseAdapter {

	final ReplyActivity activity;
	List items;

	public ReplyListAdapter(ReplyActivity activity) {
		items = new ArrayList();
		this.activity = activity;
	}

	public ThreadSummary getItem(int position) {
		return (ThreadSummary) items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = ThreadItemView.create(activity);
		((ThreadItemView) view).bindDetail(getItem(position));
		return view;
	}
}
