/*
 * The main screen: the user's name and unread badges, buttons to the boards, the micro-blog, the
 * message centre and the More menu, and one thread list that shows the hot threads (first the ones
 * the start-up loaded), the latest threads or a keyword search, as the main_tab choice picks. While
 * logged in a MessageNotifier polls the unread counts on its own thread. Helper classes reach the
 * views and state through the static getters.
 */
package com.aliyun.cynolia.controller;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.sdk.stats.service.StatsService;
import com.aliyun.cynolia.view.LoadMoreListView;

import unnamed.AppState;
import unnamed.ExitCancelListener;
import unnamed.ExitType;
import unnamed.ExitTypeLoadResultSwitchMap;
import unnamed.HotThreadsLoader;
import unnamed.LoadDirection;
import unnamed.LogoutDialogListener;
import unnamed.MainListLoadTask;
import unnamed.MainStatusReceiver;
import unnamed.MessageNotifier;
import unnamed.PageLoader;
import unnamed.SkinManager;
import unnamed.SortModeChangeListener;
import unnamed.StatsActivity;
import unnamed.ThreadItemClickListener;
import unnamed.ThreadListAdapter;
import unnamed.ThreadPageLoader;
import unnamed.LatestThreadsLoader;

public class MainActivity extends StatsActivity implements View.OnClickListener {

	/** The list modes, the integer tags of main_tab's radio buttons. */
	private static final int MODE_HOT = 0;
	private static final int MODE_LATEST = 1;
	private static final int MODE_SEARCH = 2;

	public Handler handler = new Handler();

	private TextView usernameView;
	private TextView newFansView;
	private TextView messageCountView;
	private View unreadIndicator;
	private View searchBar;
	private EditText searchEdit;
	private TextView searchCountView;
	private TextView noDataView;
	private RadioGroup tabGroup;
	private LoadMoreListView threadList;
	private ThreadListAdapter threadAdapter;
	private PageLoader hotLoader;
	private PageLoader latestLoader;
	private int sortMode = MODE_HOT;
	private int currentTab = MODE_HOT;
	/** searchTotal[0] receives the number of threads a search finds. */
	private int[] searchTotal = new int[1];
	/** MessageNotifier waits on it between polls; the status broadcasts wake it. */
	private final Object pollLock = new Object();
	private Notification notification;
	private MainStatusReceiver statusReceiver;
	private Thread notifierThread;

	public static ThreadListAdapter getThreadAdapter(MainActivity activity) {
		return activity.threadAdapter;
	}

	public static LoadMoreListView getThreadList(MainActivity activity) {
		return activity.threadList;
	}

	public static int[] getSearchTotal(MainActivity activity) {
		return activity.searchTotal;
	}

	public static TextView getSearchCountView(MainActivity activity) {
		return activity.searchCountView;
	}

	public static TextView getNoDataView(MainActivity activity) {
		return activity.noDataView;
	}

	public static void setSortMode(MainActivity activity, int sortMode) {
		activity.sortMode = sortMode;
	}

	public static int getCurrentTab(MainActivity activity) {
		return activity.currentTab;
	}

	/**
	 * Shows the list of the current sort mode: the hot or the latest threads load again; the
	 * search mode shows the search bar and waits for a word.
	 */
	public static void switchTab(MainActivity activity, int tab) {
		activity.currentTab = tab;
		activity.searchCountView.setVisibility(View.GONE);
		activity.noDataView.setVisibility(View.GONE);
		if (activity.sortMode == MODE_SEARCH) {
			activity.searchBar.setVisibility(View.VISIBLE);
			activity.threadAdapter.source = null;
			activity.threadAdapter.notifyDataSetChanged();
			activity.threadList.hideFooter();
		} else {
			activity.searchBar.setVisibility(View.GONE);
			activity.hideKeyboard(activity.searchEdit);
			activity.loadList(activity.sortMode == MODE_LATEST ? activity.latestLoader : activity.hotLoader, LoadDirection.refresh);
		}
	}

	public static TextView getMessageCountView(MainActivity activity) {
		return activity.messageCountView;
	}

	public static View getUnreadIndicator(MainActivity activity) {
		return activity.unreadIndicator;
	}

	public static TextView getNewFansView(MainActivity activity) {
		return activity.newFansView;
	}

	public static TextView getUsernameView(MainActivity activity) {
		return activity.usernameView;
	}

	public static Object getPollLock(MainActivity activity) {
		return activity.pollLock;
	}

	public static Notification getNotification(MainActivity activity) {
		return activity.notification;
	}

	public static void setNotification(MainActivity activity, Notification notification) {
		activity.notification = notification;
	}

	private void loadList(PageLoader loader, LoadDirection direction) {
		threadAdapter.source = loader;
		threadAdapter.notifyDataSetChanged();
		runTask(new MainListLoadTask(this, this, loader, direction));
	}

