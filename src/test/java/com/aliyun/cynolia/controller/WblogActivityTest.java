package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.WblogListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import support.AppTest;
import unnamed.AppState;
import unnamed.Microblog;

public class WblogActivityTest extends AppTest {

	/** The mids the list holds, top first. */
	static List<Integer> mids(WblogListView list) {
		List<Integer> out = new ArrayList<>();
		if (list.items != null)
			for (Object o : list.items)
				out.add(((Microblog) o).getMid());
		return out;
	}

	/** The text of a view in the list's row at the given position, as drawn. */
	static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void theFeedListsOwnAndFollowedPostsNewestFirst() throws Exception {
		login("alice", "alice123");
		WblogActivity feed = open(WblogActivity.class);
		WblogListView list = WblogActivity.getWblogList(feed);
		waitFor(() -> list.items != null && !list.items.isEmpty());

		assertEquals(List.of(5, 4, 2, 1), mids(list));
		assertEquals("bob", rowText(list, 1, R.id.weibo_username));
		assertTrue(rowText(list, 1, R.id.trans_content).startsWith("@alice : 今天天气不错"));
		assertEquals("[来自 转发新鲜事]", rowText(list, 1, R.id.weibo_from));
	}
}
