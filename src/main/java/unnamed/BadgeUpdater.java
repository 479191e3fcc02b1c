/*
 * Copies the AppState counts into the main screen's badge views. MessageNotifier posts it to the
 * activity's handler, so these view updates run on that handler's thread.
 */
package unnamed;

import android.view.View;

import com.aliyun.cynolia.controller.MainActivity;

class BadgeUpdater implements Runnable {
	final MessageNotifier notifier;
	
	BadgeUpdater(MessageNotifier notifier)
	{
		this.notifier=notifier;
	}

	@Override
	public void run()
	{
		// A total of 150 shows "99+" and a total of 7 shows "7"; sumCounts is recomputed at each
		// use.
		MainActivity.getMessageCountView(notifier.activity).setText(""+(AppState.sumCounts()>99?"99+":AppState.sumCounts()));
		MainActivity.getMessageCountView(notifier.activity).setVisibility((AppState.sumCounts()>0)?View.VISIBLE:View.GONE);
		MainActivity.getUnreadIndicator(notifier.activity).setVisibility(AppState.hasUnread()?View.VISIBLE:View.GONE);
		MainActivity.getNewFansView(notifier.activity).setText("("+AppState.getNewFansCount()+"位新粉丝)");
		MainActivity.getNewFansView(notifier.activity).setVisibility((AppState.getNewFansCount()>0)?View.VISIBLE:View.GONE);
	}
}
