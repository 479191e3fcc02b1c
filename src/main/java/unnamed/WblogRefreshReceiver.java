/*
 * Keeps WblogActivity's list in step with app-wide broadcasts by reloading it or emptying it.
 * LogoutConfirmListener sends both "logout" and "2".
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aliyun.cynolia.controller.WblogActivity;

/**
 * Reacts to actions "1", "2" and "logout" for WblogActivity.
 */
public class WblogRefreshReceiver extends BroadcastReceiver {
	final WblogActivity activity;
	public WblogRefreshReceiver(WblogActivity activity) {
		this.activity = activity;
	}
 
        @Override
        public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Action "1" reloads in the refresh direction; "2" and "logout" empty the list.
                if (action.equals("1")) {
                	activity.loadWblogs(LoadDirection.refresh);
        		} 
                else if (action.equals("2") || action.equals("logout")) {
                	// Clearing the items does not redraw the list by itself. notifyDataSetChanged
                	// is needed so the rows for the removed items disappear.
                	WblogActivity.getWblogList(activity).getItems().clear();
                	WblogActivity.getWblogList(activity).getAdapter().notifyDataSetChanged();
        		}
        }
}
