package unnamed;

import android.content.DialogInterface;

/**
 * The confirm button only closes; the choices were already saved as they were toggled.
 */
class ConfirmDismissListener implements DialogInterface.OnClickListener {

    final MoreMenuItemClickListener owner;

    ConfirmDismissListener(MoreMenuItemClickListener moremenuitemclicklistener) {
        owner = moremenuitemclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
