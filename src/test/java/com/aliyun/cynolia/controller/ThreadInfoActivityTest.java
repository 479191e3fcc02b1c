package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.GuessLoveView;
import com.aliyun.cynolia.view.ThreadInfoListView;
import com.cynolia.ui.view.PwMultipartTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store;
import support.AppTest;
import unnamed.AuthorInfo;
import unnamed.Post;
import unnamed.ThreadApi;
import unnamed.ThreadSummary;
import unnamed.TopicSpan;

public class ThreadInfoActivityTest extends AppTest {

	static ThreadInfoActivity openThread(Intent intent) {
		ThreadInfoActivity a = open(ThreadInfoActivity.class, intent);
		// Waits for at least one post, so callers see a loaded first page.
		waitFor(() -> ThreadInfoActivity.getPostAdapter(a).getCount() > 0);
		return a;
	}

	static ThreadInfoActivity openThread(int tid) {
		return openThread(new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("tid", tid));
	}

	/** The row the list shows for a post (floor label, author, content). */
	static View row(ThreadInfoActivity a, int position) {
		// The view comes from the adapter rather than from the list's children, so rows that are
		// not laid out can be read too.
		return ThreadInfoActivity.getPostAdapter(a).getView(position, null, ThreadInfoActivity.getListView(a));
	}

	static String rowText(ThreadInfoActivity a, int position, int id) {
		return ((TextView) row(a, position).findViewById(id)).getText().toString();
	}

	static int rows(ThreadInfoActivity a) {
		return ThreadInfoActivity.getPostAdapter(a).getCount();
	}

	/** Taps the page button and waits until the page label reads the given page. */
	static void turnPage(ThreadInfoActivity a, int button, String label) {
		a.findViewById(button).performClick();
		// Both conditions are checked, so a label changed ahead of the posts does not end the
		// wait.
		waitFor(() -> text(a, R.id.tv_page_count).equals(label) && rows(a) > 0);
	}

	/** Long-presses a list position and picks the menu entry with the given label. */
	static void floorMenu(ThreadInfoActivity a, int position, String label) {
		ListView list = ThreadInfoActivity.getListView(a);
		// Position 0 is the list's first child and stands for the thread itself. Other positions
		// drop the header count to reach an adapter row, so with one header, position 2 is adapter
		// item 1, the second floor.
		View pressed = position == 0 ? list.getChildAt(0) : row(a, position - list.getHeaderViewsCount());
		// The listener is called directly with the computed view, which needs no laid-out row at
		// that position.
		list.getOnItemLongClickListener().onItemLongClick(list, pressed, position, 0);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		String[] items = ThreadInfoActivity.getMenuItems(a);
		for (int i = 0; i < items.length; i++)
			if (items[i].equals(label))
				shadowOf(menu).clickOnItem(i);
	}

	@Test
	public void aThreadReadsPageByPage() {
		ThreadSummary tapped = new ThreadSummary();
		tapped.setTid(30);
		tapped.setSubject("春天 摄影 作品分享（多图）");
		// The subject is taken from the summary passed in, so the header shows it once the posts
		// have loaded.
		ThreadInfoActivity a = openThread(new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("threadinfo", tapped));
		assertEquals("春天 摄影 作品分享（多图）", text(a, R.id.txt_subject));
		assertEquals(20, rows(a));
		assertEquals(" 1 / 2 ", text(a, R.id.tv_page_count));
		// The first floor is labelled "沙发" instead of "1楼", and later floors read "N楼", so the
		// twentieth row reads "20楼".
		assertEquals("沙发", rowText(a, 0, R.id.txt_floor));
		assertEquals("20楼", rowText(a, 19, R.id.txt_floor));
		assertFalse(a.findViewById(R.id.btn_page_pre).isEnabled());

		turnPage(a, R.id.btn_page_next, " 2 / 2 ");
		// Page two holds the remaining four floors, 21 to 24, and the last row is the 24th floor's
		// text.
		assertEquals(4, rows(a));
		assertEquals("21楼", rowText(a, 0, R.id.txt_floor));
		assertEquals("第二十四楼，沙发早没了", rowText(a, 3, R.id.txt_content));
		assertFalse(a.findViewById(R.id.btn_page_next).isEnabled());

		turnPage(a, R.id.btn_page_pre, " 1 / 2 ");
		assertEquals("沙发", rowText(a, 0, R.id.txt_floor));
	}

