/*
 * Copies each checkbox toggle of the alert-settings dialog into AppState.msgAlerts and saves it at
 * once under "msgAlert" plus the item index, so the second item is stored as "msgAlert1".
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class MessageAlertChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final MoreMenuItemClickListener owner;

    MessageAlertChoiceListener(MoreMenuItemClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        AppState.msgAlerts[which] = isChecked;
        owner.activity.getSharedPreferences(AppConstants.PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean("msgAlert" + which, AppState.msgAlerts[which]).commit();
    }
}
