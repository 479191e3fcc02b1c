/*
 * Turns a list of ForumBoard items into rows that show each board's name. A forum_item row is
 * inflated only when no recycled view is given. The items list stays null until it is set from
 * inside the package, and null gives zero rows.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadListActivity;

import java.util.List;

public class ForumListAdapter extends BaseAdapter {
	List items;
	final ThreadListActivity activity;
	
	private ForumListAdapter(ThreadListActivity activity) {
		this.activity = activity;
	}

	public ForumListAdapter(ThreadListActivity activity, AccessMarker marker) {
		this(activity);
	}

	@Override
	public ForumBoard getItem(int position) {
		return (items == null) ? null : (ForumBoard) items.get(position);
	}

	@Override
	public int getCount() {
		return (items == null ? 0 : items.size());
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForumBoard item = getItem(position);
		
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.forum_item, null);
		}

		((TextView)view.findViewById(R.id.title)).setText(item.getName());	
		
		return view;
	}

}
