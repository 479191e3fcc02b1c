/*
 * Lists one user's microblog posts in a WblogListView that has a load-more footer. The user id
 * comes from the "uid" intent extra, or from AppState.user when that extra is absent. Every
 * load runs a UserWblogTask with a LoadDirection, and userId and cursor (the mid of the last post
 * shown) reach other code only through the static accessors at the end. A result code of 11 from a
 * child activity is passed back up and closes this screen.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.WblogListView;

import unnamed.AppState;
import unnamed.LoadDirection;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.UserWblogTask;

public class UserWblogActivity extends StatsActivity implements View.OnClickListener {

	private WblogListView wblogList;
	private int userId;
	/**
	 * cursor is set to 0 in the constructor and set back to 0 by the menu refresh.
	 */
	private int cursor;
	
	public UserWblogActivity(){
		cursor = 0;
	}
	
	
	public void loadWblogs(LoadDirection direction){
		runTask(new UserWblogTask(this, this, direction));
	}
	
	/**
	 * Only the result code is checked. Setting 11 before finishing passes the same code on to this
	 * activity's own caller.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 11) {
			setResult(11);
			finish();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		case R.id.btn_left:
			finish();
			return;
		case R.id.return_homepage:
			setResult(11);
			finish();
			return;
		// The list gets this activity as its load-more listener in onCreate, and clicks with this
		// id cancel pending tasks and load with LoadDirection.down, leaving cursor as it is.
		case android.R.id.hint:
			AppState.notifier.cancel();
			loadWblogs(LoadDirection.down);
			return;
		}
	}

	


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this)
				.createResources(this).inflate(R.layout.myweibos_list, null));
		wblogList = (WblogListView) findViewById(android.R.id.list);
		((Button) findViewById(R.id.btn_left)).setOnClickListener(this);
		((Button) findViewById(R.id.return_homepage)).setOnClickListener(this);
		// The footer is set up and the listener attached before the first load starts further
		// down.
		wblogList.initAdapter();
		wblogList.setLoadMoreListener(this);
		Intent intent = getIntent();

		// When "uid" is missing, AppState.user must be non-null, because getUid is
		// called on it directly.
		if (intent.hasExtra("uid")) {
			userId = intent.getIntExtra("uid", 0);
		} else {
			userId = AppState.user.getUid();
		}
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

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Home sets result 11 but, unlike UserPostThreadsActivity, does not finish this activity.
		case 1:
			Intent back = new Intent(this, MainActivity.class);
			back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(back, 11);
			setResult(11);
			break;
		case 2:
			// Refresh zeroes cursor before cancelling tasks and reloading; load-more leaves
			// the offset as it is.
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

	public static int getUserId(UserWblogActivity activity) {
        return activity.userId;
    }

    public static int setCursor(UserWblogActivity activity, int cursor) {
        activity.cursor = cursor;
        return cursor;
    }
	public static WblogListView getWblogList(UserWblogActivity activity) {
		return activity.wblogList;
	}

	public static int getCursor(UserWblogActivity activity) {
		return activity.cursor;
	}

}
