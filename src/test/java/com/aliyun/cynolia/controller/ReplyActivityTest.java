package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;

import standin.Store;
import support.AppTest;
import unnamed.ThreadSummary;

public class ReplyActivityTest extends AppTest {

	@Test
	public void aUsersRepliesAreListedPageByPageAndARowOpensTheRepliesInThatThread() {
		// One reply to each of threads 1 to 21 is enough to push carol past twenty threads and
		// onto a second page.
		for (int tid = 1; tid <= 21; tid++)
			store().reply("carol", tid, "carol 的回复");
		int threads = 0;
		// Walks tids upward until the store has no thread. The subList skips each thread's opening
		// post, so only replies by uid 3 count, and the break counts a thread once however many
		// replies it holds.
		for (int tid = 1; store().thread(tid) != null; tid++)
			for (Store.Post p : store().thread(tid).posts.subList(1, store().thread(tid).posts.size()))
				if (p.authorUid == 3) { threads++; break; }
		// The first page holds twenty threads, so the second page shows the rest; the " 1 / 2 "
		// label makes the test expect between 21 and 40 threads in all.
		int lastPage = threads - 20;

		ReplyActivity a = open(ReplyActivity.class,
				new Intent().putExtra("user", UserPostThreadsActivityTest.user(3, "carol")));
		waitFor(() -> " 1 / 2 ".equals(text(a, R.id.tv_page_count)));
		assertEquals("carol", text(a, R.id.username));
		assertEquals(20, ReplyActivity.getReplyAdapter(a).getCount());
		a.findViewById(R.id.btn_page_next).performClick();
		waitFor(() -> " 2 / 2 ".equals(text(a, R.id.tv_page_count)));
		assertEquals(lastPage, ReplyActivity.getReplyAdapter(a).getCount());

		ListView list = (ListView) a.findViewById(android.R.id.list);
		ThreadSummary first = ReplyActivity.getReplyAdapter(a).getItem(0);
		// List position 1 shows adapter item 0, so the first thread's row sits one place below the
		// top of the list.
		assertEquals(first.getSubject(), UserPostThreadsActivityTest.row(list, 1));
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent replies = started(a);
		assertEquals(ReplyInfoActivity.class.getName(), replies.getComponent().getClassName());
		// The started intent carries carol's uid and the tapped thread, which the reply detail
		// screen uses to select her posts.
		assertEquals(3, replies.getIntExtra("uid", 0));
		assertEquals(first.getTid(), ((ThreadSummary) replies.getSerializableExtra("threadinfo")).getTid());
	}
}
