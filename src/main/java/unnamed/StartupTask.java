/*
 * Runs the startup sequence in the background: it checks for an update, loads the stored settings
 * and logs in, then fetches the hot threads. When an update with a state above 1 is found, it
 * publishes progress so that onProgressUpdate shows a dialog on the UI thread. doWork then blocks
 * on the activity's update lock until a dialog listener, such as UpdateCancelListener, notifies
 * it. Login and thread loading fall back to objects saved by ObjectFileStore only when the
 * exception is a network fault; other failures propagate. onResult marks the activity paused,
 * which lets SplashTask move on.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.CynoliaApp;
import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.AppActivity;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

public class StartupTask extends AsyncLoadTask
{
	final AppActivity activity;

	public StartupTask(AppActivity activity, Context applicationContext)
    {
        super(applicationContext);
        this.activity = activity;
    }
	
	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		AppActivity.setStatusText(activity, "\u6b63\u5728\u542f\u52a8");
		
		//\u68c0\u67e5\u66f4\u65b0
		try {
            String sid = activity.getResources().getString(R.string.sid);
			String verName = ((CynoliaApp)activity.getApplication()).getVersionName();
			UpdateInfo ui = new UpdateClient().checkUpdate(sid, verName);
			// A null result or a state of 1 or lower skips the prompt.
			if(ui != null && ui.state > 1) {
                ui.setNote(activity.getResources().getString(R.string.updateurl));
                publishProgress(ProgressType.update1, ui);
                // wait until the update dialog is dismissed
                synchronized(AppActivity.getUpdateLock(activity)) {
                    AppActivity.setVisible(activity, false);
                    AppActivity.getUpdateLock(activity).wait();
                    AppActivity.setVisible(activity, true);
                }
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		//\u767b\u5f55
		AppActivity.setStatusText(activity, "\u6b63\u5728\u767b\u5f55");
		SharedPreferences settings = activity.getSharedPreferences(AppConstants.appName, Context.MODE_PRIVATE);
		String username = settings.getString("username", "");
		String password = settings.getString("password_new", "");
		
		// A fresh array is created; each switch defaults to true when the preference is absent.
		AppState.msgAlerts = new boolean[2];
		AppState.msgAlerts[0] = settings.getBoolean("msgAlert0", true);
		AppState.msgAlerts[1] = settings.getBoolean("msgAlert1", true);
		
		AppState.browseType = settings.getInt("browseType", 0);
		// A browseType of 1 maps to image mode -1; any other value maps to 0.
		AliAppInfo.getInstance().getImageModeHolder().mode = AppState.browseType == 1 ? -1 : 0;

		// An empty stored username or password skips login and leaves user unchanged.
		if(!username.equals("") && !password.equals(""))
		{
			try {
                AppState.user = new UserApi().checkAuth(username, password);

				// The profile is saved to "userinfo" only when the login produced a session.
				if(AppState.isLoggedIn())
					ObjectFileStore.writeObject(AppState.user, "userinfo");
			}
			// HttpHelper passes network faults on undeclared: without a network the saved user stays.
			catch(Exception e) {
				if (!isOffline(e))
					throw e;
				AppState.user = (UserProfile) ObjectFileStore.readObject("userinfo");
			}
		}
		
		//加载数据 
		AppActivity.setStatusText(activity, "\u6b63\u5728\u52a0\u8f7d");
		try {
			// The list is saved only when it is non-empty, so an empty fetch never overwrites the
			// cached copy.
			AppState.homeThreads = new ThreadApi().getHotThreads(30);
			if (AppState.homeThreads != null && AppState.homeThreads.size() > 0) {
	            ObjectFileStore.writeObject(AppState.homeThreads, "homeThread0");
            }
			return TaskResult.success;
		}
		catch(Exception e) {
			if (!isOffline(e))
				throw e;
			AppState.homeThreads = (List) ObjectFileStore.readObject("homeThread0");
		}
		// Reached only after the offline fallback, so the result is failed even when the cached
		// list loaded.
		return TaskResult.failed;
	}

	private static boolean isOffline(Exception e) {
		return e instanceof ConnectException || e instanceof SocketException
				|| e instanceof UnknownHostException || e instanceof ConnectTimeoutException;
	}

    @Override
    protected void onResult(TaskResult result, Object state) {
        // The paused flag ends SplashTask's loop within 200 ms.
        AppActivity.setPaused(activity, true);
    }
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		// values[1] is the UpdateInfo of publishProgress(ProgressType.update1, ui).
		final UpdateInfo ui = (UpdateInfo)values[1];
        // The dialog cannot be cancelled, so only its buttons dismiss it, and a button press is
        // what releases the waiting doWork.
        AppActivity.setAlertDialog(activity, new AlertDialog.Builder(activity)
	        .setTitle("\u66f4\u65b0\u7248\u672c " + ui.getVersion())
            .setPositiveButton("\u7acb\u5373\u66f4\u65b0", new DialogOkListener(this, ui))
            .setNegativeButton("\u4ee5\u540e\u518d\u8bf4", new UpdateCancelListener(this))
	        .create());
        AppActivity.getAlertDialog(activity).setMessage(ui.getDescription());
        AppActivity.getAlertDialog(activity).setCancelable(false);
        AppActivity.getAlertDialog(activity).show();
	}
}
