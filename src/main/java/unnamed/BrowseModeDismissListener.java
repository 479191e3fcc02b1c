/*
 * Closes the browse-mode dialog when its button is pressed; the mode itself was already saved when
 * it was picked.
 */
package unnamed;

import android.content.DialogInterface;

class BrowseModeDismissListener implements DialogInterface.OnClickListener {

    final MoreMenuItemClickListener owner;

    BrowseModeDismissListener(MoreMenuItemClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
