/*
 * Keeps an WebViewDialog in step with its page loads. It shows a loading title and spinner when a
 * page starts. When a page finishes it sets the page title, hides the spinner, and picks nav
 * button drawables from the history. Every link is loaded inside the same WebView.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewDialogClient extends WebViewClient {
	final WebViewDialog dialog;

	WebViewDialogClient(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		dialog.titleView.setText(view.getTitle());
		dialog.progressBar.setVisibility(View.GONE);
		dialog.loading = false;
		// Each control shows its active drawable only when history allows that direction, and its
		// pressed drawable otherwise.
		if (dialog.webView.canGoBack()) {
			dialog.backView.setBackgroundResource(dialog.backIconRes);
		} else {
			dialog.backView.setBackgroundResource(dialog.backPressedRes);
		}
		if (dialog.webView.canGoForward()) {
			dialog.previousView.setBackgroundResource(dialog.previousIconRes);
		} else {
			dialog.previousView.setBackgroundResource(dialog.previousPressedRes
					);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		dialog.titleView.setText("加载中...");
		dialog.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the url here keeps every navigation inside the dialog's
		// WebView.
		dialog.webView.loadUrl(url);
		return true;
	}

}
