/*
 * Startup screen that inflates its skinned layout, starts a splash loading task and a separate
 * startup task, and sets the image cache load mode from the browse type. The many static getters
 * and setters take the activity as an argument, so the task and listener classes can read and
 * change its private state: status text, log text, counter, flags and dialogs. Code elsewhere
 * calls startDownload to start an APK download. showDownloadDialog gives that download a horizontal
 * progress dialog that is reused between calls.
 */
package com.aliyun.cynolia.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.ApkDownloadTask;
import unnamed.AppState;
import unnamed.AsyncLoadTask;
import unnamed.SkinManager;
import unnamed.SplashTask;
import unnamed.StartupTask;
import unnamed.StatsActivity;
import unnamed.UpdateInfo;

public class AppActivity extends StatsActivity {

    /**
     * Splash task started in onCreate; it is the only task cancelled in onDestroy.
     */
    private AsyncLoadTask loadTask;
    /**
     * Public so other code can reach the startup task; it is assigned in checkUpdate.
     */
    public AsyncLoadTask checkTask;
    private TextView titleView;
    
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;
    /**
     * Fixed download target inside the package directory, built once when the activity object is
     * constructed.
     */
    private String apkPath = AppState.packageDir + "cynolia.apk";
	private int count = 0;
	private String logText = "";
	private String statusText = "正在启动";
    private int[] updateLock = new int[0];
    private boolean paused = false;
    private boolean visible = true;
    
	public static int getCount(AppActivity activity) {
		return activity.count;
	}

	public static int setCount(AppActivity activity, int count) {
		activity.count = count;
		return count;
	}

	public static AlertDialog setAlertDialog(AppActivity activity, AlertDialog dialog) {
		activity.alertDialog = dialog;
		return dialog;
	}

	/**
	 * Concatenates the value's string form onto the existing log text and returns the whole
	 * accumulated text.
	 */
	public static String appendLog(AppActivity activity, Object value) {
		activity.logText += value;
		return activity.logText;
	}

	public static String setLogText(AppActivity activity, String value) {
		activity.logText = value;
		return value;
	}

	/**
	 * The startup task goes through runTask, while the splash task in onCreate is started with
	 * execute directly.
	 */
	private void checkUpdate() {
		checkTask = new StartupTask(this, this);
		runTask(checkTask);
	}

	public static void startDownload(AppActivity activity, UpdateInfo updateInfo) {
		activity.startDownload(updateInfo);
	}

	private void startDownload(UpdateInfo updateInfo) {
		new ApkDownloadTask(this, updateInfo).execute("");
	}

	public static boolean setVisible(AppActivity activity, boolean value) {
		activity.visible = value;
		return value;
	}

	/**
	 * Post-increment, so it returns the count from before the increment: a count of 3 returns 3
	 * and leaves 4.
	 */
	public static int incrementCount(AppActivity activity) {
		return activity.count++;
	}

	public static String setStatusText(AppActivity activity, String value) {
		activity.statusText = value;
		return value;
	}

	public static boolean setPaused(AppActivity activity, boolean value) {
		activity.paused = value;
		return value;
	}

	public static boolean isVisible(AppActivity activity) {
		return activity.visible;
	}

	public static boolean isPaused(AppActivity activity) {
		return activity.paused;
	}

	public static String getStatusText(AppActivity activity) {
		return activity.statusText;
	}

	public static String getLogText(AppActivity activity) {
		return activity.logText;
	}

	public static TextView getTitleView(AppActivity activity) {
		return activity.titleView;
	}

	public static int[] getUpdateLock(AppActivity activity) {
		return activity.updateLock;
	}

	public static AlertDialog getAlertDialog(AppActivity activity) {
		return activity.alertDialog;
	}

	public static String getApkPath(AppActivity activity) {
		return activity.apkPath;
	}

	public static ProgressDialog getProgressDialog(AppActivity activity) {
		return activity.progressDialog;
	}

    
	public void showDownloadDialog(CharSequence title, CharSequence message) {
		// The dialog is created on the first call and reused afterwards; every call resets
		// progress to zero and replaces the title and message before showing it.
		if(progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}
		progressDialog.setMessage("正在下载");
		progressDialog.setProgress(0);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.app, null));
        titleView = (TextView)findViewById(android.R.id.text1);
        loadTask = new SplashTask(this, this);
        loadTask.execute();
        checkUpdate();
        // A browse type of 1 sets the shared image cache load mode to -1; every other value sets
        // it to 0.
        if (AppState.browseType == 1) {
        	 AliAppInfo.getInstance().getImageModeHolder().mode = -1;
        }else{
        	 AliAppInfo.getInstance().getImageModeHolder().mode = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the splash task if it is still running before the activity is torn down.
        loadTask.cancel(true);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
