/*
 * Forwards a list click to the currently selected message tab with the raw position. Each of the
 * shown tabs subtracts the list header count itself.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.MessageActivity;

public class MessageItemClickListener implements AdapterView.OnItemClickListener {
	
	final MessageActivity activity;

	public MessageItemClickListener(MessageActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> av, View view, int position,
			long id)
	{
		MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].onItemClick(position);
	}

}
