/*
 * Dismisses the dialog whose button it is attached to and does nothing else, leaving the
 * MoreActivity untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.MoreActivity;

public class DialogCloseListener implements DialogInterface.OnClickListener {

    final MoreActivity activity;

    public DialogCloseListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
