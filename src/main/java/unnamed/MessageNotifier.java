/*
 * Polling loop run on a worker thread while the user is logged in. Each pass reloads the message
 * counts. It posts or updates a status-bar notification when the total is nonzero,
 * BaseActivity.userLeft is set and an alert setting is on. It then posts a BadgeUpdater to the UI
 * handler and waits on the activity's poll lock for timeoutMs or until notified.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.MainActivity;

public class MessageNotifier implements Runnable
{
	final MainActivity activity;
	
	public MessageNotifier(MainActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public void run()
	{
		while(AppState.isLoggedIn()){
			try {
				MessageApi api=new MessageApi();
				api.loadMessageCondition();	
				
				// A non-positive lastWblogId forces slot 3 of the counts to zero before the total is
				// taken.
				if(AppState.lastWblogId<=0){
					AppState.counts[3]=0;
				}

				// By the appends below, msgAlerts[0] enables the message total and msgAlerts[1]
				// the new-fan count.
				if((AppState.sumCounts()>0&&BaseActivity.userLeft)&&(AppState.msgAlerts[0]||AppState.msgAlerts[1])){
					NotificationManager nm=(NotificationManager) activity.
						getSystemService(Context.NOTIFICATION_SERVICE);
					
					long when=System.currentTimeMillis()+1000;
					StringBuffer sb=new StringBuffer("您有");
					if(AppState.sumCounts()>0&&AppState.msgAlerts[0]){
						sb.append(AppState.sumCounts()).append("条新消息,");
					}
					if(AppState.counts[4]>0&&AppState.msgAlerts[1]){
						sb.append(AppState.counts[4]).append("个新粉丝,");
					}
					// Drops the trailing comma of the last appended part; with nothing appended the
					// prefix stays whole.
					if(sb.charAt(sb.length()-1)==','){
						sb.deleteCharAt(sb.length()-1);
					}
					// The first notification is built with sound and an intent that opens
					// MainActivity on tab 0; later passes reuse it and its contentIntent.
					if(MainActivity.getNotification(activity)==null){
						MainActivity.setNotification(activity, new Notification
								(R.drawable.desktop_logo, null, when));
						MainActivity.getNotification(activity).defaults=Notification.DEFAULT_SOUND;
						Intent intent=new Intent(activity,MainActivity.class);
						intent.putExtra("tabIndex",0);
						PendingIntent pendingIntent=PendingIntent.getActivity(activity, 0, intent, 0);
					
						MainActivity.getNotification(activity).setLatestEventInfo(activity,
								activity.getResources().getString(R.string.app_label), sb.toString(), pendingIntent);
						nm.notify(0,MainActivity.getNotification(activity));
					}else{
						MainActivity.getNotification(activity).defaults=32;
						MainActivity.getNotification(activity).setLatestEventInfo(activity, 
								activity.getResources().getString(R.string.app_label),sb.toString(), MainActivity.getNotification(activity).contentIntent);
						nm.notify(0,MainActivity.getNotification(activity));
					}
				}
				// Badge views are updated through the handler, not from this worker thread.
				activity.handler.post(new BadgeUpdater(this));
			} 
			catch (Exception e){
				e.printStackTrace();
			}
			
			// Waiting on the shared lock lets another thread wake the loop early with notify;
			// otherwise it wakes after timeoutMs. A failed pass is only logged, and the loop still
			// waits and retries.
			synchronized(MainActivity.getPollLock(activity)){
				try {
					MainActivity.getPollLock(activity).wait(AppState.timeoutMs);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}	
		}
	}
}
