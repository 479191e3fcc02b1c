/*
 * Reacts to broadcasts whose action is "1" or "2": "1" shows the favorite checkbox and sets it
 * from the thread's isFavored, and "2" hides it. Both then reload the page without clearing the
 * cache; any other action does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

public class ThreadInfoStateReceiver extends BroadcastReceiver {
	final ThreadInfoActivity activity;
	
	public ThreadInfoStateReceiver(ThreadInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("1")){
			ThreadInfoActivity.getFavoriteCheckBox(activity).setVisibility(View.VISIBLE);
			// applyChecked takes true when isFavored is nonzero.
			ThreadInfoActivity.getFavoriteCheckBox(activity).applyChecked(ThreadInfoActivity.getThread(activity).getIsFavored() != 0);
			
			ThreadInfoActivity.loadPage(activity, false);
		}
		else if(action.equals("2")){
			// Action "2" hides the box; both cases reload the page.
			ThreadInfoActivity.getFavoriteCheckBox(activity).setVisibility(View.GONE);
			ThreadInfoActivity.loadPage(activity, false);
		}
	}
}
