/*
 * Full-screen dialog hosting a WebView with a title bar, a close button, and back, forward and
 * refresh controls. The one-argument constructor first runs the two-argument one, which loads the
 * drawable ids. It then inflates the skin layout and wires listeners. WebViewDialogClient updates
 * the title, progress bar and loading flag as pages load. Closing clears history and resets the
 * nav buttons.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebViewDialog extends Dialog implements View.OnClickListener {
	TextView titleView;
	WebView webView;
	ProgressBar progressBar;
	View previousView, backView;
	private Button backButton;
	private LinearLayout root;
	/**
	 * Set by loadUrl and cleared when a page finishes; read by the touch listener.
	 */
	boolean loading;
	private View refreshView;

	/**
	 * Active and inactive drawables for the back and forward controls; the "pressed" ids are shown
	 * when navigation in that direction is not possible.
	 */
	int backIconRes, previousIconRes, backPressedRes, previousPressedRes;

	/**
	 * Only this constructor inflates the layout and finds the views. The other constructors leave
	 * every view field null.
	 */
	public WebViewDialog(Context context) {
		this(context, SkinManager.getInstance(context)
				.createResources(context)
				.getResourceId("PwWebViewDialog", "style"));

		root = (LinearLayout) SkinManager.getInstance(context)
				.createResources(context)
				.inflateByName("pw_webview_dialog", (ViewGroup) null);
		setContentView(root);

		// Views are found by skin id names, so the inflated layout must contain back_btn, title,
		// webview, progress, back, previous and refresh.
		backButton = (Button) root.findViewById(SkinManager.getInstance(context).createResources(context).getResourceId("back_btn", "id"));
		backButton.setOnClickListener(this);
		titleView = (TextView) root.findViewById(SkinManager.getInstance(context).createResources(context).getResourceId("title", "id"));
		webView = (WebView) root
				.findViewById(SkinManager.getInstance(context).createResources(
						context).getResourceId("webview", "id"));
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new WebViewDialogClient(this));
		webView.setOnTouchListener(new WebViewTouchListener(this));
		progressBar = (ProgressBar) root.findViewById(SkinManager.getInstance(context).createResources(context).getResourceId("progress", "id"));
		progressBar.setVisibility(View.GONE);

		backView = root.findViewById(SkinManager.getInstance(context).createResources(context).getResourceId("back", "id"));
		previousView = root.findViewById(SkinManager.getInstance(context).createResources(context).getResourceId("previous", "id"));
		refreshView = root.findViewById(SkinManager.getInstance(context).createResources(context).getResourceId("refresh", "id"));
		backView.setOnClickListener(this);
		previousView.setOnClickListener(this);
		refreshView.setOnClickListener(this);
	}

	public WebViewDialog(Context context, int theme) {

		// A theme of 0 falls back to the platform no-title-bar theme.
		super(context, theme == 0 ? android.R.style.Theme_NoTitleBar
				: theme);

		backIconRes = SkinManager.getInstance(getContext())
				.createResources(getContext())
				.getResourceId("pw_webview_dialog_back", "drawable");
		previousIconRes = SkinManager.getInstance(getContext())
				.createResources(getContext())
				.getResourceId("pw_webview_dialog_previous", "drawable");

		backPressedRes = SkinManager.getInstance(getContext())
				.createResources(getContext())
				.getResourceId("pw_webview_dialog_back_press", "drawable");
		previousPressedRes = SkinManager.getInstance(getContext())
				.createResources(getContext())
				.getResourceId("pw_webview_dialog_previous_press", "drawable");

	}

	/**
	 * Loads neither the drawables nor the views.
	 */
	protected WebViewDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public void loadUrl(String url) {
		AppLog.i("PwWebViewDialog loadUrl:" + url);

		loading = true;

		webView.loadUrl(url);

	}
	
	/**
	 * Clearing history and showing the inactive drawables means a reopened dialog starts with no
	 * back or forward state.
	 */
	@Override
	public void dismiss(){
		webView.clearHistory();
		webView.clearView();
		backView.setBackgroundResource(backPressedRes);
		previousView.setBackgroundResource(previousPressedRes);
		super.dismiss();
	}
	
	@Override
	public void hide(){
		webView.clearHistory();
		webView.clearView();
		backView.setBackgroundResource(backPressedRes);
		previousView.setBackgroundResource(previousPressedRes);
		super.hide();
	}

	/**
	 * The checks are separate ifs rather than else-ifs, so each matching id triggers its own
	 * action.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId())
			dismiss();
		if (v.getId() == backView.getId())
			webView.goBack();
		if (v.getId() == previousView.getId())
			webView.goForward();
		if (v.getId() == refreshView.getId())
			webView.reload();
	}

	/**
	 * Back closes the dialog outright instead of going back in web history, and the event is
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
