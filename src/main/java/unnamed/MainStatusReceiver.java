/*
 * Updates the main screen when one of four broadcast actions, "1" to "4", arrives. "4" refreshes
 * the message badge, unread indicator and new-fans text from AppState counts. "2" wakes the thread
 * waiting on the poll lock and resets the login display. "1" only refreshes the username, and "3"
 * only wakes the poll lock. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.controller.MainActivity;

public class MainStatusReceiver extends BroadcastReceiver
{

    public MainStatusReceiver(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if("4".equals(action))
        {
            // Totals above 99 are capped in the text: 120 shows "99+", while 7 shows "7".
            MainActivity.getMessageCountView(activity).setText("" + (AppState.sumCounts() <= 99 ? AppState.sumCounts() : "99+"));
            // The badge hides when the total is zero or less.
            MainActivity.getMessageCountView(activity).setVisibility(AppState.sumCounts() <= 0 ? View.GONE : View.VISIBLE);
            MainActivity.getUnreadIndicator(activity).setVisibility(AppState.hasUnread() ? View.VISIBLE : View.GONE);
            MainActivity.getNewFansView(activity).setText("(" + AppState.getNewFansCount() + "\u4F4D\u65B0\u7C89\u4E1D)");
            MainActivity.getNewFansView(activity).setVisibility(AppState.getNewFansCount() <= 0 ? View.GONE : View.VISIBLE);
        } else
        if("2".equals(action))
        {
            // notify must run while holding the lock's monitor, or it throws
            // IllegalMonitorStateException; it wakes one thread waiting on that object.
            synchronized(MainActivity.getPollLock(activity))
            {
                MainActivity.getPollLock(activity).notify();
            }
            // A logged-in user has the profile reloaded and the username shown; otherwise the view
            // gets a fixed label.
            if(AppState.isLoggedIn())
            {
                activity.loadUserInfo();
                MainActivity.getUsernameView(activity).setText(AppState.user.getUsername());
                MainActivity.getNewFansView(activity).setVisibility(View.VISIBLE);
            } else
            {
                MainActivity.getUsernameView(activity).setText("\u672A\u767B\u5F55");
                MainActivity.getNewFansView(activity).setVisibility(View.GONE);
            }
            // After a login change, the badge, unread indicator and new-fans text all end up
            // hidden, whichever branch ran.
            MainActivity.getMessageCountView(activity).setVisibility(View.GONE);
            MainActivity.getUnreadIndicator(activity).setVisibility(View.GONE);
            MainActivity.getNewFansView(activity).setVisibility(View.GONE);
        } else
        if("1".equals(action))
        {
            if(AppState.isLoggedIn())
            {
                activity.loadUserInfo();
                MainActivity.getUsernameView(activity).setText(AppState.user.getUsername());
            } else
            {
                MainActivity.getUsernameView(activity).setText("\u672A\u767B\u5F55");
            }
        } else
        if("3".equals(action))
        {
            // The same wake-up as for "2", without touching any views.
            synchronized(MainActivity.getPollLock(activity))
            {
                MainActivity.getPollLock(activity).notify();
            }
        }
    }

    final MainActivity activity;
}
