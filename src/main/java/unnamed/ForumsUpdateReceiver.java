package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aliyun.cynolia.controller.ForumsActivity;

/**
 * Reloads the board list on the login ("1") and logout ("2") broadcasts, since the favourite
 * group depends on the user.
 */
public class ForumsUpdateReceiver extends BroadcastReceiver {
	final ForumsActivity activity;

	public ForumsUpdateReceiver(ForumsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String status = intent.getAction();
		if ("1".equals(status) || "2".equals(status)) {
			activity.reload();
		}
	}

}
