/*
 * ListView adapter that delegates to whichever MessageTab is set in tab. TabCheckListener swaps
 * that tab on a tab change, and the tab builds each row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.controller.MessageActivity;

public class MessageTabAdapter extends BaseAdapter {
	
	final MessageActivity activity;
	public MessageTab tab;

	public MessageTabAdapter(MessageActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public int getCount() 
	{
		// A null tab or null list reports zero rows, so the list requests no items or views.
		if(tab!=null&&tab.items!=null)
			return tab.items.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position)
	{
		return tab.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		return tab.createView(position,convertView);
	}
}
