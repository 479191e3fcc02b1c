/*
 * Negative button of the exit dialog. Its empty onClick lets the dialog close and keeps the
 * activity open.
 */
package unnamed;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {
	final BaseAbstractActivity activity;
	CancelOnClickListener(BaseAbstractActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
