/*
 * Detail screen for a single Microblog passed in the "wblog" extra. A header built from that post
 * (author, gender, level, forward and comment counts, relative time, source, body, and either the
 * forwarded post or a thread title, depending on the post type) sits above a LoadMoreListView of
 * comments. Comments are loaded by CommentLoadTask, first with refresh in onCreate and then with
 * down on load-more. The cursor, commentTotal, adapter and list reach other code through the
 * static accessors, and the header's buttons open the author profile, the forward screen and the
 * comment writer.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;
import com.cynolia.ui.view.PwImageView;
import com.cynolia.ui.view.PwMultipartTextView;

import unnamed.AppState;
import unnamed.ImageRequest;
import unnamed.CommentAdapter;
import unnamed.CommentLoadTask;
import unnamed.DateFormatter;
import unnamed.LoadDirection;
import unnamed.Microblog;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.WblogItemMenuListener;
import unnamed.WblogThreadClickListener;

public class WblogInfoActivity extends StatsActivity implements View.OnClickListener {

	private LoadMoreListView commentList;
	private Microblog wblog;
	/**
	 * cursor, the cid of the last comment shown, starts at 0 and changes only through setCursor.
	 */
	private int cursor;
	/**
	 * A one-element array made in the constructor and handed out by getCommentTotal; a first-page
	 * load writes the post's comment count into slot 0, which this class never touches itself.
	 */
	private int[] commentTotal;
	private CommentAdapter adapter;

	public WblogInfoActivity() {
		cursor = 0;
		commentTotal = new int[1];
	}

	/**
	 * Reads wblog throughout, so onCreate must assign it first. The returned view routes clicks on
	 * topLay, transmitBtn and commentBtn to this activity's onClick.
	 */
	@SuppressWarnings("deprecation")
	private View buildHeaderView() {
		View headerView = getLayoutInflater().inflate(R.layout.wblog_head_item, null);
		headerView.findViewById(R.id.topLay).setOnClickListener(this);
		((Button) headerView.findViewById(R.id.transmitBtn)).setOnClickListener(this);
		((Button) headerView.findViewById(R.id.commentBtn)).setOnClickListener(this);
		((PwImageView) headerView.findViewById(R.id.img_weiinfo_icon)).setSource(
				new ImageRequest(wblog.getIcon(), 1), "");
		TextView username = (TextView) headerView.findViewById(R.id.username);
		PwMultipartTextView content = (PwMultipartTextView) headerView.findViewById(R.id.content);
		content.setLoaded(true);
		PwMultipartTextView transContent = (PwMultipartTextView) headerView.findViewById(R.id.trans_content);
		transContent.setLoaded(true);
		username.setText(wblog.getUsername());
		TextView gender = (TextView) headerView.findViewById(R.id.gender);
		String genderText = "";
		// Gender 1 or 2 shows the view with a label; any other value hides it and leaves the text
		// empty.
		if (wblog.getGender() == 1){
			headerView.findViewById(R.id.gender).setVisibility(View.VISIBLE);
			genderText = "男";
		}
		else if (wblog.getGender() == 2){
			headerView.findViewById(R.id.gender).setVisibility(View.VISIBLE);
			genderText = "女";
		}
		else{
			headerView.findViewById(R.id.gender).setVisibility(View.GONE);
		}
		gender.setText(genderText);
		((TextView) headerView.findViewById(R.id.address)).setText(wblog.getLevel());
		((Button) headerView.findViewById(R.id.transmitBtn)).setText("\u8F6C\u53D1(" + wblog.getTransmitCount() + ")");
		((Button) headerView.findViewById(R.id.commentBtn)).setText("\u8BC4\u8BBA(" + wblog.getReplies() + ")");
		((TextView) headerView.findViewById(R.id.time)).setText(DateFormatter
				.formatRelativeTime(wblog.getPostDate()));
		// Uses a fixed fallback text when getSourceTypeDesc is null and wraps the result in square
		// brackets.
		String source;
		if (wblog.getSourceTypeDesc() == null)
			source = "\u65B0\u9C9C\u4E8B";
		else
			source = wblog.getSourceTypeDesc();
		((TextView) headerView.findViewById(R.id.from)).setText("[\u6765\u81ea " + source + "]");
		// getContent must not be null, since equals is called on it. An empty body gets one of two
		// fixed placeholders, depending on whether getFname is non-null.
		String body = wblog.getContent();
		if (body.equals(""))
			if (wblog.getFname() != null) {
				content.setText("<\u6B63\u6587\u65E0\u5185\u5BB9>");
			} else {
				content.setText("\u8F6C\u53D1\u65B0\u9C9C\u4E8B");
			}
		else
			content.setContent(body);
		// Type 1 shows the forwarded post as "@username : content", or a fixed notice when
		// getTransmit is null.
		if (wblog.getType() == 1) {
			transContent.setVisibility(View.VISIBLE);
			if (wblog.getTransmit() == null) {
				transContent.setText("原新鲜事已被删除");
			} else {
				String forwarded = "@" + wblog.getTransmit().getUsername() + " : "
						+ wblog.getTransmit().getContent();
				transContent.setContent(forwarded);
			}
		} else if (wblog.getType() == 10) {
			TextView threadTitle = (TextView) headerView.findViewById(R.id.thread_title);
			threadTitle.setVisibility(View.VISIBLE);
			threadTitle.setText("<<" + Html.fromHtml(wblog.getTitle()) + ">>");
			threadTitle.setOnClickListener(new WblogThreadClickListener(this));
		}
		return headerView;
	}

	

	private void loadComments(LoadDirection direction){
		runTask(new CommentLoadTask(this, this, direction));
	}

	/**
	 * Result 11 from any child opens MainActivity and closes this screen.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 11) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	/**
	 * There is no default case, so ids not listed do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolLeftBtn:
			finish();
			break;

		// Does the same as the menu's home item but also finishes this activity.
		case R.id.return_homepage:
			Intent homeIntent = new Intent(this, MainActivity.class);
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(homeIntent, 11);
			setResult(11);
			finish();
			break;

		// Started with request 11, so a result of 11 from the profile screen triggers the jump to
		// MainActivity in onActivityResult.
		case R.id.topLay:
			Intent intent = new Intent(this, UserInfoActivity.class);
			intent.putExtra("user", wblog.getUser());
			startActivityForResult(intent, 11);
			break;

		case R.id.transmitBtn:
			Intent transmitIntent = new Intent(this, WblogTransmitActivity.class);
			transmitIntent.putExtra("wblog", wblog);
			startActivity(transmitIntent);
			break;

		case R.id.commentBtn:
			Intent commentIntent = new Intent(this, CommentReplyActivity.class);
			commentIntent.putExtra("mid", wblog.getMid());
			commentIntent.putExtra("flag", "write");
			startActivity(commentIntent);
			break;

		// The list shows its loading state before the down load starts.
		case android.R.id.hint:
			AppState.notifier.cancel();
			commentList.showLoading();
			loadComments(LoadDirection.down);
			break;

		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this)
				.createResources(this).inflate(R.layout.wbloginfo, null));
		// Must run before buildHeaderView further down, which reads this field.
		wblog = (Microblog) getIntent().getSerializableExtra("wblog");
		findViewById(R.id.toolLeftBtn).setOnClickListener(this);
		findViewById(R.id.return_homepage).setOnClickListener(this);
		commentList = (LoadMoreListView) findViewById(android.R.id.list);
		commentList.setLoadMoreListener(this);
		// The header is added before setAdapter, as older ListView versions require.
		commentList.addHeaderView(buildHeaderView());
		adapter = new CommentAdapter(this);
		commentList.setAdapter(adapter);
		loadComments(LoadDirection.refresh);
		commentList.setOnItemClickListener(new WblogItemMenuListener(this));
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
		case 1:
			Intent back = new Intent(this, MainActivity.class);
			back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(back, 11);
			setResult(11);
			break;
		// Refresh reloads comments without resetting cursor, unlike the feed screens, which
		// zero their cursor first.
		case 2:
			AppState.notifier.cancel();
			loadComments(LoadDirection.refresh);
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

	public static int getCursor(WblogInfoActivity activity) {
		return activity.cursor;
	}

	public static CommentAdapter getAdapter(
			WblogInfoActivity activity) {
		return activity.adapter;
	}

	public static Microblog getWblog(WblogInfoActivity activity) {
		return activity.wblog;
	}

	public static LoadMoreListView getCommentList(
			WblogInfoActivity activity) {
		return activity.commentList;
	}

	public static int[] getCommentTotal(WblogInfoActivity activity) {
		return activity.commentTotal;
	}

	public static int setCursor(WblogInfoActivity activity,
			int cursor) {
		activity.cursor = cursor;
		return cursor;
	}

}
