package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.LoginActivity;

import org.json.JSONException;

/**
 * Checks the typed name and password with the server. On success the plain password is saved
 * under password_new (StartupTask feeds it back to checkAuth, which encodes it), the profile is
 * written to the "userinfo" store, the login broadcast "1" is sent and the screen returns
 * RESULT_OK.
 */
public class LoginTask extends ViewDisablingTask {
	final LoginActivity activity;
	private String username;
	private String password;

	public LoginTask(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		// The fields are read on the UI thread, before the worker starts.
		username = LoginActivity.getUserInput(activity).getText().toString();
		password = LoginActivity.getPassInput(activity).getText().toString();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		AppState.user = new UserApi().checkAuth(username, password);
		if (!AppState.isLoggedIn()) {
			return TaskResult.failed;
		}
		SharedPreferences settings = activity.getSharedPreferences(
				AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
		settings.edit().putString("username", username)
				.putString("password_new", password).commit();
		ObjectFileStore.writeObject(AppState.user, "userinfo");
		return TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		if (result == TaskResult.success) {
			activity.sendBroadcast(new Intent("1"));
			Toast.makeText(activity, R.string.toast_login_sucess, Toast.LENGTH_LONG).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else if (result == TaskResult.failed) {
			Toast.makeText(activity, R.string.userorpass_wrong, Toast.LENGTH_LONG).show();
		}
	}
}
