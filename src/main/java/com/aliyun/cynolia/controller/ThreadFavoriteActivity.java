/*
 * Shows a paged list of favorite threads. onCreate inflates a skinned layout, attaches a
 * ThreadFavoriteAdapter with context-menu and item-click handlers, and starts a
 * FavoriteRefreshTask for page 1. The previous and next arrows move page by one, disable both
 * arrows and run another refresh. The options menu offers home, refresh, and a login or logout
 * entry that is retitled each time the menu is shown. Paging counters, view references and the
 * adapter are private fields exposed through static accessors that take the activity.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.AppState;
import unnamed.UnfavorThreadTask;
import unnamed.FavoriteRefreshTask;
import unnamed.LoadDirection;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.ThreadFavoriteAdapter;
import unnamed.ThreadFavoriteContextMenu;
import unnamed.ThreadFavoriteItemClickListener;

public class ThreadFavoriteActivity extends StatsActivity implements View.OnClickListener{
	/**
	 * Public and static, so every instance shares it; nothing in this class reads or writes it.
	 */
	public static int selectedTid;
	private ListView listView;
	private LinearLayout progressLayout;
	private TextView emptyView;
	private TextView tipText;
	private ThreadFavoriteAdapter adapter;
	/**
	 * Public and starts false; this class never changes it.
	 */
	public boolean loading = false;
	/**
	 * Set to 1 in onCreate and moved only by the arrow buttons. No bounds are checked here, so
	 * keeping it in range depends on which arrows are enabled.
	 */
	private int page;
	/**
	 * selectedPosition, lastPage and threadCount are written only through their static setters and
	 * are never read inside this class.
	 */
	private int selectedPosition;
	private int lastPage;
	private ImageView prevButton;
	private ImageView nextButton;
	private int threadCount;
	private TextView pageCountView;

	public static int setThreadCount(final ThreadFavoriteActivity activity,
			final int value) {
		return activity.threadCount = value;
	}

	public static ThreadFavoriteAdapter getAdapter(
			final ThreadFavoriteActivity activity) {
		return activity.adapter;
	}

	/**
	 * Static entry to the private loadFavorites, which runs a UnfavorThreadTask rather than the
	 * FavoriteRefreshTask used by the buttons and menu.
	 */
	public static void reloadFavorites(final ThreadFavoriteActivity activity) {
		activity.loadFavorites();
	}

	public static int getThreadCount(final ThreadFavoriteActivity activity) {
		return activity.threadCount;
	}

	private void loadFavorites() {
		runTask(new UnfavorThreadTask(this, this));
	}

	public static int setSelectedPosition(final ThreadFavoriteActivity activity,
			final int value) {
		return activity.selectedPosition = value;
	}

	public static int getPage(final ThreadFavoriteActivity activity) {
		return activity.page;
	}

	public static int setLastPage(final ThreadFavoriteActivity activity,
			final int value) {
		return activity.lastPage = value;
	}

	public static int getLastPage(final ThreadFavoriteActivity activity) {
		return activity.lastPage;
	}

	public static ImageView getPrevButton(final ThreadFavoriteActivity activity) {
		return activity.prevButton;
	}
	public static int getSelectedPosition(final ThreadFavoriteActivity activity){
		return activity.selectedPosition;
	}

	public static ImageView getNextButton(final ThreadFavoriteActivity activity) {
		return activity.nextButton;
	}

	public static TextView getPageCountView(
			final ThreadFavoriteActivity activity) {
		return activity.pageCountView;
	}

	public static TextView getEmptyView(final ThreadFavoriteActivity activity) {
		return activity.emptyView;
	}

	public static ListView getListView(final ThreadFavoriteActivity activity) {
		return activity.listView;
	}

	/**
	 * The target page is not an argument, so page must already hold the wanted value before this
	 * call, which is why the arrow handlers change it first.
	 */
	public void refreshFavorites(LoadDirection direction) {
		runTask(new FavoriteRefreshTask(this, this, direction));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.threadfavorite, null));

		// Reset on every creation, so a recreated activity starts again at page 1.
		page = 1;
		listView = (ListView) findViewById(android.R.id.list);
		progressLayout = (LinearLayout) findViewById(R.id.progress_loading);

		((Button) findViewById(R.id.toolLeftBtn)).setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.tfav_nodata);
		tipText = (TextView) findViewById(R.id.tooltext);
		tipText.setText(R.string.more_favor_thread);

		adapter = new ThreadFavoriteAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnCreateContextMenuListener(new ThreadFavoriteContextMenu(
				this));
		listView.setOnItemClickListener(new ThreadFavoriteItemClickListener(
				this));
		prevButton = (ImageView) findViewById(R.id.btn_page_pre);
		prevButton.setOnClickListener(this);
		nextButton = (ImageView) findViewById(R.id.btn_page_next);
		nextButton.setOnClickListener(this);
		pageCountView = (TextView) findViewById(R.id.tv_page_count);
		refreshFavorites(LoadDirection.refresh);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 3 match the cases in onOptionsItemSelected; the titles mean home, refresh,
		// and logout or login.
		menu.add(Menu.NONE, 1, 1, "首页");
		menu.add(Menu.NONE, 2, 2, "刷新");
		if (AppState.isLoggedIn()) {
			menu.add(Menu.NONE, 3, 3, "注销");
		} else {
			menu.add(Menu.NONE, 3, 3, "登录");
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Returns to MainActivity while clearing the activities above it, sets result code 11 for
		// whoever started this screen, and then closes it.
		case 1:
			Intent intent = new Intent(ThreadFavoriteActivity.this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 11);
			setResult(11);
			finish();
			break;
		case 2:
			AppState.notifier.notifyAction();
			refreshFavorites(LoadDirection.refresh);
			break;
		case 3:
			if (AppState.isLoggedIn()) {
				UserInfoActivity.showLogoutDialog(this);
			} else {
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				// A negative request code makes this a plain start, so no onActivityResult is
				// delivered for it.
				startActivityForResult(loginIntent, -1);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (AppState.isLoggedIn()) {
			// getItem(2) is the third item added, the one with id 3. Its title is updated here
			// because onCreateOptionsMenu runs once, while the login state can change afterwards.
			menu.getItem(2).setTitle("注销");
		} else {
			menu.getItem(2).setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolLeftBtn:
			this.finish();
			break;
		// Both arrows are disabled so repeated taps cannot start overlapping loads. This class
		// never re-enables them; they are reachable only through getPrevButton and getNextButton.
		case R.id.btn_page_pre:
			AppState.notifier.notifyAction();
			page--;
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
			refreshFavorites(LoadDirection.refresh);
			break;
		// Same as the previous arrow but with page going up. Disabling the arrows before page++
		// gives the same result, since both steps finish before the task starts.
		case R.id.btn_page_next:
			AppState.notifier.notifyAction();
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
			page++;
			refreshFavorites(LoadDirection.refresh);
			break;
		default:
			break;
		}
	}

}
