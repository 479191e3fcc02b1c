/*
 * Confirms leaving MoreActivity: closes the dialog, then finishes the activity with result code 13
 * for its caller.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.MoreActivity;

public class ExitConfirmListener implements DialogInterface.OnClickListener {

    final MoreActivity activity;

    public ExitConfirmListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // setResult must come before finish(), or the caller gets the default result instead.
        activity.setResult(13);
        activity.finish();
    }
}
