/*
 * Shows the follow list of the user passed in as the serialized "user" extra, under a list header
 * built from that user's avatar, name, gender and rank. Each load runs as a FollowsLoadTask
 * through runTask. The task, adapter and listeners reach this activity's private state only
 * through the static getters and setCursor at the end. Result code 11 is passed back up and ends the
 * activity, so a jump to the main screen also closes every screen opened from here.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;
import com.aliyun.cynolia.view.LoadingCheckBox;
import com.cynolia.ui.view.PwImageView;

import unnamed.AuthorInfo;
import unnamed.AppState;
import unnamed.ImageRequest;
import unnamed.CheckChangeListener;
import unnamed.FollowsAdapter;
import unnamed.FollowsItemClickListener;
import unnamed.FollowsLoadTask;
import unnamed.FollowsUserClickListener;
import unnamed.LoadDirection;
import unnamed.SkinManager;
import unnamed.StatsActivity;

public class FollowsActivity extends StatsActivity implements
		View.OnClickListener, CheckChangeListener {
	private FollowsAdapter adapter;
	/**
	 * Cursor of the next load, the uid of the last follow shown; it is written only through
	 * setCursor and read through getCursor.
	 */
	private int cursor;
	private LoadMoreListView listView;
	private AuthorInfo user;
	public boolean loading = false;
	private LinearLayout headerView;

	/**
	 * Each call starts a new FollowsLoadTask with this activity passed twice, once as context and
	 * once as owner. The refresh direction is used on create and from the menu; the down direction
	 * is used from the hint view.
	 */
	public void load(LoadDirection dir) {
		runTask(new FollowsLoadTask(this, this, dir));
	}

	@Override
	public boolean onCheckChanged(LoadingCheckBox checkBox, boolean oldChecked) {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child screen that ended with code 11 makes this one end with 11 as well, so the code
		// keeps travelling back through the stack.
		if (resultCode == 11) {
			setResult(11);
			finish();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.return_homepage://跳到首页
			// The main screen is brought up with CLEAR_TOP, and this screen still sets 11 and
			// finishes itself.
			Intent intent = new Intent(FollowsActivity.this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 11);
			setResult(11);
			finish();
			break;
		case android.R.id.hint:
			// The notifier is cleared before more items are loaded downward.
			AppState.notifier.reset();
			load(LoadDirection.down);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this).createResources(this)
				.inflate(R.layout.follow_list, null));

		// The extra must be present, because avatar, username, gender, rank and uid are read from
		// it below without a null check.
		user = (AuthorInfo) getIntent().getSerializableExtra("user");
		listView = (LoadMoreListView) findViewById(android.R.id.list);
		listView.setLoadMoreListener(this);

		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.user_detail_header, null);// 把头像，名字，性别什么初始化放进header里面
		PwImageView image = (PwImageView) headerView
				.findViewById(R.id.img_user_icon);
		image.setSource(new ImageRequest(user.icon, 1), "");
		((TextView) headerView.findViewById(R.id.username)).setText(user.username);
		// Gender 1 and 2 each show a one-character label. Any other value hides the gender view
		// and leaves the blank placeholder text.
		String gender = " ";
		if (user.gender == 1) {
			headerView.findViewById(R.id.gender).setVisibility(View.VISIBLE);
			gender = "男";
		} else if (user.gender == 2) {
			headerView.findViewById(R.id.gender).setVisibility(View.VISIBLE);
			gender = "女";
		} else {
			headerView.findViewById(R.id.gender).setVisibility(View.GONE);
		}
		((TextView) headerView.findViewById(R.id.gender)).setText(gender);
		((TextView) headerView.findViewById(R.id.rank)).setText(user.level);
		listView.addHeaderView(headerView);// 加到listview的头部

		headerView.setOnClickListener(new FollowsUserClickListener(this));

		((Button) findViewById(R.id.btn_left)).setOnClickListener(this);
		((Button) findViewById(R.id.return_homepage)).setOnClickListener(this);

		adapter = new FollowsAdapter(this);
		listView.setAdapter(adapter);

		// The title names the list as the signed-in user's own follows when the shown uid equals
		// the logged-in uid, and as a general follow list otherwise.
		if (user.uid == AppState.user.getUid()) {
			((TextView) findViewById(R.id.myfollow_title)).setText("我的关注");
		} else {
			((TextView) findViewById(R.id.myfollow_title)).setText("关注列表");
		}
		listView.setOnItemClickListener(new FollowsItemClickListener(this));
		// The header starts hidden, and the first load uses the refresh direction.
		headerView.setVisibility(View.GONE);
		load(LoadDirection.refresh);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 3 are the ones switched on in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, 1, "首页");
		menu.add(Menu.NONE, 2, 2, "刷新");
		if (AppState.isLoggedIn()) {
			menu.add(Menu.NONE, 3, 3, "注销");
		} else {
			menu.add(Menu.NONE, 3, 3, "登录");
		}
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case 1:
			Intent intent = new Intent(FollowsActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 11);
			setResult(11);
			finish();
			break;
		case 2:
			AppState.notifier.reset();
			load(LoadDirection.refresh);
			break;
		case 3:
			if (AppState.isLoggedIn()) {
				UserInfoActivity.showLogoutDialog(this);
			} else {
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				// A negative request code means no result comes back to onActivityResult.
				startActivityForResult(loginIntent, -1);
			}
			break;
		default:
			break;
		}
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		if (AppState.isLoggedIn()) {
			// Index 2 is the third item, the one added with id 3. Its title is set again each time
			// the menu is shown, since the login state can change after the menu was built.
			menu.getItem(2).setTitle("注销");
		} else {
			menu.getItem(2).setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * These static accessors let the load task and the listeners read and write this activity's
	 * private fields.
	 */
	public static int setCursor(FollowsActivity activity, int cursor) {
		activity.cursor = cursor;
		return cursor;
	}

	public static AuthorInfo getUser(FollowsActivity activity) {
		return activity.user;
	}

	public static FollowsAdapter getAdapter(FollowsActivity activity) {
		return activity.adapter;
	}

	public static int getCursor(FollowsActivity activity) {
		return activity.cursor;
	}

	public static LinearLayout getHeaderView(FollowsActivity activity) {
		return activity.headerView;
	}

	public static LoadMoreListView getListView(FollowsActivity activity) {
		return activity.listView;
	}
	
}
