/*
 * Shows the forum boards in an expandable list and reloads them with a ForumsLoadTask on create,
 * on result code 12 and on broadcasts handled by ForumsUpdateReceiver. A single board is loaded
 * with a ForumBoardTask. Helper classes reach the adapter, list, options, handler and tab menu
 * through the static getters. The options menu is replaced by a TabMenu popup, which onResume
 * rebuilds so that its last entry matches the login state.
 */
package com.aliyun.cynolia.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.TabMenu;

import unnamed.ForumBoard;
import unnamed.ForumBoardTask;
import unnamed.ForumChildClickListener;
import unnamed.ForumExpandableAdapter;
import unnamed.ForumLongClickListener;
import unnamed.ForumMenuClickListener;
import unnamed.ForumsLoadTask;
import unnamed.ForumsUpdateReceiver;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.TextItemAdapter;
import unnamed.AppState;

public class ForumsActivity extends StatsActivity implements View.OnClickListener {

	private BroadcastReceiver receiver;
	private ExpandableListView listView;
	private ForumExpandableAdapter adapter;
	private String[] options = new String[] { "打开", "收藏版块", "取消" };
	private TabMenu tabMenu;
	private TextItemAdapter menuAdapter;
	private Handler handler = new Handler();
	/**
	 * This is true unless the launching intent sets GuessLove to false. It decides whether the
	 * left button closes this screen or opens the main screen.
	 */
	private Boolean guessLove = false;

	public static ForumExpandableAdapter getAdapter(ForumsActivity activity) {
		return activity.adapter;
	}

	/**
	 * Static bridge to the private loader; notCache is passed straight to the ForumBoardTask.
	 */
	public static void loadData(ForumsActivity activity, boolean notCache, ForumBoard board) {
		activity.loadData(notCache, board);
	}

	private void loadData(boolean notCache, ForumBoard board) {
		runTask(new ForumBoardTask(this, this, notCache, board));
	}

	public static ExpandableListView getListView(ForumsActivity activity) {
		return activity.listView;
	}

	public static String[] getOptions(ForumsActivity activity) {
		return activity.options;
	}

	public static Handler getHandler(ForumsActivity activity) {
		return activity.handler;
	}

	public static TabMenu getTabMenu(ForumsActivity activity) {
		return activity.tabMenu;
	}

	public void reload() {
		runTask(new ForumsLoadTask(this, this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 12 has an effect, which is a full reload.
		switch (resultCode) {
		case 12:
			reload();
			break;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			if (guessLove) {
				this.finish();
			} else {
				startActivity(new Intent(this, MainActivity.class));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this).createResources(this)
				.inflate(R.layout.forum, null));
		findViewById(R.id.btn_left).setOnClickListener(this);

		listView = (ExpandableListView) findViewById(android.R.id.list);
		// Zero indicator bounds leave no room for the group expand indicator.
		listView.setFadingEdgeLength(0);
		listView.setIndicatorBounds(0, 0);

		guessLove = getIntent().getBooleanExtra("GuessLove", true);
		adapter = new ForumExpandableAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new ForumChildClickListener(this));
		listView.setOnItemLongClickListener(new ForumLongClickListener(this));

		// The receiver listens for two actions. It is registered here and unregistered in
		// onDestroy, so each create is paired with one destroy.
		receiver = new ForumsUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("1");
		filter.addAction("2");
		registerReceiver(receiver, filter);

		reload();

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// One placeholder item gives the system menu something to open; onMenuOpened then shows
		// the TabMenu instead.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the main screen and consumes the key, so the back key never finishes
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (tabMenu != null) {
			if (tabMenu.isShowing()) {
				tabMenu.dismiss();
			} else {
				tabMenu.showAtLocation((View) findViewById(R.id.forum_layout),
						Gravity.BOTTOM, 0, 0);
			}
		}
		// Returning false keeps the system options menu from showing, which leaves only the popup
		// toggled above.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Row 0 ends with the logout label and is used when signed in; row 1 ends with the login
		// label. A new adapter and a new TabMenu are built on every resume.
		String[][] menuTitleSets = new String[][] {
				new String[] { "首页", "刷新", "搜索", "注销" },
				new String[] { "首页", "刷新", "搜索", "登录" } };
		String[] menuTitles = menuTitleSets[0];
		if (AppState.isLoggedIn()) {
			menuTitles = menuTitleSets[0];
		} else {
			menuTitles = menuTitleSets[1];
		}
		menuAdapter = new TextItemAdapter(this, menuTitles, 15,
				Color.BLACK);
		tabMenu = new TabMenu(this, new ForumMenuClickListener(this),
				menuAdapter);
		tabMenu.update();
	}
	
}
