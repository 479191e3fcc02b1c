/*
 * Checks the detail screen of one post. openFromFeed reaches it through the feed, as a user would.
 * The comment list's position 0 is a header with the post, its counts and links, with comments
 * below it, newest first. Tests follow the header's links and the thread link of a post that
 * shares a thread, and they exercise the menu reload and the load-more footer.
 */
package com.aliyun.cynolia.controller;

import static com.aliyun.cynolia.controller.WblogActivityTest.mids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;
import com.aliyun.cynolia.view.WblogListView;

import org.junit.Test;

import support.AppTest;
import unnamed.AuthorInfo;
import unnamed.CommentItem;

public class WblogInfoActivityTest extends AppTest {

	/** Logs in as alice and taps the feed's row of the given post, as a user would. */
	static WblogInfoActivity openFromFeed(int mid) throws Exception {
		login("alice", "alice123");
		WblogActivity feed = open(WblogActivity.class);
		WblogListView list = WblogActivity.getWblogList(feed);
		waitFor(() -> mids(list).size() == 4);
		// The feed holds four posts, and indexOf gives the row of the wanted mid.
		int position = mids(list).indexOf(mid);
		list.performItemClick(null, position, 0);
		// Opens the detail with the exact Intent the feed started.
		return open(WblogInfoActivity.class, started(feed));
	}

	static View header(WblogInfoActivity info) {
		LoadMoreListView list = WblogInfoActivity.getCommentList(info);
		// Position 0 is the header, rendered afresh on each call.
		return list.getAdapter().getView(0, null, list);
	}

	static String text(View view, int id) {
		// Reads a TextView under any view; it is an overload beside the text(activity, id) this
		// class also uses.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailShowsThePostItsCommentsAndLinks() throws Exception {
		WblogInfoActivity info = openFromFeed(1);
		// Post 1 has two comments, matching the 评论(2) the header shows.
		waitFor(() -> WblogInfoActivity.getAdapter(info).getCount() == 2);
		View header = header(info);
		assertEquals("alice", text(header, R.id.username));
		assertEquals("转发(1)", text(header, R.id.transmitBtn));
		assertEquals("评论(2)", text(header, R.id.commentBtn));
		assertTrue(text(header, R.id.content).startsWith("今天天气不错"));
		LoadMoreListView list = WblogInfoActivity.getCommentList(info);
		// Position 1 is the newest comment, right below the header.
		View newest = list.getAdapter().getView(1, null, list);
		assertTrue(text(newest, R.id.com_content).startsWith("carol:同感"));

		header.findViewById(R.id.topLay).performClick();
		Intent profile = started(info);
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("alice", ((AuthorInfo) profile.getSerializableExtra("user")).username);
		header.findViewById(R.id.transmitBtn).performClick();
		// The forward button passes the whole Microblog as the wblog extra.
		assertEquals(1, ((unnamed.Microblog) started(info).getSerializableExtra("wblog")).getMid());
		header.findViewById(R.id.commentBtn).performClick();
		Intent comment = started(info);
		assertEquals(CommentReplyActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(1, comment.getIntExtra("mid", 0));
	}

	@Test
	public void aThreadSharingPostLinksToItsThread() throws Exception {
		WblogInfoActivity info = openFromFeed(5);
		View title = header(info).findViewById(R.id.thread_title);
		assertEquals(View.VISIBLE, title.getVisibility());
		// A thread-sharing post shows the thread subject between << and >>, and tapping it opens
		// the thread with tid 30.
		assertEquals("<<春天 摄影 作品分享（多图）>>", ((TextView) title).getText().toString());
		title.performClick();
		Intent thread = started(info);
		assertEquals(ThreadInfoActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(30, thread.getIntExtra("tid", 0));
		waitFor(() -> text(info, android.R.id.text1).equals("还没有评论"));

		store().commentWeibo("bob", 5, "第一条评论");
		// Menu item 2 reloads the comments; bob's new comment gives one row and the end-of-list
		// text.
		shadowOf(info).clickMenuItem(2);
		waitFor(() -> text(info, android.R.id.text1).equals("没有更多了"));
		assertEquals(1, WblogInfoActivity.getAdapter(info).getCount());
	}

	@Test
	public void loadMoreAppendsTheOlderComments() throws Exception {
		// Twenty new comments plus the two already on post 1 make 22: a page of 20, then two more.
		for (int i = 0; i < 20; i++)
			store().commentWeibo("bob", 1, "评论 " + i);
		WblogInfoActivity info = openFromFeed(1);
		waitFor(() -> WblogInfoActivity.getAdapter(info).getCount() == 20);
		// getCommentTotal returns an array whose first element is the total, 22.
		assertEquals(22, WblogInfoActivity.getCommentTotal(info)[0]);
		View hint = LoadMoreListView.getFooter(WblogInfoActivity.getCommentList(info)).findViewById(android.R.id.hint);
		waitFor(() -> hint.getVisibility() == View.VISIBLE);

		hint.performClick();
		waitFor(() -> WblogInfoActivity.getAdapter(info).getCount() == 22);
		CommentItem oldest = (CommentItem) WblogInfoActivity.getAdapter(info).getItem(21);
		// The last item, index 21, is the oldest comment.
		assertEquals("好羡慕，我也想去", oldest.getContent());
	}
}
