/*
 * Handles the confirm button of the main screen's logout or exit dialog. For logout it blanks the
 * stored credentials, drops the in-memory user, clears the HTTP session, shows a toast and
 * broadcasts action "2". For any other action it calls handleExit with finish. The dialog is
 * dismissed in both cases.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.MainActivity;

public class LogoutDialogListener
  implements DialogInterface.OnClickListener
{

    public LogoutDialogListener(MainActivity activity, ExitType action)
    {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(action == ExitType.logout)
        {
            // The saved username and password are blanked rather than removed, and each commit
            // writes synchronously.
            SharedPreferences pref = activity.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
            pref.edit().putString("username", "").commit();
            pref.edit().putString("password_new", "").commit();
            AppState.user = null;
            HttpHelper.clearSession();
            Toast.makeText(activity, activity.getString(R.string.logoff), Toast.LENGTH_LONG).show();
            // MainStatusReceiver handles "2" by waking the poll lock and resetting the login
            // display.
            activity.sendBroadcast(new Intent("2"));
        } else
        {
            activity.handleExit(ExitType.finish);
        }
        dialog.dismiss();
    }

    final ExitType action;
    final MainActivity activity;
}
