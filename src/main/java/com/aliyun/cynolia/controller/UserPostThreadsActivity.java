/*
 * Shows one author's threads as a paged list. onCreate reads an AuthorInfo from the "user" intent
 * extra, fills a profile header that starts hidden, attaches the adapter and starts a
 * UserThreadsTask with LoadDirection.refresh. The previous and next image buttons cancel all
 * pending tasks through AppState.notifier, disable both buttons, move pageIndex by one and
 * start another refresh task. The views, adapter, page and item totals are private fields that
 * other code reaches only through the static get/set methods at the end, each taking the activity
 * instance. The options menu has home, refresh and a third item whose title follows
 * AppState.isLoggedIn().
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.cynolia.ui.view.PwImageView;

import unnamed.AuthorInfo;
import unnamed.ImageRequest;
import unnamed.AppState;
import unnamed.LoadDirection;
import unnamed.PostAuthorClickListener;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.UserThreadItemClickListener;
import unnamed.UserThreadsAdapter;
import unnamed.UserThreadsTask;

public class UserPostThreadsActivity extends StatsActivity implements View.OnClickListener {

	private ListView threadList;
	private LinearLayout headerView;
	private LinearLayout loadingView;
	private TextView pageCountText;
	private ImageView nextPageButton;
	private ImageView prevPageButton;
	private TextView titleText;
	private TextView emptyView;
	
	public boolean refreshing = false;
	/**
	 * Every load goes through runTask with a fresh task that is given this activity for both
	 * constructor arguments; the direction is passed on unchanged.
	 */
	public void loadThreads(LoadDirection direction){
		runTask(new UserThreadsTask(this,this,direction));
	}
	/**
	 * Unrelated view ids reach the default case and do nothing; toolLeftBtn, the last case, only
	 * closes the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		case R.id.btn_page_next:
			// Pending tasks are cancelled before the page changes. This class never re-enables the
			// two buttons itself; they are reachable through getPrevPageButton and
			// getNextPageButton.
			AppState.notifier.cancel();
			this.prevPageButton.setEnabled(false);
			this.nextPageButton.setEnabled(false);
			// Example: on page 1 a tap moves pageIndex to 2 and reloads with the same refresh
			// direction that the first load uses.
			this.pageIndex = this.pageIndex + 1;
			loadThreads(LoadDirection.refresh);
			return;
		case R.id.btn_page_pre:
			AppState.notifier.cancel();
			// Mirror of the next case, with the steps in a different order: pageIndex drops by
			// one, e.g. from 3 to 2, before both buttons are disabled and the reload starts.
			this.pageIndex = this.pageIndex - 1;
			this.prevPageButton.setEnabled(false);
			this.nextPageButton.setEnabled(false);
			loadThreads(LoadDirection.refresh);
			return;
		case R.id.toolLeftBtn:
			finish();
		}
	}
		
	private AuthorInfo user;
	private UserThreadsAdapter adapter;
	/**
	 * pageTotal and itemTotal are assigned only through the static setters below; no method of
	 * this class writes them otherwise.
	 */
	private int pageTotal;
	private int itemTotal;
	/**
	 * One-based page number: it is set to 1 in onCreate and changed only by the page buttons.
	 */
	private int pageIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated through the LayoutInflater that SkinManager's createResources
		// returns, and the resulting view is passed to setContentView.
		setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.threadfavorite, null));
		pageIndex = 1;
		threadList = (ListView) findViewById(android.R.id.list);
		loadingView = (LinearLayout) findViewById(R.id.progress_loading);
		((Button) findViewById(R.id.toolLeftBtn)).setOnClickListener(this);
		prevPageButton = (ImageView) findViewById(R.id.btn_page_pre);
		prevPageButton.setOnClickListener(this);
		nextPageButton = (ImageView) findViewById(R.id.btn_page_next);
		nextPageButton.setOnClickListener(this);
		pageCountText = (TextView) findViewById(R.id.tv_page_count);
		emptyView = (TextView) findViewById(R.id.tfav_nodata);
		titleText = (TextView) findViewById(R.id.tooltext);
		titleText.setText(R.string.profile_title);
		adapter = new UserThreadsAdapter(this);
		// Precondition: the launching intent must carry a serializable AuthorInfo under "user",
		// because its fields are used just below with no null check.
		user = (AuthorInfo) getIntent().getSerializableExtra("user");
		headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.user_detail_header, null);
		((PwImageView) headerView.findViewById(R.id.img_user_icon)).setSource(new ImageRequest(user.icon, 1), "");
		((TextView) headerView.findViewById(R.id.username)).setText(user.username);
		// Gender 1 or 2 picks a label and shows the view. Any other value hides it and leaves the
		// text empty.
		String sex = "";
		if (user.gender == 1) {
			headerView.findViewById(R.id.gender).setVisibility(View.VISIBLE);
			sex = "男";
		} else if (user.gender == 2) {
			headerView.findViewById(R.id.gender).setVisibility(View.VISIBLE);
			sex = "女";
		} else {
			headerView.findViewById(R.id.gender).setVisibility(View.GONE);
		}
		((TextView) headerView.findViewById(R.id.gender)).setText(sex);
		((TextView) headerView.findViewById(R.id.rank)).setText(user.level);
		// The header is added before setAdapter. Older Android ListView versions reject
		// addHeaderView once an adapter is set.
		threadList.addHeaderView(headerView);
		headerView.setOnClickListener(new PostAuthorClickListener(this));
		threadList.setAdapter(adapter);
		threadList.setOnItemClickListener(new UserThreadItemClickListener(this));
		// The header starts GONE, so the profile stays hidden until code holding getHeaderView
		// makes it visible.
		headerView.setVisibility(View.GONE);
		loadThreads(LoadDirection.refresh);
	}

	/**
	 * Item ids 1 to 3 match the cases in onOptionsItemSelected. Only the third item's title
	 * depends on login state.
	 */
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
		case 1:
			// Home clears the stack above MainActivity, sets result 11 for this activity's caller
			// and finishes.
			Intent back = new Intent(this, MainActivity.class);
			back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(back, 11);
			setResult(11);
			finish();
			break;
		case 2:
			// Refresh keeps pageIndex, so it reloads the page currently shown.
			AppState.notifier.cancel();
			loadThreads(LoadDirection.refresh);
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

	/**
	 * getItem(2) is the third item added in onCreateOptionsMenu. It is retitled every time the
	 * menu is prepared because the login state can change while this activity is alive.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (AppState.isLoggedIn()) {
			menu.getItem(2).setTitle("注销");
		} else {
			menu.getItem(2).setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * The static setters return the stored value, so a caller can assign it and use it in one
	 * expression.
	 */
	public static int setPageTotal(UserPostThreadsActivity activity,int pageTotal) {
		return activity.pageTotal = pageTotal;
	}
	public static int getPageTotal(UserPostThreadsActivity activity) {
		return activity.pageTotal;
	}
	public static AuthorInfo getUser(UserPostThreadsActivity activity) {
		return activity.user;
	}
	public static TextView getEmptyView(UserPostThreadsActivity activity) {
		return activity.emptyView;
	}
	public static ListView getThreadList(UserPostThreadsActivity activity) {
		return activity.threadList;
	}
	public static int setItemTotal(UserPostThreadsActivity activity,int itemTotal) {
		return activity.itemTotal = itemTotal;
	}
	public static ImageView getNextPageButton(UserPostThreadsActivity activity) {
		return activity.nextPageButton;
	}
	public static UserThreadsAdapter getAdapter(UserPostThreadsActivity activity) {
		return activity.adapter;
	}
	public static TextView getPageCountText(UserPostThreadsActivity activity) {
		return activity.pageCountText;
	}
	public static ImageView getPrevPageButton(UserPostThreadsActivity activity) {
		return activity.prevPageButton;
	}
	public static LinearLayout getHeaderView(UserPostThreadsActivity activity) {
		return activity.headerView;
	}
	public static int getPageIndex(UserPostThreadsActivity activity) {
		return activity.pageIndex;
	}
	public static int getItemTotal(UserPostThreadsActivity activity) {
		return activity.itemTotal;
	}
}
