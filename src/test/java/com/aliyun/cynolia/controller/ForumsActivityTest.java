/*
 * Drives the board list screen with the store as backend. The helpers wait for the expandable list
 * to show its expected first group with every group expanded, read a group's board names, turn a
 * board name into its flat list position, and fetch the row view on screen. longPress long-presses
 * a row and picks the middle entry of its three-item dialog. The tests cover the logged-out
 * layout, opening a board's threads, favouring and unfavouring through the dialog, the logged-out
 * prompt, a failed unfavour, a favourite set in the thread list, the logout broadcast and the tab
 * menu.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.aliyun.cynolia.bbs_zxip_com.R;

import support.AppTest;
import unnamed.AppState;
import unnamed.ForumBoard;
import unnamed.HttpHelper;

public class ForumsActivityTest extends AppTest {

	/** Opens the boards list and waits until it shows its groups, all expanded. */
	static ExpandableListView boards(ForumsActivity a, String firstGroup) {
		ExpandableListView list = a.findViewById(android.R.id.list);
		// The first group's name tells which load has arrived: logged in with favourites the list
		// starts with 版块收藏, otherwise with 热门版块. Waiting on it therefore separates a reload from
		// the content shown before.
		waitFor(() -> {
			ExpandableListAdapter ad = list.getExpandableListAdapter();
			if (ad.getGroupCount() == 0 || !((ForumBoard) ad.getGroup(0)).getName().equals(firstGroup))
				return false;
			for (int g = 0; g < ad.getGroupCount(); g++)
				if (!list.isGroupExpanded(g))
					return false;
			return true;
		});
		return list;
	}

	static List<String> names(ExpandableListView list, int group) {
		List<String> out = new ArrayList<>();
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		for (int c = 0; c < ad.getChildrenCount(group); c++)
			out.add(((ForumBoard) ad.getChild(group, c)).getName());
		return out;
	}

	/** The list position of the first child row showing this board in the group. */
	static int row(ExpandableListView list, int group, String name) {
		// indexOf gives -1 for a missing board, so the assertion stops here with the board name as
		// its message instead of computing a position from -1.
		int c = names(list, group).indexOf(name);
		assertTrue(name, c >= 0);
		// A flat position counts every group header and expanded child before the row, so Java编程,
		// child 1 of group 1, comes after group 0 and its children, group 1's header and
		// Android开发.
		return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, c));
	}

	static View view(ExpandableListView list, int position) {
		// getChildAt is indexed from the first visible row, so the flat position is shifted by it,
		// and a row scrolled off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Long-presses a board and picks the entry of the dialog that opens. */
	static void longPress(ExpandableListView list, int position, String entry) {
		list.getOnItemLongClickListener().onItemLongClick(list, view(list, position), position, 0);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		List<String> items = new ArrayList<>();
		for (CharSequence s : dialog.getItems())
			items.add(s.toString());
		// The dialog lists open, the action and cancel in that order, so clickOnItem(1) picks the
		// action.
		assertEquals(List.of("打开", entry, "取消"), items);
		dialog.clickOnItem(1);
	}

	@Test
	public void theBoardsListShowsTheStandInsBoardsAndABoardTapOpensItsThreads() {
		ForumsActivity a = open(ForumsActivity.class);
		ExpandableListView list = boards(a, "热门版块");
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		List<String> groups = new ArrayList<>();
		for (int g = 0; g < ad.getGroupCount(); g++)
			groups.add(((ForumBoard) ad.getGroup(g)).getName());
		assertEquals(List.of("热门版块", "技术交流", "生活休闲", "站务管理"), groups);
		assertEquals(List.of("Android开发", "Java编程"), names(list, 1));
		assertEquals(List.of("摄影天地", "灌水乐园"), names(list, 2));
		assertEquals(80, AppState.titleMax);

		int java = row(list, 1, "Java编程");
		list.performItemClick(view(list, java), java, 0);
		Intent intent = started(a);
		assertEquals(ThreadListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, ((ForumBoard) intent.getSerializableExtra("forum")).getFid());
	}

	@Test
	public void aLongPressShowsTheMenuWithoutOpeningTheBoard() {
		ForumsActivity a = open(ForumsActivity.class);
		ExpandableListView list = boards(a, "热门版块");
		View row = view(list, row(list, 1, "Java编程"));
		longPress(list, row);

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(started(a));
	}

	@Test
	public void favouringABoardPutsItInTheFavouritesGroupAndUnfavouringRemovesIt() throws Exception {
		login("alice", "alice123");
		ForumsActivity a = open(ForumsActivity.class);
		ExpandableListView list = boards(a, "版块收藏");
		assertEquals(List.of("摄影天地"), names(list, 0));

		longPress(list, row(list, 1, "Android开发"), "收藏版块");
		// Waiting on the group size lets the favourite request and the reload that follows it
		// finish before the names are read.
		waitFor(() -> names(list, 0).size() == 2);
		assertEquals(List.of("摄影天地", "Android开发"), names(list, 0));
		assertTrue(store().user("alice").favBoards.contains(2));
		assertEquals("收藏版块成功", ShadowToast.getTextOfLatestToast());

		// Removing 摄影天地, board 5, uses the same dialog, whose action now reads 取消收藏.
		longPress(list, row(list, 0, "摄影天地"), "取消收藏");
		waitFor(() -> names(list, 0).size() == 1);
		assertEquals(List.of("Android开发"), names(list, 0));
		assertFalse(store().user("alice").favBoards.contains(5));
	}

	@Test
	public void favouringWhileLoggedOutAsksForALoginAndChangesNothing() {
		ForumsActivity a = open(ForumsActivity.class);
		ExpandableListView list = boards(a, "热门版块");
		longPress(list, row(list, 2, "摄影天地"), "收藏版块");
		assertEquals("请登录后操作！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("热门版块", ((ForumBoard) list.getExpandableListAdapter().getGroup(0)).getName());
	}

	@Test
	public void unfavouringABoardNoLongerFavouredSaysItFailed() throws Exception {
		login("bob", "bob123");
		ForumsActivity a = open(ForumsActivity.class);
		ExpandableListView list = boards(a, "版块收藏");
		// Clearing bob's stored favourites behind the screen makes the unfavour request fail,
		// while the list still shows the board.
		store().user("bob").favBoards.clear();
		longPress(list, row(list, 0, "Android开发"), "取消收藏");
		waitFor(() -> "取消收藏失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("Android开发"), names(list, 0));
	}

	@Test
	public void aBoardFavouredInItsThreadListShowsInTheFavouritesGroupOnReturn() throws Exception {
		login("carol", "carol123");
		ForumsActivity a = open(ForumsActivity.class);
		ExpandableListView list = boards(a, "热门版块");
		int photo = row(list, 2, "摄影天地");
		list.performItemClick(view(list, photo), photo, 0);
		Intent intent = started(a);
		ThreadListActivity threads = open(ThreadListActivity.class, intent);
		waitFor(() -> text(threads, R.id.tv_page_count).contains("/"));
		threads.findViewById(R.id.chk_fav).performClick();
		waitFor(() -> store().user("carol").favBoards.contains(5));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		threads.finish();
		// 12 is the result code ThreadListActivity sets after the favourite change; handing it
		// back to the board screen must bring in the favourites group.
		assertEquals(12, shadowOf(threads).getResultCode());

		shadowOf(a).receiveResult(intent, shadowOf(threads).getResultCode(), null);
		waitFor(() -> "版块收藏".equals(((ForumBoard) list.getExpandableListAdapter().getGroup(0)).getName()));
		assertEquals(List.of("摄影天地"), names(list, 0));
	}

	@Test
	public void theLogoutBroadcastReloadsTheBoardsWithoutTheFavourites() throws Exception {
		login("bob", "bob123");
		ForumsActivity a = open(ForumsActivity.class);
		boards(a, "版块收藏");
		// Session and user are dropped before the broadcast with action 2, so the reload it
		// triggers runs logged out and the list starts with 热门版块 again.
		HttpHelper.clearSession();
		AppState.user = null;
		a.sendBroadcast(new Intent("2"));
		boards(a, "热门版块");
	}

	@Test
	public void theMenuOpensSearchAndLogin() {
		ForumsActivity a = open(ForumsActivity.class);
		boards(a, "热门版块");
		// onMenuOpened shows the screen's own tab menu popup; in its grid, item 2 starts search
		// and item 3 starts login.
		a.onMenuOpened(0, null);
		GridView grid = (GridView) ((LinearLayout) ForumsActivity.getTabMenu(a).getContentView()).getChildAt(0);
		assertTrue(ForumsActivity.getTabMenu(a).isShowing());
		grid.performItemClick(null, 2, 2);
		assertEquals(SearchActivity.class.getName(), started(a).getComponent().getClassName());
		a.onMenuOpened(0, null);
		grid.performItemClick(null, 3, 3);
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
	}
}
