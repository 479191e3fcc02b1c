/*
 * Tests the forum's main screen: the thread list in its hot, latest and search modes, paging
 * through a footer, opening a thread, the navigation buttons, the back-key exit prompt, the menu
 * logout and the new-message badge. Rows are counted through MainActivity's static accessors for
 * the adapter and the list. The load-more footer is the android.R.id.hint view inside the list.
 * Numbers such as 20 threads a page and 3 matches for a search word come from the data the store
 * serves.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import support.AppTest;
import unnamed.AppState;
import unnamed.ThreadSummary;

public class MainActivityTest extends AppTest {

	/**
	 * Counts the items in the adapter, read through MainActivity's static accessor, so the result
	 * is the number of loaded threads and not the number of rows on screen.
	 */
	private static int rows(MainActivity main) {
		return MainActivity.getThreadAdapter(main).getCount();
	}

	/**
	 * Waits until the footer's hint view exists and is visible before clicking it. Before that,
	 * findViewById would return null.
	 */
	private static void loadMore(MainActivity main) {
		LoadMoreListView list = MainActivity.getThreadList(main);
		waitFor(() -> list.findViewById(android.R.id.hint) != null && shown(main, android.R.id.hint));
		list.findViewById(android.R.id.hint).performClick();
	}

	/**
	 * Opens the main screen and waits for the first page, so each test starts from a filled list.
	 */
	private static MainActivity loadedMain() {
		MainActivity main = open(MainActivity.class);
		waitFor(() -> rows(main) > 0);
		return main;
	}

	@Test
	public void theHotListShowsTheStartsThreadsFirstAndLoadsTheWholeListOnce() throws Exception {
		// Setting AppState.homeThreads to 3 hot threads before opening makes the screen start with
		// those 3 rows. One load-more click must then bring in the whole hot list. For example, 3
		// rows become all the hot threads (more than 20, asked for with a limit of 60), and the
		// text1 footer marks the end.
		AppState.homeThreads = new unnamed.ThreadApi().getHotThreads(3);
		MainActivity main = open(MainActivity.class);
		assertEquals(3, rows(main));
		loadMore(main);
		int hot = new unnamed.ThreadApi().getHotThreads(60).size();
		waitFor(() -> rows(main) == hot && shown(main, android.R.id.text1));
		assertTrue(hot > 20);
	}

	@Test
	public void theLatestListPagesOnByTheLastThreadSeen() {
		MainActivity main = loadedMain();
		((RadioButton) main.findViewById(R.id.main_tab).findViewWithTag("1")).setChecked(true);
		// One page of the latest list holds 20 threads, so item 19 is the last thread on page one.
		waitFor(() -> rows(main) == 20);
		ThreadSummary last = MainActivity.getThreadAdapter(main).getItem(19);
		loadMore(main);
		waitFor(() -> rows(main) > 20);
		ThreadSummary next = MainActivity.getThreadAdapter(main).getItem(20);
		// The next page is keyed on the last tid seen, so its first thread has a smaller tid than
		// the last thread on page one.
		assertTrue(next.getTid() < last.getTid());
	}

	@Test
	public void aSearchFindsThreadsByAWordOfTheirSubjectOrSaysNothingMatches() {
		MainActivity main = loadedMain();
		((RadioButton) main.findViewById(R.id.btn_tab_search)).setChecked(true);
		assertTrue(shown(main, R.id.search_thread));
		((EditText) main.findViewById(R.id.et_search_subject)).setText("Gradle");
		main.findViewById(R.id.btn_search).performClick();
		waitFor(() -> shown(main, R.id.tv_search_count));
		assertEquals(3, rows(main));
		for (int i = 0; i < rows(main); i++)
			assertTrue(MainActivity.getThreadAdapter(main).getItem(i).getSubject().contains("Gradle"));
		assertEquals("共找到3个相关帖子", text(main, R.id.tv_search_count));

		((EditText) main.findViewById(R.id.et_search_subject)).setText("没有这个词");
		main.findViewById(R.id.btn_search).performClick();
		waitFor(() -> shown(main, R.id.tv_nodata));
		assertEquals(0, rows(main));
	}

	@Test
	public void aTapOpensTheThreadAndMarksItRead() {
		MainActivity main = loadedMain();
		ThreadSummary first = MainActivity.getThreadAdapter(main).getItem(0);
		// Tapping position 0 must start the thread screen with the summary as the "threadinfo"
		// extra. It must also add the thread's tid to AppState.cachedItems, which is how the
		// thread is marked read.
		MainActivity.getThreadList(main).performItemClick(null, 0, 0);
		Intent opened = started(main);
		assertEquals(ThreadInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(first.getTid(), ((ThreadSummary) opened.getSerializableExtra("threadinfo")).getTid());
		assertTrue(AppState.cachedItems.contains(first.getTid()));
	}

	@Test
	public void theButtonsOpenTheOtherScreens() {
		MainActivity main = loadedMain();
		// Buttons and screens are paired by index, so both arrays must keep the same order and
		// length.
		int[] buttons = { R.id.btn_main_forum, R.id.btn_main_wblog, R.id.btn_main_message, R.id.btn_main_more };
		Class<?>[] screens = { ForumsActivity.class, WblogActivity.class, MessageActivity.class, MoreActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
		}
	}

	@Test
	public void theBackKeyAsksBeforeTheAppEnds() {
		MainActivity main = loadedMain();
		// The back key only shows a confirm dialog. The activity finishes only after the dialog's
		// positive button is pressed.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(main.isFinishing());
		ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
	}

	@Test
	public void theMenusLogoutAsksThenForgetsTheLogin() throws Exception {
		login("alice", "alice123");
		MainActivity main = loadedMain();
		// Menu item id 1 is the main menu's logout. After it is confirmed, the label shows the
		// not-logged-in text and the saved username is empty.
		shadowOf(main).clickMenuItem(1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(main, R.id.txt_user).equals("未登录"));
		assertFalse(AppState.isLoggedIn());
		assertEquals("", main.getSharedPreferences(unnamed.AppConstants.PREFS_NAME, 0).getString("username", null));
	}

	@Test
	public void aNewPrivateMessageShowsInTheBadgeAndAsANotificationInTheBackground() throws Exception {
		login("bob", "bob123");
		// Index 0 of condition is bob's unread private-message count, read before the new message
		// is sent.
		int before = store().condition("bob")[0];
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		assertEquals("bob", text(main, R.id.txt_user));
		// userLeaving puts the screen in the background, so the new message must also appear as a
		// notification.
		screen.userLeaving();
		store().sendMessage("alice", "bob", "你好", "周末一起去拍照吧");
		// The broadcast with action "3" makes the screen refresh its unread counts. For example,
		// with before = 1 the badge must read 2 + AppState.counts[1] + AppState.counts[2].
		main.sendBroadcast(new Intent("3"));
		waitFor(() -> shown(main, R.id.new_msg) && text(main, R.id.new_msg).equals(String.valueOf(before + 1 + AppState.counts[1] + AppState.counts[2])));
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}
}
