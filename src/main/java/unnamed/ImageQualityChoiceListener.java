/*
 * Records the chosen upload-quality index (0 to 3, one per listed option) in AppState.sizeIndex,
 * in memory only, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ImageQualityChoiceListener implements DialogInterface.OnClickListener {

    final MoreMenuItemClickListener owner;

    ImageQualityChoiceListener(MoreMenuItemClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppState.sizeIndex = which;
        dialog.dismiss();
    }
}
