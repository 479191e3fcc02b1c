/*
 * Tests the screen that shows one user's posts inside one thread, fed by an intent with a
 * "threadinfo" summary and a "uid". The first test arrives from bob's reply list. It counts bob's
 * replies in the chosen thread from the store to predict how many rows load, then checks that the
 * thread button opens the whole thread. The second test checks that tapping a buy link inside
 * these posts starts no screen.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.cynolia.ui.view.PwMultipartTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.Store;
import support.AppTest;
import unnamed.ThreadApi;
import unnamed.ThreadSummary;
import unnamed.TopicSpan;

public class ReplyInfoActivityTest extends AppTest {

	@Test
	public void aReplyRowShowsThatUsersPostsInTheThreadAndLeadsToTheThread() {
		ReplyActivity replies = open(ReplyActivity.class,
				new Intent().putExtra("user", UserPostThreadsActivityTest.user(2, "bob")));
		waitFor(() -> ReplyActivity.getReplyAdapter(replies).getCount() > 0);
		ListView rows = (ListView) replies.findViewById(android.R.id.list);
		// Row 1 is tapped because list position 1 holds the first thread in the reply list.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent open = started(replies);
		int tid = ((ThreadSummary) open.getSerializableExtra("threadinfo")).getTid();
		int bobs = 0;
		// subList(1, …) leaves out the opening post, so only bob's replies (uid 2) are counted.
		for (Store.Post p : store().thread(tid).posts.subList(1, store().thread(tid).posts.size()))
			if (p.authorUid == 2) bobs++;
		// Copied into an effectively final local so the wait lambda can read it.
		int expected = bobs;

		ReplyInfoActivity a = open(ReplyInfoActivity.class, open);
		waitFor(() -> ReplyInfoActivity.getInfoAdapter(a).getCount() == expected);
		assertEquals("bob", ReplyInfoActivity.getInfoAdapter(a).getItem(0).getAuthor());
		assertEquals(store().thread(tid).subject, ReplyInfoActivity.getSubjectView(a).getText().toString());

		a.findViewById(R.id.btn_thread).performClick();
		Intent thread = started(a);
		assertEquals(ThreadInfoActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(tid, ((ThreadSummary) thread.getSerializableExtra("threadinfo")).getTid());
	}

	@Test
	public void aBuyLinkAmongTheUsersPostsOpensNothing() throws Exception {
		login("alice", "alice123");
		ThreadSummary paid = null;
		// Takes thread 30's summary from the first twenty threads of its forum, as the app's own
		// API returns it. A null result would fail the test later, at the cast or the screen.
		for (Object t : new ThreadApi().getForumThreads(store().thread(30).fid, 0, 20, null, null, new int[4]))
			if (((ThreadSummary) t).getTid() == 30)
				paid = (ThreadSummary) t;
		ReplyInfoActivity a = open(ReplyInfoActivity.class, new Intent().putExtra("threadinfo", paid).putExtra("uid", 2));
		waitFor(() -> ReplyInfoActivity.getInfoAdapter(a).getCount() > 1);
		PwMultipartTextView content = (PwMultipartTextView) ReplyInfoActivity.getInfoAdapter(a)
				.getView(1, null, a.findViewById(android.R.id.list)).findViewById(R.id.txt_content);
		Spanned text = (Spanned) content.getText();
		text.getSpans(0, text.length(), TopicSpan.class)[0].onClick(content);
		// Runs every task queued on the main looper, so any screen the click would start has been
		// started before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
