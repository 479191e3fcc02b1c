/*
 * Dialog button handler that opens the login screen for result. It uses the calling activity and
 * request code given at construction, so that activity's onActivityResult receives the outcome
 * under that code.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.aliyun.cynolia.controller.LoginActivity;

public final class LoginRedirectListener
  implements DialogInterface.OnClickListener
{

    public LoginRedirectListener(Activity callingActivity, int code)
    {
        activity = callingActivity;
        requestCode = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    final Activity activity;
    final int requestCode;
}
