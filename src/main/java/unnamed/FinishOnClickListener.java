/*
 * Positive button of the exit dialog. exit(true) finishes the activity without asking canExit
 * again.
 */
package unnamed;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final BaseAbstractActivity activity;
	FinishOnClickListener(BaseAbstractActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exit(true);
	}
}
