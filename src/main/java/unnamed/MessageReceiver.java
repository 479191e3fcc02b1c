/*
 * Reacts to broadcasts for the message screen. Action "1" refreshes, "logout" empties the three
 * tabs and zeroes the counts, and "MSG_UNREAD_UPDATE" consumes the selected tab's count and
 * reloads. The views are refreshed after every action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aliyun.cynolia.controller.MessageActivity;

public class MessageReceiver extends BroadcastReceiver {
	
	final MessageActivity activity;

	public MessageReceiver(MessageActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 比较intent 中的action 是否是 刚定义的action
		String action = intent.getAction();
		if (action.equals("1")) {
			MessageActivity.loadData(activity, LoadDirection.refresh);
		}  else if(action.equals("logout")) {
			MessageActivity.getTabs(activity)[0].items=null;
			MessageActivity.getTabs(activity)[1].items=null;
			MessageActivity.getTabs(activity)[2].items=null;
			
			MessageActivity.getAdapter(activity).notifyDataSetChanged();
			// Logout clears all three tabs and sets a fresh five-slot count array.
			AppState.counts=new int[]{0,0,0,0,0};
			activity.refreshViews();

		}else if(action.equals("MSG_UNREAD_UPDATE")){
			synchronized (new Integer(AppState.loadCount))
			{
				// Tab 0's count drops by one per update, while other tabs are cleared. A count of
				// 3 on tab 0 becomes 2, still refreshes, and then broadcasts "4".
				if(AppState.counts[MessageActivity.getSelectedTab(activity)]>0){
					//加载新数据
					if(MessageActivity.getSelectedTab(activity)==0)
						AppState.counts[MessageActivity.getSelectedTab(activity)]--;
					else
						AppState.counts[MessageActivity.getSelectedTab(activity)]=0;
					MessageActivity.loadData(activity, LoadDirection.refresh);
					activity.sendBroadcast(new Intent("4"));
				}
			}
		}
		activity.refreshViews();
	}
}