	@Test
	public void aPageThatFailsToLoadLeavesThePageOnShow() {
		ThreadInfoActivity a = openThread(30);
		StandInServer.stop();
		try {
			// With the server stopped the page load fails, and the enabled next button shows the
			// screen is ready again.
			a.findViewById(R.id.btn_page_next).performClick();
			waitFor(() -> a.findViewById(R.id.btn_page_next).isEnabled());
		} finally {
			StandInServer.start();
		}
		// The failed load leaves page one's label and rows in place, and the next attempt with the
		// server back works.
		assertEquals(" 1 / 2 ", text(a, R.id.tv_page_count));
		assertEquals("沙发", rowText(a, 0, R.id.txt_floor));
		turnPage(a, R.id.btn_page_next, " 2 / 2 ");
		assertEquals("21楼", rowText(a, 0, R.id.txt_floor));
	}

	@Test
	public void aTopicLinkOpensItsPageAndTheJumpBarKeepsToTheLastPage() {
		// The link names thread 30 together with floor 22 and page 2. The floor opens on page 2 as
		// the second row, after 21楼.
		String link = AliAppInfo.getInstance().config.packageName + "_topic_1:30,22,2";
		ThreadInfoActivity a = openThread(new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("data", link));
		assertEquals(" 2 / 2 ", text(a, R.id.tv_page_count));
		assertEquals("22楼", rowText(a, 1, R.id.txt_floor));

		a.findViewById(R.id.tv_page_count).performClick();
		assertTrue(shown(a, R.id.pagejumpLay));
		((EditText) a.findViewById(R.id.jump_edit)).setText("9");
		a.findViewById(R.id.jump_btn).performClick();
		waitFor(() -> rows(a) == 4);
		assertEquals(" 2 / 2 ", text(a, R.id.tv_page_count));

		// without a page, the floor's own page
		ThreadInfoActivity b = openThread(new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("data", link.substring(0, link.length() - 2)));
		assertEquals(" 2 / 2 ", text(b, R.id.tv_page_count));
		assertEquals("22楼", rowText(b, 1, R.id.txt_floor));
	}

	@Test
	public void theModesShowTheAuthorsPostsOrTheNewestFirstWhereAReplyTakesTheNextFloor() throws Exception {
		login("bob", "bob123");
		ThreadInfoActivity a = openThread(30);
		a.findViewById(R.id.tv_forums_title).performClick();
		assertTrue(shown(a, R.id.threadinfo_type));

		// Author-only mode shows alice's seven posts on one page.
		a.findViewById(R.id.lookadminRB).performClick();
		waitFor(() -> rows(a) == 7);
		for (int i = 0; i < rows(a); i++)
			assertEquals("alice", rowText(a, i, R.id.txt_author));
		assertEquals("只看楼主", text(a, R.id.tv_forums_title));
		assertEquals(" 1 / 1 ", text(a, R.id.tv_page_count));

		a.findViewById(R.id.newreplyRB).performClick();
		// Newest-first mode puts floor 24 at the top of twenty rows.
		waitFor(() -> rows(a) == 20);
		assertEquals("第二十四楼，沙发早没了", rowText(a, 0, R.id.txt_content));
		assertEquals("24楼", rowText(a, 0, R.id.txt_floor));
		assertEquals("最新回复", text(a, R.id.tv_forums_title));

		((EditText) a.findViewById(R.id.et_reply_subject)).setText("新的一楼");
		a.findViewById(R.id.reply_btn).performClick();
		// In newest-first mode bob's reply becomes the new top row as floor 25, above 24楼, and the
		// row count goes from 20 to 21.
		waitFor(() -> rows(a) == 21);
		assertEquals("bob", rowText(a, 0, R.id.txt_author));
		assertEquals("25楼", rowText(a, 0, R.id.txt_floor));
		assertEquals("24楼", rowText(a, 1, R.id.txt_floor));
	}

	@Test
	public void favouringPutsTheThreadInTheUsersFavourites() throws Exception {
		login("alice", "alice123");
		ThreadInfoActivity a = openThread(30);
		View box = a.findViewById(R.id.chk_fav);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
		// The menu's first entry switches from "收藏帖子" to "取消收藏" once the favourite is saved, which
		// marks the save as done.
		waitFor(() -> ThreadInfoActivity.getMenuItems(a)[0].equals("取消收藏"));
		assertTrue(store().user("alice").favThreads.containsKey(30));
		assertTrue(((android.widget.Checkable) box).isChecked());

		// Picking "取消收藏" from the thread-level menu clears the favourite in the store and unchecks
		// the box.
		floorMenu(a, 0, "取消收藏");
		waitFor(() -> ThreadInfoActivity.getMenuItems(a)[0].equals("收藏帖子"));
		assertFalse(store().user("alice").favThreads.containsKey(30));
		assertFalse(((android.widget.Checkable) box).isChecked());
	}

