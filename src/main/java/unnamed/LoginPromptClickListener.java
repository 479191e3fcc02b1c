/*
 * Serves as the confirm-button handler of the login-required dialog and keeps the menu listener
 * that opened it.
 */
package unnamed;

import android.content.DialogInterface;

class LoginPromptClickListener implements DialogInterface.OnClickListener {
	final ForumActionClickListener parent;
	
	LoginPromptClickListener(ForumActionClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	

}
