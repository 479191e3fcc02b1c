package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.aliyun.cynolia.controller.MainActivity;

/**
 * Logs out: clears the stored user and session, closes this screen, broadcasts "logout" and
 * returns to MainActivity.
 */
public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final Activity activity;

	public LogoutConfirmListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

		AppState.user = null;

		// 清空用户信息
		SharedPreferences sp = activity.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
		// Credentials are overwritten with empty strings rather than removed, so later reads must
		// treat "" as logged out.
		sp.edit().putString("username", "").commit();
		sp.edit().putString("password_new", "").commit();
		HttpHelper.clearSession();

		// finish() runs before the broadcast and the restart; both still use this activity as
		// context. The result is set first, since finish() sends the one set by then.
		activity.setResult(11);
		activity.finish();

		activity.sendBroadcast(new Intent("logout"));
		// The main screen and the thread and micro-blog lists hear a logout as "2".
		activity.sendBroadcast(new Intent("2"));
		
		Toast.makeText(activity, "注销成功", Toast.LENGTH_LONG).show();

		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP brings an existing MainActivity forward and drops the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		activity.startActivityForResult(intent, 11);
	}
}