	@Test
	public void loggedOutTheFavouriteAndAUserLinkAskForALogin() {
		ThreadInfoActivity a = openThread(30);
		// When logged out the favourite box is hidden, and both the menu entry and a user link ask
		// for a login.
		assertEquals(View.GONE, a.findViewById(R.id.chk_fav).getVisibility());
		floorMenu(a, 0, "收藏帖子");
		assertEquals("尚未登陆，请登陆", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A user topic link, applied while logged out, only shows a toast and starts nothing.
		a.apply(null, AliAppInfo.getInstance().config.packageName + "_topic_3:2");
		assertEquals("查看用户信息，需要登录", ShadowToast.getTextOfLatestToast());
		assertEquals(null, started(a));
	}

	@Test
	public void aQuickReplyAppearsAtTheEndAndOnTheServer() throws Exception {
		login("bob", "bob123");
		ThreadInfoActivity a = openThread(30);
		turnPage(a, R.id.btn_page_next, " 2 / 2 ");
		a.findViewById(R.id.quick_btn_reply).performClick();
		// the keyboard opens: the window, and so the root layout, gets shorter
		View root = a.findViewById(R.id.threadinfo_lay);
		root.layout(0, 0, root.getWidth(), root.getHeight() - 200);
		waitFor(() -> shown(a, R.id.soft_footer));

		((EditText) a.findViewById(R.id.et_reply_subject)).setText("拍得好 [s:1]");
		a.findViewById(R.id.reply_btn).performClick();
		// Page two grows from four rows to five, with the reply as floor 25 at the end.
		waitFor(() -> rows(a) == 5);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("bob", rowText(a, 4, R.id.txt_author));
		assertEquals("25楼", rowText(a, 4, R.id.txt_floor));
		// Thread 30 starts with 25 posts in the store, the opening post and 24 floors, so the new
		// reply is index 25.
		Store.Post last = store().thread(30).posts.get(25);
		assertEquals(2, last.authorUid);
		// The "[s:1]" code reaches the server as an img tag with smile="1".
		assertTrue(last.content.startsWith("拍得好 <img smile=\"1\""));
	}

	@Test
	public void anEmptyOrTooShortQuickReplyIsRefused() throws Exception {
		login("bob", "bob123");
		ThreadInfoActivity a = openThread(30);
		EditText box = (EditText) a.findViewById(R.id.et_reply_subject);
		box.setText("   ");
		a.findViewById(R.id.reply_btn).performClick();
		// Text of spaces only counts as empty and gets a toast. A single character is refused with
		// a dialog as under two bytes.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		box.setText("a");
		a.findViewById(R.id.reply_btn).performClick();
		assertEquals("回复内容不能少于2个字节", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		waitFor(() -> true);
		// Thread 30 still holds its 25 posts, so neither refused reply reached the server.
		assertEquals(25, store().thread(30).posts.size());
	}

	@Test
	public void aLockedThreadTakesNoReply() throws Exception {
		login("bob", "bob123");
		// Thread 34 is locked, so this test waits on the subject, not on posts.
		ThreadInfoActivity a = open(ThreadInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("tid", 34));
		waitFor(() -> text(a, R.id.txt_subject).equals("论坛客户端使用说明"));
		a.findViewById(R.id.quick_btn_reply).performClick();
		// Both the quick-reply button and the right-hand button refuse to reply.
		assertEquals(a.getString(R.string.notallowed_reply), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_right).performClick();
		assertEquals(null, started(a));
	}

	@Test
	public void theFloorMenuRepliesToAFloorAndTheIconOpensTheProfile() throws Exception {
		login("carol", "carol123");
		ThreadInfoActivity a = openThread(30);
		// Floor 2 is adapter item 1. The reply screen gets that post's pid, the floor number and
		// the author to answer.
		floorMenu(a, 2, "回复该楼");
		Intent reply = started(a);
		assertEquals(ThreadReplyActivity.class.getName(), reply.getComponent().getClassName());
		Post floor = ThreadInfoActivity.getPostAdapter(a).getItem(1);
		assertEquals(floor.getPid(), reply.getStringExtra("pid"));
		assertEquals(2, reply.getIntExtra("floor", 0));
		assertEquals(floor.getAuthor(), reply.getStringExtra("replyname"));

		// the reply screen sends the reply and hands the new post back
		Post sent = new ThreadApi().replyToThread(30, Integer.parseInt(floor.getPid()), floor.getAuthor(), "同意楼上", null);
		// Handing the new post back as "newReply" appends it as the 21st row on page one without
		// reloading.
		shadowOf(a).receiveResult(reply, Activity.RESULT_OK, new Intent().putExtra("newReply", sent));
		assertEquals(21, rows(a));
		assertTrue(rowText(a, 20, R.id.txt_content).endsWith("同意楼上"));

		row(a, 0).findViewById(R.id.icon).performClick();
		Intent profile = started(a);
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		// The avatar on row 0 opens the profile of that post's author.
		assertEquals(ThreadInfoActivity.getPostAdapter(a).getItem(0).getAuthorId(), ((AuthorInfo) profile.getSerializableExtra("user")).uid);
	}

	/** The paid floor's text view and the buy link in it. */
	static PwMultipartTextView paidFloor(ThreadInfoActivity a) {
		// Row 2 of thread 30's first page is the floor with paid content.
		return (PwMultipartTextView) row(a, 2).findViewById(R.id.txt_content);
	}

	static void buy(ThreadInfoActivity a, PwMultipartTextView content) {
		Spanned text = (Spanned) content.getText();
		// The first TopicSpan in the floor's text is the buy link, and tapping it asks for
		// confirmation.
		TopicSpan link = text.getSpans(0, text.length(), TopicSpan.class)[0];
		link.onClick(content);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认购买吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void buyingShowsThePaidContent() throws Exception {
		login("alice", "alice123");
		ThreadInfoActivity a = openThread(30);
		PwMultipartTextView content = paidFloor(a);
		assertFalse(content.getText().toString().contains("原图地址"));
		buy(a, content);
		waitFor(() -> content.getText().toString().contains("原图地址"));
		assertTrue(rowText(a, 2, R.id.txt_content).contains("原图地址"));
		// After the purchase, alice's credit reads 95 and bob's 45 in the store.
		assertEquals(95, store().user("alice").credit);
		assertEquals(45, store().user("bob").credit);
	}

	@Test
	public void withTooLittleCreditNothingIsBought() throws Exception {
		login("carol", "carol123");
		ThreadInfoActivity a = openThread(30);
		PwMultipartTextView content = paidFloor(a);
		buy(a, content);
		// Waiting for any toast shows that the purchase reply has arrived.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("铜币不足"));
		assertFalse(content.getText().toString().contains("原图地址"));
		// Carol's credit stays at 3 and the paid text stays hidden.
		assertEquals(3, store().user("carol").credit);
	}

	@Test
	public void theRecommendationsShowRelatedThreads() {
		ThreadInfoActivity a = openThread(30);
		GuessLoveView strip = ThreadInfoActivity.getGuessLoveView(a);
		waitFor(() -> strip.getThreads() != null);
		LinearLayout pages = (LinearLayout) strip.findViewById(R.id.container);
		TextView first = (TextView) pages.getChildAt(0).findViewById(R.id.txt_thread1);
		// Thread 30's first recommendation is thread 31, and there is one dot for each page of the
		// strip.
		assertEquals("夜景 摄影 参数请教", first.getText().toString());
		assertEquals(pages.getChildCount(), ((android.view.ViewGroup) a.findViewById(R.id.radiogroup)).getChildCount());
		first.performClick();
		Intent next = started(a);
		assertEquals(31, next.getIntExtra("tid", 0));
		ThreadInfoActivity b = openThread(next);
		waitFor(() -> text(b, R.id.txt_subject).equals("夜景 摄影 参数请教"));
	}

	@Test
	public void theRecommendationsPageByTheDotsOrSayThereAreNone() {
		ThreadInfoActivity a = openThread(10);
		GuessLoveView strip = ThreadInfoActivity.getGuessLoveView(a);
		waitFor(() -> strip.getThreads() != null);
		RadioGroup dots = (RadioGroup) a.findViewById(R.id.radiogroup);
		assertEquals(2, dots.getChildCount());
		assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
		// Thread 10's recommendations span two pages, so a left swipe moves the checked dot from
		// the first to the second.
		ImageBrowsActivityTest.swipeLeft(strip);
		assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
		// a swipe on the strip that the system cancels gives the list its scrolling back
		ThreadInfoListView list = ThreadInfoActivity.getListView(a);
		int[] at = new int[2], from = new int[2];
		strip.getLocationInWindow(at);
		list.getLocationInWindow(from);
		// The strip's centre, given in the list's coordinates, is its window offset from the list
		// plus half its size.
		float x = at[0] - from[0] + strip.getWidth() / 2f, y = at[1] - from[1] + strip.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 50, y, 0));
		// While a swipe runs on the strip, the list's touchIntercept is false, and the cancel sets
		// it back to true.
		assertFalse(list.touchIntercept);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_CANCEL, x - 50, y, 0));
		assertTrue(list.touchIntercept);

		ThreadInfoActivity b = open(ThreadInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ThreadInfoActivity.class).putExtra("tid", 32));
		// Thread 32 has no recommendations, so the strip shows its no-data text and hides the
		// progress view.
		waitFor(() -> shown(b, R.id.tv_nodata));
		assertEquals("暂时没有推荐的帖子", text(b, R.id.tv_nodata));
		assertFalse(shown(b, R.id.process));
	}
}
