package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTest;
import unnamed.ThreadSummary;

public class ThreadFavoriteActivityTest extends AppTest {

	@Test
	public void theFavouritesListTheServersThreadsAndRemovingOneRemovesItThere() throws Exception {
		login("alice", "alice123");
		ThreadFavoriteActivity a = open(ThreadFavoriteActivity.class);
		waitFor(() -> " 1 / 1 ".equals(text(a, R.id.tv_page_count)));
		ListView list = (ListView) a.findViewById(android.R.id.list);
		assertEquals(2, ThreadFavoriteActivity.getAdapter(a).getCount());
		assertEquals(store().thread(31).subject, UserPostThreadsActivityTest.row(list, 0));
		assertEquals(store().thread(1).subject, UserPostThreadsActivityTest.row(list, 1));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent thread = started(a);
		assertEquals(ThreadInfoActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals(1, ((ThreadSummary) thread.getSerializableExtra("threadinfo")).getTid());

		list.getChildAt(0).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> ThreadFavoriteActivity.getAdapter(a).getCount() == 1);
		assertEquals(store().thread(1).subject, UserPostThreadsActivityTest.row(list, 0));
		assertFalse(store().user("alice").favThreads.containsKey(31));
	}
}
