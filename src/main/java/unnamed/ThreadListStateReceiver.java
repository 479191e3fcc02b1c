/*
 * Responds to broadcasts whose action string is a state code. "1" shows the favorite checkbox,
 * syncs it with the board's favored flag and reloads the list. "2" hides the checkbox and reloads,
 * and any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.controller.ThreadListActivity;

public class ThreadListStateReceiver extends BroadcastReceiver {
	final ThreadListActivity activity;
	
	public ThreadListStateReceiver(ThreadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// The state code travels as the intent's action itself, not as an extra.
		String status = intent.getAction();
		if (status.equals("1")) {
			ThreadListActivity.getFavCheckBox(activity).setVisibility(View.VISIBLE);
			ThreadListActivity.getFavCheckBox(activity).applyChecked(ThreadListActivity.getForum(activity).getIsFavored() != 0);
            activity.loadThreadList();
		} else if (status.equals("2")) {
			ThreadListActivity.getFavCheckBox(activity).setVisibility(View.GONE);
            activity.loadThreadList();
		} 

	}

}
