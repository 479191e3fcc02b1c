/*
 * Checks the list of one user's threads. It opens UserPostThreadsActivity with an AuthorInfo built
 * by user, waits for the page counter, pages with the next and previous buttons, and taps a row to
 * open its thread. row reads the subject from the visible child views, so it works only for
 * positions on screen.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;

import support.AppTest;
import unnamed.AuthorInfo;

public class UserPostThreadsActivityTest extends AppTest {

	/** The subject on the list's row at this position (the header is row 0). */
	static String row(ListView list, int position) {
		// getChildAt indexes visible children only, so the position is shifted by the first
		// visible one: position 5 with row 3 at the top is child 2.
		return ((TextView) list.getChildAt(position - list.getFirstVisiblePosition())
				.findViewById(R.id.tv_thread_subject)).getText().toString();
	}

	static AuthorInfo user(int uid, String name) {
		AuthorInfo user = new AuthorInfo();
		user.uid = uid;
		user.username = name;
		return user;
	}

	@Test
	public void aUsersThreadsAreListedPageByPageAndARowOpensTheThread() {
		// Eight new threads on top of alice's existing one make 21. The counts below show 20 on
		// page 1 and 1 on page 2, the oldest having tid 1.
		for (int i = 1; i <= 8; i++)
			store().postThread("alice", 7, "新帖 " + i, "新帖的内容");
		UserPostThreadsActivity a = open(UserPostThreadsActivity.class,
				new Intent().putExtra("user", user(1, "alice")));
		waitFor(() -> " 1 / 2 ".equals(text(a, R.id.tv_page_count)));
		ListView list = (ListView) a.findViewById(android.R.id.list);
		assertTrue(shown(a, R.id.username));
		assertEquals(20, UserPostThreadsActivity.getAdapter(a).getCount());
		// Newest first: the last one posted, 新帖 8, is in row 1, right below the header.
		assertEquals("新帖 8", row(list, 1));
		assertFalse(a.findViewById(R.id.btn_page_pre).isEnabled());

		a.findViewById(R.id.btn_page_next).performClick();
		waitFor(() -> " 2 / 2 ".equals(text(a, R.id.tv_page_count)));
		assertEquals(1, UserPostThreadsActivity.getAdapter(a).getCount());
		assertEquals(store().thread(1).subject, row(list, 1));
		assertFalse(a.findViewById(R.id.btn_page_next).isEnabled());
		assertTrue(a.findViewById(R.id.btn_page_pre).isEnabled());

		// Row 1 on page 2 is the only thread there, tid 1, and the click passes that tid to
		// ThreadInfoActivity.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent thread = started(a);
		assertEquals(ThreadInfoActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(1, thread.getIntExtra("tid", 0));
	}
}
