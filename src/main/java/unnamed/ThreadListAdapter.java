/*
 * List adapter for thread summaries supplied by a swappable PageLoader. With no loader or no items
 * it reports zero rows. Rows are ThreadItemView instances, created when no view is given and
 * rebound on reuse.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.controller.MainActivity;
import com.aliyun.cynolia.view.ThreadItemView;

public class ThreadListAdapter extends BaseAdapter {
	
	final MainActivity activity;
	public PageLoader source;
	
	public ThreadListAdapter(MainActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public ThreadSummary getItem(int position)
	{
		if(source!=null&&source.items!=null)
			return (ThreadSummary)source.items.get(position);
		else
			return null;
	}

	@Override
	public int getCount()
	{
		if(source!=null&&source.items!=null)
			return source.items.size();
		else
			return 0;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ThreadItemView view;
		// New rows get setItemEnabled(false), and recycled ones keep their existing state.
		if(convertView==null){
			view=ThreadItemView.create(activity);
			view.setItemEnabled(false);
		}else{
			view=(ThreadItemView)convertView;
		}
		view.bindSummary(getItem(position));
		return view;
	}

}
