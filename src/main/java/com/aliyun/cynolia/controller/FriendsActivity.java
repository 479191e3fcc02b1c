/*
 * Lets the user pick a message recipient, either from a loaded friend list or by typing a name
 * with autocomplete. A FriendsLoadTask fills the list. The names array and the autocomplete
 * adapter are stored back through the static setters, and the click listeners reach the input and
 * the adapters through the getters.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;

import unnamed.FriendListAdapter;
import unnamed.FriendNameClickListener;
import unnamed.FriendSelectClickListener;
import unnamed.FriendsLoadTask;
import unnamed.StatsActivity;
import unnamed.SkinManager;

public class FriendsActivity extends StatsActivity implements View.OnClickListener {

	private AutoCompleteTextView friendInput;
	private FriendListAdapter friendAdapter;
	/**
	 * Autocomplete adapter for the name field; it stays null until setAutoAdapter is called.
	 */
	private ArrayAdapter autoAdapter;
	private Button leftButton;
	private String[] friendNames;
	private LoadMoreListView friendList;

	public static ArrayAdapter setAutoAdapter(FriendsActivity activity,
			ArrayAdapter adapter) {
		activity.autoAdapter = adapter;
		return adapter;
	}

	public static FriendListAdapter getFriendAdapter(FriendsActivity activity) {
		return activity.friendAdapter;
	}

	private void loadFriends() {
		runTask(new FriendsLoadTask(this, this));
	}

	public static String[] setFriendNames(FriendsActivity activity, String[] friendNames) {
		activity.friendNames = friendNames;
		return friendNames;
	}

	public static ArrayAdapter getAutoAdapter(FriendsActivity activity) {
		return activity.autoAdapter;
	}

	public static String[] getFriendNames(FriendsActivity activity) {
		return activity.friendNames;
	}

	public static AutoCompleteTextView getFriendInput(FriendsActivity activity) {
		return activity.friendInput;
	}

	public static LoadMoreListView getFriendList(FriendsActivity activity) {
		return activity.friendList;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.toolLeftBtn:
			// Whatever text is in the input, even if it is empty, is returned as the username
			// extra with result code 100 before the screen closes.
			Intent intent = new Intent(this, MessageNewActivity.class);
			intent.putExtra("username", friendInput.getText().toString());
			setResult(100, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this).createResources(this)
				.inflate(R.layout.msgfriends, null));
		leftButton = (Button) findViewById(R.id.toolLeftBtn);
		leftButton.setOnClickListener(this);
		friendInput = (AutoCompleteTextView) findViewById(R.id.select_friend);
		friendList = (LoadMoreListView) findViewById(R.id.friend_list);
		// The adapter is created and attached before loadFriends runs, so getFriendAdapter never
		// returns null once the load has started.
		friendAdapter = new FriendListAdapter(this);
		friendList.setAdapter(friendAdapter);
		loadFriends();
		friendList.setOnItemClickListener(new FriendSelectClickListener(this));
		// Picking a suggestion and picking a list row are handled by separate listeners.
		friendInput.setOnItemClickListener(new FriendNameClickListener(this));
	}
	
}
