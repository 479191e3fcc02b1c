/*
 * Message centre: one list over three tabs on the msg_type radio group (0 private messages, 1
 * posts that mention the user, 2 comments on the user's posts; each radio button's tag is its tab
 * index). The selected tab loads its pages through MessageLoadTask and builds its own rows;
 * MessageTabAdapter shows the selected tab's items. A logged-out user sees the login prompt instead
 * of the list. MessageReceiver reloads on login ("1"), clears the tabs on "logout" and follows the
 * unread counts when a conversation is opened ("MSG_UNREAD_UPDATE").
 */
package com.aliyun.cynolia.controller;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;

import java.util.List;

import unnamed.AppState;
import unnamed.CommentTab;
import unnamed.LoadDirection;
import unnamed.MessageItemClickListener;
import unnamed.MessageListTab;
import unnamed.MessageLoadTask;
import unnamed.MessageReceiver;
import unnamed.MessageTab;
import unnamed.MessageTabAdapter;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.TabCheckListener;
import unnamed.TaskResult;
import unnamed.WblogTab;

public class MessageActivity extends StatsActivity implements View.OnClickListener {

	/**
	 * Indexed by the radio buttons' tags: 0 messages, 1 mentions, 2 comments.
	 */
	private MessageTab[] tabs = {new MessageListTab(this), new WblogTab(this), new CommentTab(this)};
	private int selectedTab;
	private LoadMoreListView messageList;
	private MessageTabAdapter adapter;
	/**
	 * The write button's icon; shown only on the message tab.
	 */
	private View tabToolView;
	/**
	 * The write button; active only on the message tab.
	 */
	private Button rightButton;
	private View loginLayout;
	private BroadcastReceiver messageReceiver;

	public static MessageTab[] getTabs(MessageActivity activity) {
		return activity.tabs;
	}

	public static int getSelectedTab(MessageActivity activity) {
		return activity.selectedTab;
	}

	public static int setSelectedTab(MessageActivity activity, int selectedTab) {
		activity.selectedTab = selectedTab;
		return selectedTab;
	}

	public static LoadMoreListView getMessageList(MessageActivity activity) {
		return activity.messageList;
	}

	public static MessageTabAdapter getAdapter(MessageActivity activity) {
		return activity.adapter;
	}

	public static View getTabToolView(MessageActivity activity) {
		return activity.tabToolView;
	}

	public static Button getRightButton(MessageActivity activity) {
		return activity.rightButton;
	}

	/**
	 * Loads a page of the tab that is selected when the task runs.
	 */
	public static void loadData(MessageActivity activity, LoadDirection direction) {
		activity.executeTask(new MessageLoadTask(activity, activity, direction));
	}

	/**
	 * Puts a loaded list into the selected tab: a refresh replaces its items, a down load appends
	 * them (unless the list already is the tab's own). The tab's cursor is then recomputed and the
	 * footer shows whether more can be loaded.
	 */
	public static void showData(MessageActivity activity, LoadDirection direction, TaskResult result, List list) {
		MessageTab tab = activity.tabs[activity.selectedTab];
		if (direction == LoadDirection.down && tab.items != null) {
			if (list != null && tab.items != list)
				tab.items.addAll(list);
		} else {
			tab.items = list;
		}
		tab.resetPage();
		activity.adapter.notifyDataSetChanged();
		switch (result) {
		case success:
			activity.messageList.showLoadMore();
			break;
		case lastData:
			// Its own words: showNoMore keeps the text of an earlier showText, such as the empty cache's.
			activity.messageList.showText("没有更多了");
			break;
		case noData:
			activity.messageList.showText("暂无数据");
			break;
		default:
			activity.messageList.hideFooter();
			break;
		}
	}

	/**
	 * Shows the list when logged in, otherwise the login prompt.
	 */
	public void refreshViews() {
		if (AppState.isLoggedIn()) {
			loginLayout.setVisibility(View.GONE);
			messageList.setVisibility(View.VISIBLE);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			messageList.setVisibility(View.GONE);
		}
	}

	public void showLoading() {
		showProgress();
	}

	public void hideLoading() {
		hideProgress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_msgBtn:
			// MessageNewActivity reads its extras Bundle without a null check.
			Intent intent = new Intent(this, MessageNewActivity.class);
			intent.putExtras(new Bundle());
			startActivity(intent);
			break;
		case android.R.id.hint:
			loadData(this, LoadDirection.down);
			break;
		case R.id.msg_login_layout:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this).createResources(this)
				.inflate(R.layout.msg_condition, null));
		rightButton = (Button) findViewById(R.id.write_msgBtn);
		rightButton.setOnClickListener(this);
		tabToolView = findViewById(R.id.write_msgBtn_icon);
		loginLayout = findViewById(R.id.msg_login_layout);
		loginLayout.setOnClickListener(this);

		messageList = (LoadMoreListView) findViewById(android.R.id.list);
		messageList.setLoadMoreListener(this);
		adapter = new MessageTabAdapter(this);
		adapter.tab = tabs[selectedTab];
		messageList.setAdapter(adapter);
		messageList.setOnItemClickListener(new MessageItemClickListener(this));
		((RadioGroup) findViewById(R.id.msg_type)).setOnCheckedChangeListener(new TabCheckListener(this));

		IntentFilter filter = new IntentFilter();
		filter.addAction("1");
		filter.addAction("logout");
		filter.addAction("MSG_UNREAD_UPDATE");
		messageReceiver = new MessageReceiver(this);
		registerReceiver(messageReceiver, filter);

		refreshViews();
		if (AppState.isLoggedIn())
			loadData(this, LoadDirection.refresh);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
}