	/**
	 * Shows the logged-in user's name and starts polling the unread counts, once.
	 */
	public void loadUserInfo() {
		usernameView.setText(AppState.user.getUsername());
		if (notifierThread == null || !notifierThread.isAlive()) {
			notifierThread = new Thread(new MessageNotifier(this));
			notifierThread.start();
		}
	}

	/**
	 * exit and logout ask first; finish ends the app: the notification goes, and stopping the
	 * statistics service ends the process.
	 */
	public void handleExit(ExitType type) {
		switch (ExitTypeLoadResultSwitchMap.EXIT_TYPE[type.ordinal()]) {
		case 1:
			new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage(R.string.exit_ask)
					.setPositiveButton(R.string.new_exit_yes, new LogoutDialogListener(this, ExitType.exit))
					.setNegativeButton(R.string.new_exit_no, new ExitCancelListener(this)).create().show();
			break;
		case 2:
			new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage(R.string.account_dialog)
					.setPositiveButton(R.string.new_exit_yes, new LogoutDialogListener(this, ExitType.logout))
					.setNegativeButton(R.string.new_exit_no, new ExitCancelListener(this)).create().show();
			break;
		case 3:
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
			stopService(new Intent(this, StatsService.class));
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.main, null));
		usernameView = (TextView) findViewById(R.id.txt_user);
		newFansView = (TextView) findViewById(R.id.new_fans);
		messageCountView = (TextView) findViewById(R.id.new_msg);
		unreadIndicator = findViewById(R.id.new_wblog);
		searchBar = findViewById(R.id.search_thread);
		searchEdit = (EditText) findViewById(R.id.et_search_subject);
		searchCountView = (TextView) findViewById(R.id.tv_search_count);
		noDataView = (TextView) findViewById(R.id.tv_nodata);
		tabGroup = (RadioGroup) findViewById(R.id.main_tab);
		threadList = (LoadMoreListView) findViewById(android.R.id.list);
		for (int id : new int[] { R.id.btn_main_forum, R.id.btn_main_wblog, R.id.btn_main_message, R.id.btn_main_more, R.id.btn_search, R.id.btn_back })
			findViewById(id).setOnClickListener(this);

		hotLoader = new HotThreadsLoader(this);
		hotLoader.items = AppState.homeThreads;
		latestLoader = new LatestThreadsLoader(this);
		threadAdapter = new ThreadListAdapter(this);
		threadAdapter.source = hotLoader;
		threadList.setAdapter(threadAdapter);
		threadList.setOnItemClickListener(new ThreadItemClickListener(this));
		threadList.setLoadMoreListener(this);
		tabGroup.setOnCheckedChangeListener(new SortModeChangeListener(this));

		statusReceiver = new MainStatusReceiver(this);
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] { "1", "2", "3", "4" })
			filter.addAction(action);
		registerReceiver(statusReceiver, filter);

		if (AppState.isLoggedIn() && AppState.user != null)
			loadUserInfo();
		else
			usernameView.setText("未登录");
		if (AppState.homeThreads != null && AppState.homeThreads.size() > 0)
			threadList.showLoadMore();
		else
			loadList(hotLoader, LoadDirection.refresh);
		showTab(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showTab(intent);
	}

	/**
	 * The notification opens the screen at the list its tabIndex extra names.
	 */
	private void showTab(Intent intent) {
		if (intent.hasExtra("tabIndex")) {
			View tab = tabGroup.findViewWithTag(String.valueOf(intent.getIntExtra("tabIndex", MODE_HOT)));
			if (tab != null)
				((RadioButton) tab).setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_forum:
			startActivity(new Intent(this, ForumsActivity.class));
			break;
		case R.id.btn_main_wblog:
			startActivity(new Intent(this, WblogActivity.class));
			break;
		case R.id.btn_main_message:
			startActivity(new Intent(this, MessageActivity.class));
			break;
		case R.id.btn_main_more:
			startActivityForResult(new Intent(this, MoreActivity.class), 11);
			break;
		case R.id.btn_search:
			String keyword = searchEdit.getText().toString().trim();
			if (keyword.length() == 0) {
				Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
				break;
			}
			hideKeyboard(searchEdit);
			loadList(new ThreadPageLoader(this, keyword), LoadDirection.refresh);
			break;
		case R.id.btn_back:
			((RadioButton) findViewById(R.id.btn_radio_0)).setChecked(true);
			break;
		case android.R.id.hint:
			if (threadAdapter.source != null)
				loadList(threadAdapter.source, LoadDirection.down);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The More menu's 退出应用 answers 13.
		if (resultCode == 13)
			handleExit(ExitType.finish);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleExit(ExitType.exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		if (AppState.isLoggedIn())
			menu.add(0, 1, 0, R.string.main_cancellation);
		menu.add(0, 2, 0, R.string.main_exit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		handleExit(item.getItemId() == 1 ? ExitType.logout : ExitType.exit);
		return true;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(statusReceiver);
		super.onDestroy();
	}
}
