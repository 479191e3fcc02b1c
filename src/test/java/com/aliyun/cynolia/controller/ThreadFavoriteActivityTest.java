/*
 * Tests the favourites screen. It lists the logged-in user's favourite threads from the server,
 * twenty to a page. A tap opens a thread and a long press removes the favourite on the server. An
 * empty list has its own message and page label. The second test clears the session before
 * switching users, then adds favourites through the API so the count spills onto a second page.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTest;
import unnamed.HttpHelper;
import unnamed.ThreadApi;
import unnamed.ThreadSummary;

public class ThreadFavoriteActivityTest extends AppTest {

	@Test
	public void theFavouritesListTheServersThreadsAndRemovingOneRemovesItThere() throws Exception {
		login("alice", "alice123");
		ThreadFavoriteActivity a = open(ThreadFavoriteActivity.class);
		waitFor(() -> " 1 / 1 ".equals(text(a, R.id.tv_page_count)));
		ListView list = (ListView) a.findViewById(android.R.id.list);
		// Alice starts with two favourites in the store, thread 31 listed first and thread 1
		// second.
		assertEquals(2, ThreadFavoriteActivity.getAdapter(a).getCount());
		assertEquals(store().thread(31).subject, UserPostThreadsActivityTest.row(list, 0));
		assertEquals(store().thread(1).subject, UserPostThreadsActivityTest.row(list, 1));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent thread = started(a);
		assertEquals(ThreadInfoActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(1, ((ThreadSummary) thread.getSerializableExtra("threadinfo")).getTid());

		list.getChildAt(0).performLongClick();
		// The first entry of the long-press menu removes the favourite, and the store check shows
		// the removal reached the server.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> ThreadFavoriteActivity.getAdapter(a).getCount() == 1);
		assertEquals(store().thread(1).subject, UserPostThreadsActivityTest.row(list, 0));
		assertFalse(store().user("alice").favThreads.containsKey(31));
	}

	@Test
	public void anEmptyListSaysSoAndFavouritesComeTwentyAPage() throws Exception {
		login("bob", "bob123");
		ThreadFavoriteActivity empty = open(ThreadFavoriteActivity.class);
		waitFor(() -> shown(empty, R.id.tfav_nodata));
		assertEquals("还没有收藏的帖子", text(empty, R.id.tfav_nodata));
		// An empty list reads " 0 / 0 ", and the next-page button stays disabled.
		assertEquals(" 0 / 0 ", text(empty, R.id.tv_page_count));
		assertFalse(empty.findViewById(R.id.btn_page_next).isEnabled());

		// The session is cleared so that logging in as alice is not mixed with bob's session.
		HttpHelper.clearSession();
		login("alice", "alice123");
		for (int tid = 2; tid <= 21; tid++)
			assertTrue(new ThreadApi().favorThread(tid));
		ThreadFavoriteActivity a = open(ThreadFavoriteActivity.class);
		waitFor(() -> " 1 / 2 ".equals(text(a, R.id.tv_page_count)));
		assertEquals(20, ThreadFavoriteActivity.getAdapter(a).getCount());
		a.findViewById(R.id.btn_page_next).performClick();
		waitFor(() -> " 2 / 2 ".equals(text(a, R.id.tv_page_count)));
		assertEquals(2, ThreadFavoriteActivity.getAdapter(a).getCount());
		assertFalse(shown(a, R.id.tfav_nodata));
	}
}
