/*
 * Click listener that dismisses its ImageDialog on any click of its view.
 */
package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ImageDialog dialog;

	DismissClickListener(ImageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
