/*
 * Closes the alert-settings dialog on its button; each checkbox change was already saved when it
 * was toggled.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmDismissListener implements DialogInterface.OnClickListener {

    final MoreMenuItemClickListener owner;

    ConfirmDismissListener(MoreMenuItemClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
