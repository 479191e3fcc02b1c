/*
 * Checks the feed. WblogActivity fills a WblogListView whose items are read out through mids and
 * whose rows are rendered with rowText. The tests cover the newest-first order of own and followed
 * posts, the load-more footer, the login round trip started by the new-post button and then a
 * broadcast, and logout from the menu.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;
import com.aliyun.cynolia.view.WblogListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTest;
import unnamed.AppState;
import unnamed.Microblog;

public class WblogActivityTest extends AppTest {

	/** The mids the list holds, top first. */
	public static List<Integer> mids(WblogListView list) {
		// items is null before the first load, so an empty list is returned then; each item must
		// be a Microblog.
		List<Integer> out = new ArrayList<>();
		if (list.items != null)
			for (Object o : list.items)
				out.add(((Microblog) o).getMid());
		return out;
	}

	/** The text of a view in the list's row at the given position, as drawn. */
	public static String rowText(ListView list, int position, int id) {
		// Builds a fresh row from the adapter with no convertView, so the text is read as the
		// adapter renders it, whether or not the row is on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theFeedListsOwnAndFollowedPostsNewestFirst() throws Exception {
		login("alice", "alice123");
		WblogActivity feed = open(WblogActivity.class);
		WblogListView list = WblogActivity.getWblogList(feed);
		waitFor(() -> list.items != null && !list.items.isEmpty());

		// alice's own posts and bob's; carol's posts 3 and 6 are absent, since alice does not
		// follow her.
		assertEquals(List.of(5, 4, 2, 1), mids(list));
		assertEquals("bob", rowText(list, 1, R.id.weibo_username));
		assertTrue(rowText(list, 1, R.id.trans_content).startsWith("@alice : 今天天气不错"));
		assertEquals("[来自 转发新鲜事]", rowText(list, 1, R.id.weibo_from));
		// The newest mid shown is kept in AppState.lastWblogId.
		assertEquals(5, AppState.lastWblogId);
	}

	@Test
	public void loadMoreAppendsTheOlderPostsBelowTheLastOne() throws Exception {
		// Twenty posts by bob get mids 7 to 26 and fill the first page of 20 (26 down to 7); the
		// four older posts are left for page two.
		for (int i = 0; i < 20; i++)
			store().postWeibo("bob", "第 " + i + " 条");
		login("alice", "alice123");
		WblogActivity feed = open(WblogActivity.class);
		WblogListView list = WblogActivity.getWblogList(feed);
		waitFor(() -> mids(list).size() == 20);
		View hint = LoadMoreListView.getFooter(list).findViewById(android.R.id.hint);
		// The hint is clicked only once it has turned visible.
		waitFor(() -> hint.getVisibility() == View.VISIBLE);

		hint.performClick();
		waitFor(() -> mids(list).size() == 24);
		// Checks the seam: index 19, the last of page one, is 7, and indexes 20 to 23 are 5, 4, 2
		// and 1.
		assertEquals(List.of(26, 7, 5, 4, 2, 1), List.of(mids(list).get(0), mids(list).get(19), mids(list).get(20),
				mids(list).get(21), mids(list).get(22), mids(list).get(23)));
		waitFor(() -> shown(feed, android.R.id.text1));
	}

	@Test
	public void theNewPostButtonAsksALoggedOutUserToLogInFirstAndTheLoginReloadsTheFeed() throws Exception {
		// Not logged in, so the feed shows its empty text.
		WblogActivity feed = open(WblogActivity.class);
		waitFor(() -> text(feed, android.R.id.text1).equals("还没有新鲜事"));

		feed.findViewById(R.id.toolNewWeiboBtn).performClick();
		ShadowActivity.IntentForResult login = shadowOf(feed).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Request code 10 ties the login result back to the new-post button.
		assertEquals(10, login.requestCode);

		login("alice", "alice123");
		// A broadcast with action "1" makes the feed reload, here with alice's four posts.
		feed.sendBroadcast(new Intent("1"));
		waitFor(() -> mids(WblogActivity.getWblogList(feed)).size() == 4);
		waitFor(() -> text(feed, android.R.id.text1).equals("没有更多了"));
		// The composer opens only once the login result comes back OK, with flag weibo.
		shadowOf(feed).receiveResult(login.intent, Activity.RESULT_OK, null);
		Intent composer = started(feed);
		assertEquals(WblogNewActivity.class.getName(), composer.getComponent().getClassName());
		assertEquals("weibo", composer.getStringExtra("flag"));
	}

	@Test
	public void loggingOutFromTheMenuEmptiesTheFeed() throws Exception {
		login("alice", "alice123");
		WblogActivity feed = open(WblogActivity.class);
		WblogListView list = WblogActivity.getWblogList(feed);
		waitFor(() -> mids(list).size() == 4);
		// A RoboMenu lets the test build the options menu and read titles: item 3 reads 注销 while
		// logged in and 登录 after logout.
		Menu menu = new RoboMenu(feed);
		feed.onCreateOptionsMenu(menu);
		assertEquals("注销", menu.findItem(3).getTitle());

		shadowOf(feed).clickMenuItem(3);
		// Confirming the dialog logs out and clears the list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.items.isEmpty());
		assertFalse(AppState.isLoggedIn());
		feed.onPrepareOptionsMenu(menu);
		assertEquals("登录", menu.findItem(3).getTitle());
	}
}
