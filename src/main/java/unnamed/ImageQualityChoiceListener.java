package unnamed;

import android.content.DialogInterface;

class ImageQualityChoiceListener implements DialogInterface.OnClickListener {

    final MoreMenuItemClickListener owner;

    ImageQualityChoiceListener(MoreMenuItemClickListener moremenuitemclicklistener) {
        owner = moremenuitemclicklistener;
    }

    /**
     * The choice index is stored as is; it is not written to preferences here, unlike the other
     * settings.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        AppState.sizeIndex = i;
        dialoginterface.dismiss();
    }
}
