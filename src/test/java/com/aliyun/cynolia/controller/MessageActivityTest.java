/*
 * Tests the message centre, which shows private messages, mentions and comments as tabs over one
 * list, and the conversation screen it opens. shownText flattens a row into its visible texts
 * joined by spaces, so assertions match a row the way a user reads it: sender, time, subject,
 * body. openCentre logs in, opens the centre and waits until the first row has text, because
 * loading runs in the background. Unread state is checked in three places that must agree: the
 * row's checkable msg_new mark, AppState.counts as filled by MessageApi.loadMessageCondition, and
 * the store's condition for the user.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTest;
import unnamed.AppState;
import unnamed.HttpHelper;
import unnamed.MessageApi;
import unnamed.MessageInfo;

public class MessageActivityTest extends AppTest {

	/** The texts a row shows, joined. */
	static String shownText(View v) {
		// Views that are not visible add nothing, so hidden fields such as avatars drop out of the
		// match. Groups recurse over their children in order.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		// A TextView is a leaf. A non-empty one adds its text plus one trailing space, and an
		// empty one adds nothing, so no double spaces appear between shown fields.
		if (v instanceof TextView)
			return ((TextView) v).length() == 0 ? "" : ((TextView) v).getText() + " ";
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += shownText(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/**
	 * The login comes first because a logged-out centre shows the login prompt instead of the
	 * list.
	 */
	private static MessageActivity openCentre(String user, String password) throws Exception {
		login(user, password);
		MessageActivity centre = open(MessageActivity.class);
		ListView list = centre.findViewById(android.R.id.list);
		// More than one child means at least one message row plus the list's footer. Requiring
		// text in row 0 means its data has been bound.
		waitFor(() -> list.getChildCount() > 1 && shownText(list.getChildAt(0)).length() > 0);
		return centre;
	}

	@Test
	public void theMessageTabListsANewMessageAndOpensIt() throws Exception {
		// sendMessage returns the new message's mid, which is compared with the "mid" extra passed
		// to the conversation screen.
		int mid = store().sendMessage("alice", "bob", "明天的安排", "明天九点见");
		MessageActivity centre = openCentre("bob", "bob123");
		ListView list = centre.findViewById(android.R.id.list);
		View row = list.getChildAt(0);
		assertTrue(shownText(row), shownText(row).contains("alice 刚刚 明天的安排 明天九点见"));
		// The new message is at the top and marked unread. The second row is an older message bob
		// already had, and it is not marked.
		assertTrue(((Checkable) row.findViewById(R.id.msg_new)).isChecked());
		assertFalse(((Checkable) list.getChildAt(1).findViewById(R.id.msg_new)).isChecked());
		waitFor(() -> shown(centre, android.R.id.text1));
		// When every message fits on one page, the footer shows its end-of-list text instead of a
		// load-more control.
		assertEquals("没有更多了", text(centre, android.R.id.text1));

		list.performItemClick(row, 0, 0);
		Intent opened = started(centre);
		assertEquals(MessageInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(mid, opened.getIntExtra("mid", 0));
		// Opening the conversation with the intent the tap produced shows that the extras it
		// carries are enough to load the letters.
		MessageInfoActivity conversation = open(MessageInfoActivity.class, opened);
		ListView letters = conversation.findViewById(R.id.letter_list);
		waitFor(() -> letters.getChildCount() == 1);
		assertEquals("明天的安排", text(conversation, R.id.msg_title));
		assertTrue(shownText(letters.getChildAt(0)).contains("alice 刚刚 明天九点见"));
	}

	@Test
	public void openingANewMessageLowersTheUnreadCount() throws Exception {
		store().sendMessage("alice", "bob", "明天的安排", "明天九点见");
		MessageActivity centre = openCentre("bob", "bob123");
		// After the centre opens, the condition shows one unread message. Opening the conversation
		// must bring both AppState.counts[0] and the store's count to 0, and send a broadcast with
		// action "4".
		new MessageApi().loadMessageCondition();
		assertEquals(1, AppState.counts[0]);

		ListView list = centre.findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> !((Checkable) list.getChildAt(0).findViewById(R.id.msg_new)).isChecked());
		MessageInfoActivity conversation = open(MessageInfoActivity.class, started(centre));
		ListView letters = conversation.findViewById(R.id.letter_list);
		waitFor(() -> letters.getChildCount() == 1 && AppState.counts[0] == 0);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "4".equals(i.getAction())));
		assertEquals(0, store().condition("bob")[0]);
		new MessageApi().loadMessageCondition();
		assertEquals(0, AppState.counts[0]);
	}

	@Test
	public void theMentionTabListsPostsNamingTheUser() throws Exception {
		// carol's post mentions bob, and together with the mention already stored, bob has 2
		// unread mentions. Showing the mention tab resets that count to 0 both in AppState and in
		// the store.
		int mid = store().postWeibo("carol", "@bob 明天去看展吗");
		MessageActivity centre = openCentre("bob", "bob123");
		new MessageApi().loadMessageCondition();
		assertEquals(2, AppState.counts[1]);
		centre.findViewById(R.id.refermeRB).performClick();
		ListView list = centre.findViewById(android.R.id.list);
		waitFor(() -> shownText(list.getChildAt(0)).contains("明天去看展吗"));
		// The second row is the older mention, which is why the count starts at 2.
		assertTrue(shownText(list.getChildAt(1)).contains("周末一起去拍夜景吗"));
		assertEquals(0, AppState.counts[1]);
		assertEquals(0, store().condition("bob")[1]);

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent post = started(centre);
		assertEquals(WblogInfoActivity.class.getName(), post.getComponent().getClassName());
		// Tapping a mention opens the post itself, with a Microblog extra that has the same mid.
		assertEquals(mid, ((unnamed.Microblog) post.getSerializableExtra("wblog")).getMid());
	}

	@Test
	public void theCommentTabListsCommentsOnTheUsersPostsWithTheirMenu() throws Exception {
		int mid = store().postWeibo("bob", "今晚的月亮很圆");
		store().commentWeibo("carol", mid, "拍下来了吗");
		MessageActivity centre = openCentre("bob", "bob123");
		centre.findViewById(R.id.commentRB).performClick();
		ListView list = centre.findViewById(android.R.id.list);
		waitFor(() -> shownText(list.getChildAt(0)).contains("carol"));
		// A comment row shows the commenter, the time and the comment, followed by the original
		// post. The write-message button is hidden on this tab.
		assertTrue(shownText(list.getChildAt(0)).contains("carol 刚刚 拍下来了吗 原新鲜事 bob：今晚的月亮很圆"));
		assertFalse(shown(centre, R.id.write_msgBtn_icon));

		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Tapping a comment opens a four-item menu, and each tap below builds a new dialog. Item 1
		// opens the post, item 0 opens a reply to the commenter with flag "reply", and item 2
		// opens the commenter's profile.
		assertEquals(4, menu.getListView().getCount());
		shadowOf(menu).clickOnItem(1);
		Intent post = started(centre);
		assertEquals(WblogInfoActivity.class.getName(), post.getComponent().getClassName());
		assertEquals(mid, ((unnamed.Microblog) post.getSerializableExtra("wblog")).getMid());
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent reply = started(centre);
		assertEquals(CommentReplyActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("reply", reply.getStringExtra("flag"));
		assertEquals("carol", reply.getStringExtra("username"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent profile = started(centre);
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("carol", ((unnamed.AuthorInfo) profile.getSerializableExtra("user")).username);
	}

	@Test
	public void inTextModeTheRowsShowNoAvatars() throws Exception {
		// browseType 1 is text mode. It is set before the centre opens so that the rows are built
		// without an icon view.
		AppState.browseType = 1;
		store().sendMessage("alice", "bob", "明天的安排", "明天九点见");
		MessageActivity centre = openCentre("bob", "bob123");
		ListView list = centre.findViewById(android.R.id.list);
		assertTrue(shownText(list.getChildAt(0)).contains("alice 刚刚 明天的安排 明天九点见"));
		assertEquals(null, list.getChildAt(0).findViewById(R.id.icon));
		list.performItemClick(list.getChildAt(0), 0, 0);
		MessageInfoActivity conversation = open(MessageInfoActivity.class, started(centre));
		ListView letters = conversation.findViewById(R.id.letter_list);
		waitFor(() -> letters.getChildCount() == 1);
		assertTrue(shownText(letters.getChildAt(0)).contains("alice 刚刚 明天九点见"));
		// The conversation row keeps its avatar view but does not show it.
		assertFalse(letters.getChildAt(0).findViewById(R.id.icon_left).isShown());
	}

	@Test
	public void loadMoreBringsTheNextPageOfMessagesWithoutRepeatingTheFirst() throws Exception {
		// 100 new messages plus the one bob already has make 101, which is more than the first
		// page. For example, the first page gives 100 rows plus the footer (count 101), and load
		// more adds the last message (count 102).
		for (int i = 1; i <= 100; i++)
			store().sendMessage("carol", "bob", "第" + i + "封", "内容" + i);
		MessageActivity centre = openCentre("bob", "bob123");
		ListView list = centre.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 101);
		centre.findViewById(android.R.id.hint).performClick();
		waitFor(() -> list.getAdapter().getCount() > 101);
		Set<Integer> mids = new HashSet<>();
		// The tab's items hold 101 distinct mids, so page two repeated nothing from page one.
		for (Object m : MessageActivity.getTabs(centre)[0].items)
			mids.add(((MessageInfo) m).getMid());
		assertEquals(101, mids.size());
		assertEquals(102, list.getAdapter().getCount());
	}

	@Test
	public void loggedOutTheCentreShowsTheLoginPromptUntilTheLoginBroadcast() throws Exception {
		// Logged out, the centre shows the login prompt in place of the list, and tapping the
		// prompt starts the login screen.
		MessageActivity centre = open(MessageActivity.class);
		assertTrue(shown(centre, R.id.msg_login_layout));
		assertFalse(shown(centre, android.R.id.list));
		centre.findViewById(R.id.msg_login_layout).performClick();
		assertEquals(LoginActivity.class.getName(), started(centre).getComponent().getClassName());

		login("bob", "bob123");
		// Action "1" reports a login, and the centre then loads its list: one message plus the
		// footer. Clearing the session before the "logout" broadcast leaves one adapter entry.
		centre.sendBroadcast(new Intent("1"));
		ListView list = centre.findViewById(android.R.id.list);
		waitFor(() -> shown(centre, android.R.id.list) && list.getAdapter().getCount() == 2);
		assertFalse(shown(centre, R.id.msg_login_layout));
		HttpHelper.clearSession();
		centre.sendBroadcast(new Intent("logout"));
		waitFor(() -> shown(centre, R.id.msg_login_layout));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void theWriteButtonOpensANewMessage() throws Exception {
		MessageActivity centre = openCentre("bob", "bob123");
		// The write button starts the new-message screen. With no fixed recipient, that screen
		// shows its friend picker.
		centre.findViewById(R.id.write_msgBtn).performClick();
		Intent write = started(centre);
		MessageNewActivity screen = open(MessageNewActivity.class, write);
		assertTrue(shown(screen, R.id.select_friend));
	}
}
