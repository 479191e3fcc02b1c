/*
 * Sets up the application when the process starts: it fills the global AppConstants from string
 * resources, sizes and loads the default bitmaps, starts statistics collection, and listens for
 * screen and connectivity broadcasts. getImage turns a media id and options into a Bitmap. It
 * picks, by options and image mode, among a built-in drawable, an already-downloaded file, a
 * server-resized download through the "img.get" call, or a direct load, and stores results in
 * ImageCache. dispatch sends URL_CLICK broadcasts to an activity chosen by the prefix of the
 * "data" extra.
 */
package com.aliyun.cynolia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.controller.ThreadInfoActivity;
import com.aliyun.cynolia.controller.ThreadListActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;
import com.aliyun.cynolia.sdk.stats.service.StatsService;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppException;
import unnamed.AppState;
import unnamed.ImageRequest;
import unnamed.BaseApplication;
import unnamed.CountAccumulator;
import unnamed.DensityUtil;
import unnamed.HttpHelper;
import unnamed.HttpMethod;
import unnamed.ImageCache;
import unnamed.ImageUtils;
import unnamed.ScreenReceiver;
import unnamed.StatsManager;

public class CynoliaApp extends BaseApplication {
	private BroadcastReceiver screenReceiver;

	/**
	 * Maps the connection to AppState.sizeSetting: 0 for connected Wi-Fi, 1 for the faster mobile
	 * subtypes listed below, and 2 for other mobile subtypes or no connection.
	 */
	public static void updateNetworkType(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifi != null && wifi.isConnected() && wifi.isAvailable()) {
			AppState.sizeSetting = 0;
		} else if (mobile != null && mobile.isConnected() && mobile.isAvailable()) {
			// getSubtypeName may be null on some devices.
			if ("TD-HSDPA".equals(mobile.getSubtypeName()) || "HSPA".equals(mobile.getSubtypeName()) || String.valueOf(mobile.getSubtypeName()).startsWith("EVDO")) {
				AppState.sizeSetting = 1;
			} else {
				AppState.sizeSetting = 2;
			}
		} else {
			AppState.sizeSetting = 2;
		}
	}

	public static void loadDefaultImages(Context ctx) {
		// Sizes are dp values times density, rounded up. At density 1.5: thumb 75, image 300,
		// small icon 60, max image 720x960. Density is still 0 until AliAppInfo.init has set it,
		// and then every size is 0.
		int thumbSize = (int) Math.ceil(50 * AliAppInfo.getInstance().density);
		int imageSize = (int) Math.ceil(200 * AliAppInfo.getInstance().density);
		AppState.smallIconSize = (int) Math.ceil(40 * AliAppInfo.getInstance().density);
		AppState.maxImageWidth = (int) Math.ceil(480 * AliAppInfo.getInstance().density);
		AppState.maxImageHeight = (int) Math.ceil(640 * AliAppInfo.getInstance().density);

		// If the first asset fails to open, the second is never tried and both bitmaps stay unset.
		try {
			AppState.logoBitmap = DensityUtil.scaleBitmap(BitmapFactory.decodeStream(ctx.getAssets().open("default_icon_bitmap.jpg")), thumbSize, thumbSize);
			AppState.iconBitmap = DensityUtil.scaleBitmap(BitmapFactory.decodeStream(ctx.getAssets().open("default_image_bitmap.jpg")), imageSize, imageSize);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppException.logDirectory = Environment.getExternalStorageDirectory().getPath() + "/" + getPackageName() + "/log/";
		loadDefaultImages(getApplicationContext());
		AppConstants.serverApi = getResources().getString(com.aliyun.cynolia.bbs_zxip_com.R.string.server_api);
		// serverHost comes from the URL just read, so this line must follow the serverApi
		// assignment.
		AppConstants.serverHost = android.net.Uri.parse(AppConstants.serverApi).getHost();
		// A server_version string that is not numeric throws NumberFormatException here and aborts
		// the rest of onCreate.
		AppConstants.serverVersion = Float.valueOf(getResources().getString(com.aliyun.cynolia.bbs_zxip_com.R.string.server_version));
		// One resource value becomes the app name and both preference names, so later
		// getSharedPreferences(appName) opens the same file.
		AppConstants.appName = AppConstants.PREFS_NAME = AppConstants.PREFERENCES_NAME = getResources().getString(com.aliyun.cynolia.bbs_zxip_com.R.string.app_name);
		AppConstants.appLabel = getResources().getString(com.aliyun.cynolia.bbs_zxip_com.R.string.app_label);
		AppConstants.key = getResources().getString(com.aliyun.cynolia.bbs_zxip_com.R.string.key);
		AppConstants.sid = getResources().getString(com.aliyun.cynolia.bbs_zxip_com.R.string.sid);
		AppConstants.webBid = getResources().getString(com.aliyun.cynolia.bbs_zxip_com.R.string.web_bid);
		AppConstants.webSid = getResources().getString(com.aliyun.cynolia.bbs_zxip_com.R.string.web_sid);

		// A JSONException skips the remaining notifier setup, but the stats service is still
		// started.
		try {
			AppState.notifier = StatsManager.getInstance(getApplicationContext());
			AppState.notifier.putAppInfo("sid", AppConstants.sid);
			AppState.notifier.putAppInfo("app_type", AppConstants.appType);
			AppState.notifier.setMerger(new CountAccumulator(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startService(new Intent(getApplicationContext(), StatsService.class));

		// The first updateNetworkType call sets sizeSetting before any broadcast arrives; the
		// receiver then hears screen on/off and connectivity changes.
		AppState.initDirs();
		updateNetworkType(this);
		screenReceiver = new ScreenReceiver(this);
		final IntentFilter inFilter = new IntentFilter();
		inFilter.addAction(Intent.ACTION_SCREEN_OFF);
		inFilter.addAction(Intent.ACTION_SCREEN_ON);
		inFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(screenReceiver, inFilter);

		SharedPreferences prefs = getSharedPreferences(AppConstants.appName, MODE_PRIVATE);
		// The first-launch time is written once and never overwritten; commit writes it
		// synchronously.
		if (!prefs.contains("start_data")) {
			prefs.edit().putLong("start_data", new Date().getTime()).commit();
		}
	}

	@Override
	public Bitmap getImage(String mediaId, String[] options, String event) {
		String id = AliAppInfo.getInstance().buildKey(mediaId, options);
		String path = ImageRequest.resolveCachePathWithParts(id,mediaId, options);
		Bitmap bitmap;
		if (options != null && options.length > 0) {
			try {
				String type = options[0];
				// A missing options[1] or a non-numeric one throws, is caught below, and gives
				// null. With -1 and a type other than "thumb" or "src", no branch returns, and
				// null comes from the end of the method.
				if (Integer.parseInt(options[1]) == -1) {
					if ("thumb".equals(type)) {
						bitmap = BitmapFactory.decodeResource(getResources(), com.aliyun.cynolia.bbs_zxip_com.R.drawable.thumb_other_link);
						ImageCache.put(id + event, bitmap);
						return bitmap;
					} else if ("src".equals(type)) {
						return ImageUtils.loadImage(new ImageRequest(mediaId), event);
					}
				} else {
					// "0" means no size limit; a type other than thumb or src keeps both values
					// and falls through to the direct load below.
					String wd = "0";
					String hd = "0";
					if ("thumb".equals(type)) {
						if (AliAppInfo.getInstance().getImageModeHolder().mode > -1) {
							wd = "160";
							hd = "160";
						} else if ("onLoadingThumb".equals(event)) {
							wd = "160";
							hd = "160";
						} else {
							File cacheFile = new File(path);
							if (cacheFile.exists() && cacheFile.length() > 0) {
								bitmap = ImageUtils.decodeBitmap(path);
								ImageCache.put(id + event, bitmap);
								return bitmap;
							}
							bitmap = BitmapFactory.decodeResource(getResources(), com.aliyun.cynolia.bbs_zxip_com.R.drawable.thumb_normal);
							ImageCache.put(id + event, bitmap);
							return bitmap;
						}
					} else if ("src".equals(type)) {
						// In mode above -1, full images are resized only on a mobile network;
						// otherwise width and height stay "0" and the image loads at original
						// size.
						if (AliAppInfo.getInstance().getImageModeHolder().mode > -1) {
							if (AliAppInfo.getInstance().networkState.networkType == ConnectivityManager.TYPE_MOBILE) {
								wd = "480";
								hd = "480";
							}
						} else {
							wd = "480";
							hd = "480";
						}
					}

					int width = Integer.parseInt(wd);
					int height = Integer.parseInt(hd);

					// When either size is positive, the server is asked for a resized image. The
					// "url" field of its JSON reply is downloaded to the cache path and decoded
					// from there.
					if (width > 0 || height > 0) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("url", mediaId);
						params.put("width", wd);
						params.put("height", hd);
						JSONObject resp = new JSONObject(HttpHelper.request(HttpMethod.Get, "img.get", params).toString());
						ImageUtils.downloadFile(new ImageRequest(resp.getString("url")), "", path);
						bitmap = ImageUtils.decodeBitmap(path);
						// Thumbnails loaded with the "onLoadingThumb" event are cached under a
						// fixed "_PwImageGetter" suffix instead of the event name.
						if ("onLoadingThumb".equals(event)) {
							ImageCache.put(id + "_PwImageGetter", bitmap);
						} else {
							ImageCache.put(id + event, bitmap);
						}
						return bitmap;
					}
					// Without sizes the image is fetched at its own size, by media id.
					bitmap = ImageUtils.loadImage(new ImageRequest(mediaId), "");
					ImageCache.put(id + event, bitmap);
					return bitmap;
				}
			} catch (Exception e) {
				// Every failure ends here and yields null; the trace is printed only when the app
				// is debuggable.
				if (AliAppInfo.getInstance().isDebug())
					e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void onCacheClear() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public String[] getActions() {
		return null;
	}

	@Override
	public void dispatch(Context context, Intent intent) {
		String action = intent.getAction();
		// Only the action packageName + ".URL_CLICK" is handled; any other action is ignored.
		if ((AliAppInfo.getInstance().config.packageName + ".URL_CLICK").equals(action)) {
			Intent viewIntent = null;
			String data = intent.getStringExtra("data");
			Class activity = null;
			// A missing "data" extra, or one matching none of the prefixes, opens nothing.
			if (data == null)
				return;
			// Prefixes are tested in order, so with package "p" the data "p_topic_10" also matches
			// "p_topic_1" and opens ThreadInfoActivity.
			if (data.startsWith(AliAppInfo.getInstance().config.packageName + "_topic_1"))
				activity = ThreadInfoActivity.class;
			else if (data.startsWith(AliAppInfo.getInstance().config.packageName + "_topic_2"))
				activity = ThreadListActivity.class;
			else if (data.startsWith(AliAppInfo.getInstance().config.packageName + "_topic_3") || data.startsWith(AliAppInfo.getInstance().config.packageName + "_personal"))
				activity = UserInfoActivity.class;
			if (activity == null)
				return;
			// User pages need a logged-in user; otherwise a toast is shown and nothing opens.
			if (activity == UserInfoActivity.class && !AppState.isLoggedIn()) {
				Toast.makeText(context, "查看用户信息，需要登录", Toast.LENGTH_LONG).show();
				return;
			}
			viewIntent = new Intent(context, activity);
			// NEW_TASK is required when startActivity is called from a Context that is not an
			// Activity, as a broadcast receiver's may be.
			viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			viewIntent.putExtra("data", data);
			context.startActivity(viewIntent);
		}
	}

	public String getVersionName() {
		// If the package lookup fails, the defaults "0.0.0" here and 0 in getVersionCode are
		// returned.
		String version = "0.0.0";
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public int getVersionCode() {
		int version = 0;
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	protected void finalize() throws Throwable {
		// Removes the receiver that onCreate registered before the object is finalized.
		unregisterReceiver(screenReceiver);
		super.finalize();
	}
}
