/*
 * Drives the micro-blog feed list through long presses and checks the menu each row offers. The
 * static longPress calls the list's long-click listener directly, while the second test uses
 * AppTest's touch-based longPress; both then read Robolectric's latest AlertDialog. Each test logs
 * in as alice, opens WblogActivity and uses waitFor until the four seeded posts arrive, because
 * loading runs on the AsyncTask pool.
 */
package com.aliyun.cynolia.view;

import static com.aliyun.cynolia.controller.WblogActivityTest.mids;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.controller.CommentReplyActivity;
import com.aliyun.cynolia.controller.WblogActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

public class WblogListViewTest extends AppTest {

	/** Long-presses a row as the list would and returns the menu that comes up. */
	static AlertDialog longPress(WblogListView list, int position) {
		// Only the position carries information here: the row view is passed as null and the id as
		// 0.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void onlyOwnPostsOfferDeleteWhichAsksFirst() throws Exception {
		login("alice", "alice123");
		WblogActivity feed = open(WblogActivity.class);
		WblogListView list = WblogActivity.getWblogList(feed);
		waitFor(() -> mids(list).size() == 4);

		AlertDialog menu = longPress(list, 0);
		// Row 0 is at first mid 5, a post by alice, so the menu holds 删除 at index 3. deleteWeibo
		// on the server refuses other users' posts, and the delete below succeeds.
		assertArrayEquals(new CharSequence[] { "新鲜事详情", "转发", "评论", "删除", "取消" }, shadowOf(menu).getItems());
		shadowOf(menu).clickOnItem(3);
		// Choosing 删除 opens a second dialog. The post is removed only after that dialog's positive
		// button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> mids(list).size() == 3);
		// The list stays newest first by mid: with 5 gone, 4, 2, 1 remain.
		assertEquals(List.of(4, 2, 1), mids(list));
		// The server's store has lost the post as well, not just the list.
		assertNull(store().weibo(5));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		menu = longPress(list, 0);
		// Row 0 is now mid 4, which alice did not write, so the menu has no delete entry and 取消
		// follows 评论 directly.
		assertArrayEquals(new CharSequence[] { "新鲜事详情", "转发", "评论", "取消" }, shadowOf(menu).getItems());
		shadowOf(menu).clickOnItem(2);
		Intent comment = shadowOf(feed).getNextStartedActivity();
		assertEquals(CommentReplyActivity.class.getName(), comment.getComponent().getClassName());
		// The comment screen gets the post's mid, together with the flag "write".
		assertEquals(4, comment.getIntExtra("mid", 0));
		assertEquals("write", comment.getStringExtra("flag"));
	}

	@Test
	public void aLongPressShowsTheMenuWithoutOpeningThePost() throws Exception {
		login("alice", "alice123");
		WblogActivity feed = open(WblogActivity.class);
		WblogListView list = WblogActivity.getWblogList(feed);
		// This also waits for laid-out rows, because the touch-based press needs a real child view
		// at index 1.
		waitFor(() -> mids(list).size() == 4 && list.getChildCount() > 1);
		View row = list.getChildAt(1);
		longPress(list, row);

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// A long press must not also fire the item click that would start the post's detail
		// screen.
		assertNull(shadowOf(feed).getNextStartedActivity());
	}
}
