package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;

import standin.Store;
import support.AppTest;
import unnamed.ThreadSummary;

public class ReplyInfoActivityTest extends AppTest {

	@Test
	public void aReplyRowShowsThatUsersPostsInTheThreadAndLeadsToTheThread() {
		ReplyActivity replies = open(ReplyActivity.class,
				new Intent().putExtra("user", UserPostThreadsActivityTest.user(2, "bob")));
		waitFor(() -> ReplyActivity.getReplyAdapter(replies).getCount() > 0);
		ListView rows = (ListView) replies.findViewById(android.R.id.list);
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent open = started(replies);
		int tid = ((ThreadSummary) open.getSerializableExtra("threadinfo")).getTid();
		int bobs = 0;
		for (Store.Post p : store().thread(tid).posts.subList(1, store().thread(tid).posts.size()))
			if (p.authorUid == 2) bobs++;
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
}
