/*
 * Turns app broadcasts into on-screen feedback and keeps AliAppInfo's network state current. The
 * error actions show one shared custom toast and set its text line for each action; the package's
 * EXCEPTION action shows the text of its "exception" extra. A connectivity change stores the
 * active network type in AliAppInfo, or null when there is none. The show and hide actions open or
 * close one shared loading dialog. Every intent, matched or not, is then passed to AliAppInfo's
 * handler if one is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.AliAppInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NetworkStatusReceiver extends BroadcastReceiver {

	private Toast toast;
	/**
	 * The toast, its text line and the dialog are built once and then reused. statusText is
	 * assigned only inside buildToast, so buildToast must run before any text is written to it.
	 */
	private TextView statusText;
	private AlertDialog progressDialog;
	/**
	 * Optional image file paths; when a path is null, the code falls back to a system drawable or
	 * a bundled asset instead.
	 */
	private String iconPath;
	private String exceptionIconPath;
	private String exceptionBackgroundPath;

	private Toast buildToast(Context ctx) {
		if (toast == null) {
			toast = new Toast(ctx);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);

			Drawable iconExceptionDrawable;
			Drawable iconExceptionBgDrawable = null;

			// An IOException leaves the icon null. If the background file is the one that failed,
			// the background is null too, and the layout keeps its default background.
			try {
				if (this.exceptionBackgroundPath != null) {
					InputStream in = new FileInputStream(exceptionBackgroundPath);
					iconExceptionBgDrawable = Drawable.createFromStream(in, "icon_exception_bg");
				} else {
					iconExceptionBgDrawable = Resources.getSystem().getDrawable(
							android.R.drawable.alert_dark_frame);


				}
				if (this.exceptionIconPath != null) {
					InputStream in = new FileInputStream(this.exceptionIconPath);
					iconExceptionDrawable = Drawable.createFromStream(in, "icon_exception");
				} else {
					iconExceptionDrawable = Resources.getSystem().getDrawable(
							android.R.drawable.ic_dialog_alert);

				}
			} catch (IOException e) {
				iconExceptionDrawable = null;
				e.printStackTrace();
			}

			LinearLayout layout = new LinearLayout(ctx);
			if (iconExceptionBgDrawable != null) {
				layout.setBackgroundDrawable(iconExceptionBgDrawable);
			}

			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			layout.setOrientation(LinearLayout.VERTICAL);

			View iconView = new View(ctx);
			// Sizes are in dp, scaled by screen density and rounded up: at density 1.5 the icon is
			// 69 by 65 pixels, and the text is 300 pixels wide with 15-pixel side margins.
			iconView.setLayoutParams(new LayoutParams((int) Math.ceil(46 * AliAppInfo.getInstance().density),
					(int) Math.ceil(43 * AliAppInfo.getInstance().density)));
			iconView.setBackgroundDrawable(iconExceptionDrawable);

			statusText = new TextView(ctx);
			LayoutParams textParams = new LayoutParams((int) Math.ceil(200 * AliAppInfo.getInstance().density),
					LayoutParams.WRAP_CONTENT);
			textParams.leftMargin = (int) Math.ceil(10 * AliAppInfo.getInstance().density);
			textParams.rightMargin = (int) Math.ceil(10 * AliAppInfo.getInstance().density);
			statusText.setLayoutParams(textParams);
			statusText.setGravity(Gravity.CENTER);
			statusText.setTextColor(Color.WHITE);

			layout.addView(iconView);
			layout.addView(statusText);

			toast.setView(layout);
		}

		return toast;
	}


	private Dialog buildProgressDialog(Context ctx) {
		if (progressDialog == null) {
			Drawable icon = null;
			try {
				if (iconPath != null) {
					FileInputStream in = new FileInputStream(this.iconPath);
					icon = Drawable.createFromStream(in, "alert_dialog_icon");
				} else {
					// Without a path, the icon is loaded from the asset "alert_dialog_icon". If
					// that fails, the error is logged and the dialog is built with no icon.
					InputStream in = ctx.getAssets().open("alert_dialog_icon");
					icon = Drawable.createFromStream(in, "alert_dialog_icon");
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			progressDialog = new AlertDialog.Builder(ctx).setIcon(icon).setTitle("数据正在加载中").create();
			LinearLayout loadView = new LinearLayout(ctx);
			loadView.setGravity(Gravity.CENTER);
			ProgressBar loading = new ProgressBar(ctx);
			loadView.addView(loading);
			progressDialog.setView(loadView);
		}

		return progressDialog;
	}

	public void onReceive(Context context, Intent intent) {
		// Each action is tested in its own if rather than a chain. The first three error actions
		// show the same message.
		if (intent.getAction().equals("com.android.broadcasttest.NETWORK_UNREACHABLE")) {
			Toast toast = this.buildToast(context);
			statusText.setText("网络连接失败，请检查网络连接");
			toast.show();
		}
		if (intent.getAction().equals("com.android.broadcasttest.NO_NETWORK")) {
			Toast toast = this.buildToast(context);
			statusText.setText("网络连接失败，请检查网络连接");
			toast.show();
		}

		if (intent.getAction().equals("com.android.broadcasttest.NETWORK_UNKNWNHOST")) {
			Toast toast = this.buildToast(context);
			statusText.setText("网络连接失败，请检查网络连接");
			toast.show();
		}

		if (intent.getAction().equals("com.android.broadcasttest.NETWORK_CONNECTTIMEOUT")) {
			Toast toast = this.buildToast(context);
			statusText.setText("网络连接超时");
			toast.show();
		}

		if (intent.getAction().equals(AliAppInfo.getInstance().config.packageName + ".EXCEPTION")) {
			Toast toast = this.buildToast(context);
			String ex = intent.getStringExtra("exception");
			statusText.setText(ex);
			toast.show();
		}

		// 广播检测网络
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			// getActiveNetworkInfo returns null when no network is active. The stored type then
			// becomes null, and netInfo is refreshed only while a network is active.
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo ni = conMan.getActiveNetworkInfo();
			if (ni != null) {
				AliAppInfo.getInstance().setNetworkType(ni.getType());

				AliAppInfo.getInstance().netInfo.refresh();
			} else {
				AliAppInfo.getInstance().setNetworkType(null);
			}
		}

		if (intent.getAction().equals("com.android.broadcasttest.SHOW_PROGRESS")) {
			// Both show and hide go through buildProgressDialog, so a hide that comes before any
			// show builds the dialog only to dismiss it. The dialog uses the application context,
			// not the receiver's context.
			buildProgressDialog(AliAppInfo.getInstance().applicationContext).show();
		}
		if (intent.getAction().equals("com.android.broadcasttest.HIDE_PROGRESS")) {
			buildProgressDialog(AliAppInfo.getInstance().applicationContext).dismiss();
		}

		// Runs for every action, after any local handling, so the handler also sees intents this
		// receiver has already acted on.
		if (AliAppInfo.getInstance().handler != null) {
			AliAppInfo.getInstance().handler.dispatch(context, intent);
		}
	}
}
