/*
 * Consumes touches on the dialog's WebView only while a page is loading and the dialog is not
 * showing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

class WebViewTouchListener implements View.OnTouchListener {
	final WebViewDialog dialog;

	WebViewTouchListener(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return dialog.loading && !dialog.isShowing();
	}

}
