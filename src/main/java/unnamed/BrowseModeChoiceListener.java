/*
 * Handles a pick in the browse-mode choice dialog. It stores the chosen index in
 * AppState.browseType and saves it at once under the "browseType" preference key. It then sets the
 * shared image mode holder to -1 for index 1, or 0 for any other index.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.aliyun.AliAppInfo;

class BrowseModeChoiceListener implements DialogInterface.OnClickListener {

    final MoreMenuItemClickListener owner;

    BrowseModeChoiceListener(MoreMenuItemClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppState.browseType = which;
        owner.activity.getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt("browseType", AppState.browseType).commit();
        if (AppState.browseType == 1)
            AliAppInfo.getInstance().getImageModeHolder().mode = -1;
        else
            AliAppInfo.getInstance().getImageModeHolder().mode = 0;
    }
}
