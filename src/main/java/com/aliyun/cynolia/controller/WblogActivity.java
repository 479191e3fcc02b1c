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
	private int pageOffset;
	
	/**
	 * Only result codes 13, -1 and 11 reach the request-code switch below, because any other value
	 * returns at once. Example: a login started with request 10 that comes back with 0
	 * (RESULT_CANCELED) returns here, while -1 (RESULT_OK) goes on to open WblogNewActivity.
	 */
	protected void onActivityResult(int i, int j, Intent intent) {
		switch (j) {
		default:
			return;

		case 13:
			finish();
			break;

		case -1:
			break;

		// This case starts MainActivity and finishes, yet the request-code switch below still runs
		// afterward.
		case 11:
			Intent intent1 = new Intent();
			intent1.setClass(this, MainActivity.class);
			startActivity(intent1);
			finish();
			break;
		}
		switch (i) {
		default:
			break;

		// Request 255 reloads the feed from the start with LoadDirection.refresh.
		case 255:
			loadWblogs(LoadDirection.refresh);
			break;

		case 10:
			Intent intent2 = new Intent(this, WblogNewActivity.class);
			intent2.putExtra("flag", "weibo");
			startActivity(intent2);
			break;
		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered.
	 */
	private BroadcastReceiver logoutReceiver;
	
	public void loadWblogs(LoadDirection direction){
		runTask(new WblogLoadTask(this, this, direction));
	}
	public void onClick(View paramView) {
		switch (paramView.getId()) {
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
			
		// Load-more keeps pageOffset and loads with LoadDirection.down.
		case android.R.id.hint:
			AppState.notifier.cancel();
			loadWblogs(LoadDirection.down);
			break;
		}	
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(SkinManager.getInstance(this)
				.createResources(this).inflate(R.layout.wblog, null));
		findViewById(R.id.toolLeftBtn).setOnClickListener(this);
		findViewById(R.id.toolNewWeiboBtn).setOnClickListener(this);
		wblogList = ((WblogListView) findViewById(android.R.id.list));
		wblogList.initAdapter();
		wblogList.setLoadMoreListener(this);
		// The receiver is built with this activity and listens for the action strings "1", "2"
		// and "logout".
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("1");
		intentfilter.addAction("2");
		intentfilter.addAction("logout");
		logoutReceiver = new WblogRefreshReceiver(this);
		registerReceiver(logoutReceiver, intentfilter);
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
		unregisterReceiver(logoutReceiver);
		super.onDestroy();
	}

	public boolean onKeyDown(int i, KeyEvent keyevent) {
		boolean flag;
		// Key code 4 is KEYCODE_BACK. Instead of the default back handling it starts MainActivity
		// and consumes the event without finishing this activity.
		if (i == 4) {
			startActivity(new Intent(this, MainActivity.class));
			flag = true;
		} else {
			flag = super.onKeyDown(i, keyevent);
		}
		return flag;
	}

	public boolean onOptionsItemSelected(MenuItem menuitem) {
		switch (menuitem.getItemId()) {
		case 1:
			Intent back = new Intent(this, MainActivity.class);
			back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(back, 11);
			setResult(11);
			break;
		case 2:
			// Refresh zeroes pageOffset before reloading, unlike the load-more path.
			pageOffset = 0;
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

	public static WblogListView getWblogList(WblogActivity paramWblogActivity) {
		return paramWblogActivity.wblogList;
	}

	public static int getPageOffset(WblogActivity paramWblogActivity) {
		return paramWblogActivity.pageOffset;
	}

	public static int setPageOffset(WblogActivity paramWblogActivity, int paramInt) {
		paramWblogActivity.pageOffset = paramInt;
		return paramInt;
	}

}
