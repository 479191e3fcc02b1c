/*
 * Drives the thread list screen under Robolectric, using helpers and the forum store inherited
 * from AppTest. Each test opens the activity with either a ForumBoard extra built from the store
 * or a topic link in the data extra. It waits until the page counter shows the expected page, then
 * reads the list rows, clicks buttons, tabs and rows, and checks toasts, started intents and the
 * store's favourite set. Because loading is asynchronous, every check after an action waits on a
 * visible result first.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadingCheckBox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import unnamed.AppState;
import unnamed.ForumBoard;
import unnamed.TopicTypeInfo;
import unnamed.ThreadSummary;

public class ThreadListActivityTest extends AppTest {

	/** The intent the boards list sends for a board of the stand-in. */
	static Intent board(int fid) throws Exception {
		// Rebuilds the JSON fields ForumBoard is made from, out of the store's record; allowPost
		// becomes postRight 1 or 0.
		standin.Store.Board b = store().board(fid);
		JSONObject json = new JSONObject().put("fid", b.fid).put("name", b.name)
				.put("postRight", b.allowPost ? 1 : 0).put("contentmin", b.contentMin);
		return new Intent().putExtra("forum", new ForumBoard(json));
	}

	static ThreadListActivity openList(Intent intent, String page) {
		ThreadListActivity a = open(ThreadListActivity.class, intent);
		// The counter text is padded with spaces and must match exactly, e.g. " 1 / 2 " for page
		// one of two.
		waitFor(() -> text(a, R.id.tv_page_count).equals(page));
		return a;
	}

	/** The rows the list shows below its header: thread tids or board names. */
	static List<Object> rows(ThreadListActivity a) {
		ListView list = a.findViewById(android.R.id.list);
		ListAdapter ad = list.getAdapter();
		List<Object> out = new ArrayList<>();
		// Reads from the header count up to count minus footers; with one header, list position 1
		// is the first row returned here.
		for (int i = list.getHeaderViewsCount(); i < ad.getCount() - list.getFooterViewsCount(); i++) {
			Object item = ad.getItem(i);
			// Any item that is not a ThreadSummary is cast to ForumBoard, which holds on the
			// sub-board tab.
			out.add(item instanceof ThreadSummary ? (Object) ((ThreadSummary) item).getTid() : ((ForumBoard) item).getName());
		}
		return out;
	}

	static void tab(ThreadListActivity a, int id) {
		// The radio buttons live in a panel that the title click reveals, so the panel must be
		// shown before a choice is clicked.
		a.findViewById(R.id.tv_forums_title).performClick();
		assertTrue(shown(a, R.id.thread_tab));
		((RadioButton) a.findViewById(id)).performClick();
	}

	@Test
	public void aBoardPagesItsThreadsAndATapOpensTheThread() throws Exception {
		// Board 2 splits into 20 and 5 rows over two pages, so the previous button starts
		// disabled.
		ThreadListActivity a = openList(board(2), " 1 / 2 ");
		assertEquals("Android开发", text(a, R.id.txt_subject));
		List<Object> first = rows(a);
		assertEquals(20, first.size());
		assertFalse(a.findViewById(R.id.btn_page_pre).isEnabled());
		List<String> types = new ArrayList<>();
		// Loading the list fills the shared AppState.topicTypes with the board's types.
		for (Object t : AppState.topicTypes)
			types.add(((TopicTypeInfo) t).getName());
		assertEquals(List.of("提问", "分享", "界面", "网络"), types);

		a.findViewById(R.id.btn_page_next).performClick();
		waitFor(() -> text(a, R.id.tv_page_count).equals(" 2 / 2 "));
		List<Object> second = rows(a);
		assertEquals(5, second.size());
		// Keeping only tids also on page one must leave nothing, so the two pages share no thread.
		second.retainAll(first);
		assertTrue(second.isEmpty());
		assertFalse(a.findViewById(R.id.btn_page_next).isEnabled());

		// Jumping back to page 1 must give the same rows in the same order as the first load.
		a.findViewById(R.id.tv_page_count).performClick();
		((EditText) a.findViewById(R.id.jump_edit)).setText("1");
		a.findViewById(R.id.jump_btn).performClick();
		waitFor(() -> text(a, R.id.tv_page_count).equals(" 1 / 2 "));
		assertEquals(first, rows(a));

		ListView list = a.findViewById(android.R.id.list);
		// Position 1 is the first row under the header, so the started intent must carry
		// first.get(0).
		list.performItemClick(null, 1, 0);
		Intent info = started(a);
		assertEquals(ThreadInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(first.get(0), ((ThreadSummary) info.getSerializableExtra("threadinfo")).getTid());
	}

	@Test
	public void theTopThreadsAndSubBoardTabsShowTheirsAndASubBoardOpensItsList() throws Exception {
		ThreadListActivity a = openList(board(2), " 1 / 2 ");
		tab(a, R.id.top_thread);
		waitFor(() -> rows(a).equals(List.of(27, 26)));
		assertEquals("置顶帖", text(a, R.id.tv_forums_title));
		tab(a, R.id.sub_thread);
		// Board 2 has no sub-boards, so the no-data view shows its message.
		assertEquals("暂无子版块", text(a, R.id.tv_nodata));

		ThreadListActivity java = openList(board(3), " 1 / 1 ");
		tab(java, R.id.sub_thread);
		waitFor(() -> rows(java).equals(List.of("Java新手区")));
		((ListView) java.findViewById(android.R.id.list)).performItemClick(null, 1, 0);
		// The sub-board row's intent is replayed into a fresh list screen that shows only thread
		// 29.
		ThreadListActivity sub = openList(started(java), " 1 / 1 ");
		assertEquals("Java新手区", text(sub, R.id.txt_subject));
		assertEquals(List.of(29), rows(sub));

		tab(java, R.id.ordinary_thread);
		waitFor(() -> rows(java).equals(List.of(28)));
	}

	@Test
	public void theFavouriteBoxFavoursAndUnfavoursTheBoard() throws Exception {
		// The favourite box only shows for a logged-in user, so the login comes before opening.
		login("bob", "bob123");
		ThreadListActivity a = openList(board(5), " 1 / 1 ");
		LoadingCheckBox box = a.findViewById(R.id.chk_fav);
		assertTrue(box.getVisibility() == android.view.View.VISIBLE && !box.isChecked());
		box.performClick();
		// After each toast, both the store's favBoards and the box state must agree.
		waitFor(() -> "收藏版块成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(store().user("bob").favBoards.contains(5));
		assertTrue(box.isChecked());
		box.performClick();
		waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(store().user("bob").favBoards.contains(5));
		assertFalse(box.isChecked());
	}

	@Test
	public void thePostButtonOpensThePostScreenOrAsksForALogin() throws Exception {
		ThreadListActivity out = openList(board(2), " 1 / 2 ");
		assertFalse(shown(out, R.id.chk_fav));
		out.findViewById(R.id.btn_right).performClick();
		// Logged out, the post button starts the login screen for result with request code 100.
		ShadowActivity.IntentForResult login = shadowOf(out).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(100, login.requestCode);

		login("alice", "alice123");
		ThreadListActivity in = openList(board(2), " 1 / 2 ");
		in.findViewById(R.id.btn_right).performClick();
		ShadowActivity.IntentForResult post = shadowOf(in).getNextStartedActivityForResult();
		assertEquals(ThreadPostActivity.class.getName(), post.intent.getComponent().getClassName());
		assertEquals(101, post.requestCode);
		// Board 2's fid and contentmin, both 2, come from the ForumBoard extra.
		assertEquals(2, post.intent.getIntExtra("fid", 0));
		assertEquals(2, post.intent.getIntExtra("contentmin", 0));

		ThreadListActivity notice = openList(board(9), " 1 / 1 ");
		notice.findViewById(R.id.btn_right).performClick();
		assertEquals("本版块不允许发帖", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTopicLinkShowsThatBoard() {
		// The board id follows the colon in the link, here 5.
		ThreadListActivity a = openList(new Intent().putExtra("data", "com.aliyun.cynolia.bbs_zxip_com_topic_2:5"), " 1 / 1 ");
		assertEquals("摄影天地", text(a, R.id.txt_subject));
		assertEquals(List.of(31, 30), rows(a));
	}

	@Test
	public void theLoginBroadcastShowsTheFavouriteBoxWithTheBoardsState() throws Exception {
		ThreadListActivity a = openList(board(2), " 1 / 2 ");
		assertFalse(shown(a, R.id.chk_fav));
		login("bob", "bob123");
		// After the broadcast with action "1", the box shows and takes its checked state from the
		// board's favourite status for the new user.
		a.sendBroadcast(new Intent("1"));
		LoadingCheckBox box = a.findViewById(R.id.chk_fav);
		waitFor(box::isChecked);
		assertTrue(shown(a, R.id.chk_fav));
	}

	@Test
	public void theJumpPanelClampsThePageAndRefusesWhatIsNoNumber() throws Exception {
		ThreadListActivity one = openList(board(5), " 1 / 1 ");
		// With one page, the counter click leaves the jump panel hidden.
		one.findViewById(R.id.tv_page_count).performClick();
		assertFalse(shown(one, R.id.pagejumpLay));

		ThreadListActivity a = openList(board(2), " 1 / 2 ");
		a.findViewById(R.id.tv_page_count).performClick();
		assertTrue(shown(a, R.id.pagejumpLay));
		((EditText) a.findViewById(R.id.jump_edit)).setText("99");
		a.findViewById(R.id.jump_btn).performClick();
		waitFor(() -> text(a, R.id.tv_page_count).equals(" 2 / 2 "));
		assertEquals(5, rows(a).size());

		a.findViewById(R.id.tv_page_count).performClick();
		((EditText) a.findViewById(R.id.jump_edit)).setText("x");
		a.findViewById(R.id.jump_btn).performClick();
		assertEquals("请输入数字!", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a, R.id.pagejumpLay));
	}

	@Test
	public void aBoardWithoutThreadsSaysSoAndAMissingBoardShowsTheServersAnswer() {
		ThreadListActivity empty = openList(new Intent().putExtra("data", "com.aliyun.cynolia.bbs_zxip_com_topic_2:1"), " 1 / 1 ");
		assertEquals("暂无数据", text(empty, R.id.tv_nodata));
		assertTrue(shown(empty, R.id.tv_nodata));
		assertFalse(empty.findViewById(R.id.btn_page_next).isEnabled());

		// Opened without openList, since the check here is the server's toast and an empty list.
		ThreadListActivity missing = open(ThreadListActivity.class, new Intent().putExtra("data", "com.aliyun.cynolia.bbs_zxip_com_topic_2:99"));
		waitFor(() -> "版块不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rows(missing).isEmpty());
	}
}
