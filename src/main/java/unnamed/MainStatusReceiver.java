package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aliyun.cynolia.controller.MainActivity;

/**
 * Updates the main screen per action. "4" refreshes counts. "2" marks a login change and wakes the
 * waiter. "1" refreshes the name only. "3" only wakes the waiter. Other actions are ignored.
 */
public class MainStatusReceiver extends BroadcastReceiver
{

    public MainStatusReceiver(MainActivity mainactivity)
    {
                super();
        activity = mainactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if("4".equals(action))
        {
            // Totals above 99 show as "99+", so 150 shows 99+ and 42 shows 42.
            MainActivity.getMessageCountView(activity).setText((new StringBuilder(String.valueOf(""))).append(AppState.sumCounts() <= 99 ? Integer.valueOf(AppState.sumCounts()) : "99+").toString());
            // 8 is View.GONE and 0 is View.VISIBLE. The badge hides when the total is zero or
            // less.
            MainActivity.getMessageCountView(activity).setVisibility(AppState.sumCounts() <= 0 ? 8 : 0);
            MainActivity.getUnreadIndicator(activity).setVisibility(AppState.hasUnread() ? 0 : 8);
            MainActivity.getNewFansView(activity).setText((new StringBuilder("(")).append(AppState.getNewFansCount()).append("\u4F4D\u65B0\u7C89\u4E1D)").toString());
            MainActivity.getNewFansView(activity).setVisibility(AppState.getNewFansCount() <= 0 ? 8 : 0);
        } else
        if("2".equals(action))
        {
            // notify must run while holding the lock's monitor, or it throws
            // IllegalMonitorStateException. It wakes one waiting thread.
            synchronized(MainActivity.getPollLock(activity))
            {
                MainActivity.getPollLock(activity).notify();
            }
            if(AppState.isLoggedIn())
            {
                activity.loadUserInfo();
                // AppState.user must be non-null whenever isLoggedIn() returns true.
                MainActivity.getUsernameView(activity).setText(AppState.user.getUsername());
                MainActivity.getNewFansView(activity).setVisibility(0);
            } else
            {
                MainActivity.getUsernameView(activity).setText("\u672A\u767B\u5F55");
                MainActivity.getNewFansView(activity).setVisibility(8);
            }
            // After a login change all badges are hidden. The next "4" broadcast sets them again
            // from the counts.
            MainActivity.getMessageCountView(activity).setVisibility(8);
            MainActivity.getUnreadIndicator(activity).setVisibility(8);
            MainActivity.getNewFansView(activity).setVisibility(8);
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
            synchronized(MainActivity.getPollLock(activity))
            {
                MainActivity.getPollLock(activity).notify();
            }
        }
        return;
    }

    final MainActivity activity;
}
