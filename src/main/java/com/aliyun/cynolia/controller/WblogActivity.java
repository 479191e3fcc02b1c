/*
 * Main microblog feed: a WblogListView filled by WblogLoadTask, a toolbar button that opens the
 * composer (or login first), and a broadcast receiver for the actions "1" and "2" that lives
 * as long as the activity. Child results are handled in two passes, first by result code and then
 * by request code. Both the back key and the left toolbar button lead to MainActivity.
 */
package com.aliyun.cynolia.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.WblogListView;

import unnamed.AppState;
import unnamed.LoadDirection;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.WblogLoadTask;
import unnamed.WblogRefreshReceiver;

public class WblogActivity extends StatsActivity implements View.OnClickListener{

	private WblogListView wblogList;
	private int cursor;
	
	/**
	 * Only result codes 13, -1 and 11 reach the request-code switch below, because any other value
	 * returns at once. Example: a login started with request 10 that comes back with 0
	 * (RESULT_CANCELED) returns here, while -1 (RESULT_OK) goes on to open WblogNewActivity.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		default:
			return;

		case 13:
			finish();
			break;

		case RESULT_OK:
			break;

		// This case starts MainActivity and finishes, yet the request-code switch below still runs
		// afterward.
		case 11:
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
			break;
		}
		switch (requestCode) {
		default:
			break;

		// Request 255 reloads the feed from the start with LoadDirection.refresh.
		case 255:
			loadWblogs(LoadDirection.refresh);
			break;

		case 10:
			Intent composeIntent = new Intent(this, WblogNewActivity.class);
			composeIntent.putExtra("flag", "weibo");
			startActivity(composeIntent);
			break;
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered.
	 */
	private BroadcastReceiver refreshReceiver;
	
	public void loadWblogs(LoadDirection direction){
		runTask(new WblogLoadTask(this, this, direction));
	}
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
			
		case R.id.toolLeftBtn:
			// Starts MainActivity for a result and then finishes right away.
			startActivityForResult(new Intent(this, MainActivity.class), 13);
			finish();
			return;
			
		case R.id.toolNewWeiboBtn:
			// A logged-out user is sent to LoginActivity with request 10, so a successful login
			// opens the composer through onActivityResult.
			if (AppState.isLoggedIn()) {
				Intent intent = new Intent(this, WblogNewActivity.class);
				intent.putExtra("flag", "weibo");
				startActivity(intent);
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class), 10);
			}
			break;
			
		// Load-more keeps cursor and loads with LoadDirection.down.
		case android.R.id.hint:
			AppState.notifier.cancel();
			loadWblogs(LoadDirection.down);
			break;
		}	
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this)
				.createResources(this).inflate(R.layout.wblog, null));
		findViewById(R.id.toolLeftBtn).setOnClickListener(this);
		findViewById(R.id.toolNewWeiboBtn).setOnClickListener(this);
		wblogList = (WblogListView) findViewById(android.R.id.list);
		wblogList.initAdapter();
		wblogList.setLoadMoreListener(this);
		// The receiver is built with this activity and listens for the action strings "1", "2"
		// and "logout".
		IntentFilter filter = new IntentFilter();
		filter.addAction("1");
		filter.addAction("2");
		filter.addAction("logout");
		refreshReceiver = new WblogRefreshReceiver(this);
		registerReceiver(refreshReceiver, filter);
		loadWblogs(LoadDirection.refresh);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "首页");
		menu.add(0, 2, 2, "刷新");
		if (AppState.isLoggedIn()) {
			menu.add(0, 3, 3, "注销");
		} else {
			menu.add(0, 3, 3, "登录");
		}
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Instead of the default back handling it starts MainActivity and consumes the event
		// without finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainActivity.class));
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			Intent back = new Intent(this, MainActivity.class);
			back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(back, 11);
			setResult(11);
			break;
		case 2:
			// Refresh zeroes cursor before reloading, unlike the load-more path.
			cursor = 0;
			AppState.notifier.cancel();
			loadWblogs(LoadDirection.refresh);
			break;
		case 3:
			if (AppState.isLoggedIn()) {
				UserInfoActivity.showLogoutDialog(this);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivityForResult(intent, -1);
			}
			break;
		}
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		if (AppState.isLoggedIn()) {
			menu.getItem(2).setTitle("注销");
		} else {
			menu.getItem(2).setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	public static WblogListView getWblogList(WblogActivity activity) {
		return activity.wblogList;
	}

	public static int getCursor(WblogActivity activity) {
		return activity.cursor;
	}

	public static int setCursor(WblogActivity activity, int cursor) {
		activity.cursor = cursor;
		return cursor;
	}

}
