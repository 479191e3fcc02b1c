package unnamed;

import android.content.DialogInterface;

class MessageAlertChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final MoreMenuItemClickListener owner;

    MessageAlertChoiceListener(MoreMenuItemClickListener moremenuitemclicklistener) {
        owner = moremenuitemclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i, boolean flag) {
        // Each toggle is saved at once under key "msgAlert" plus index, e.g. "msgAlert1".
        AppState.msgAlerts[i] = flag;
        owner.activity.getSharedPreferences(AppConstants.PREFERENCES_NAME, 0).edit().putBoolean((new StringBuilder()).append("msgAlert").append(i).toString(), AppState.msgAlerts[i]).commit();
    }
}
