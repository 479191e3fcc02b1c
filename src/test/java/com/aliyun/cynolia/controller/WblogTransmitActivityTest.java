/*
 * Checks forwarding. forwardFromFeed long-presses a post in the feed, picks item 1 of the dialog,
 * and opens the forward screen with the Intent the feed started. The feed is kept in a static
 * field so each test can reload it with menu item 2 and find the forward on top as mid 7.
 */
package com.aliyun.cynolia.controller;

import static com.aliyun.cynolia.controller.WblogActivityTest.mids;
import static com.aliyun.cynolia.controller.WblogActivityTest.rowText;
import static com.aliyun.cynolia.controller.WblogNewActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.WblogListView;
import com.cynolia.ui.view.PwMultipartEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import unnamed.Microblog;

public class WblogTransmitActivityTest extends AppTest {

	/**
	 * Set by forwardFromFeed and reused once the forward has finished.
	 */
	static WblogActivity feed;

	/** Logs in as alice and picks 转发 in the menu of the feed's post. */
	static WblogTransmitActivity forwardFromFeed(int mid) throws Exception {
		login("alice", "alice123");
		feed = open(WblogActivity.class);
		WblogListView list = WblogActivity.getWblogList(feed);
		waitFor(() -> mids(list).size() == 4);
		// Calls the long-click listener directly with the row index of the wanted mid; no row view
		// is needed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, mids(list).indexOf(mid), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		return open(WblogTransmitActivity.class, started(feed));
	}

	@Test
	public void aForwardOfAForwardShowsTheChainInTheFeed() throws Exception {
		WblogTransmitActivity forward = forwardFromFeed(4);
		PwMultipartEditText edit = WblogTransmitActivity.getEditText(forward);
		// Forwarding a forward prefills ||@author :text of the middle post, with the cursor at 0
		// so typed words go in front.
		assertEquals("||@bob :转发一下，值得一看", edit.getText().toString());
		assertEquals(0, edit.getSelectionStart());
		// 229 fits the same budget of 255: the 8 ASCII characters cost 1 each and the 9 full-width
		// ones 2 each, so 255 − 26. One more 赞 costs 2, leaving 227.
		assertEquals("229", text(forward, R.id.charCount));

		type(edit, "赞");
		assertEquals("227", text(forward, R.id.charCount));
		forward.findViewById(R.id.btn_weibotransmit).performClick();
		waitFor(forward::isFinishing);
		assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
		// The new post 7 records 4, the post forwarded, in transmitOf.
		assertEquals(4, store().weibo(7).transmitOf);

		shadowOf(feed).clickMenuItem(2);
		WblogListView list = WblogActivity.getWblogList(feed);
		waitFor(() -> mids(list).get(0) == 7);
		// The row shows the typed text with the chain. The forwarded post appears in trans_content
		// as "@bob : ...", with a space after the colon.
		assertEquals("赞||@bob :转发一下，值得一看", rowText(list, 0, R.id.weibo_content));
		assertEquals("@bob : 转发一下，值得一看", rowText(list, 0, R.id.trans_content));
	}

	@Test
	public void anEmptyForwardIsSentAndAnOverLongOneRefused() throws Exception {
		// Post 2 is no forward, so the box starts empty.
		WblogTransmitActivity forward = forwardFromFeed(2);
		PwMultipartEditText edit = WblogTransmitActivity.getEditText(forward);
		assertEquals("", edit.getText().toString());
		type(edit, "长".repeat(128));
		forward.findViewById(R.id.btn_weibotransmit).performClick();
		assertEquals("内容长度超出限制", ShadowToast.getTextOfLatestToast());
		assertFalse(forward.isFinishing());
		assertNull(store().weibo(7));

		// An empty forward is accepted. The feed row then shows 转发新鲜事 as its text, and its
		// getTransmit points at post 2.
		edit.setText("");
		forward.findViewById(R.id.btn_weibotransmit).performClick();
		waitFor(forward::isFinishing);
		shadowOf(feed).clickMenuItem(2);
		WblogListView list = WblogActivity.getWblogList(feed);
		waitFor(() -> mids(list).get(0) == 7);
		assertEquals("转发新鲜事", rowText(list, 0, R.id.weibo_content));
		assertEquals(2, ((Microblog) list.items.get(0)).getTransmit().getMid());
	}
}
