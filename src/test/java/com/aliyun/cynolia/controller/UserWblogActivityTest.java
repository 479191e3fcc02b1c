/*
 * Checks the post list of one user. UserWblogActivity shows the posts of the uid in its Intent or,
 * with none, those of the logged-in user. Tests read the list's mids through
 * WblogActivityTest.mids and reload with menu item 2 after the store gains a post.
 */
package com.aliyun.cynolia.controller;

import static com.aliyun.cynolia.controller.WblogActivityTest.mids;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.WblogListView;

import java.util.List;

import org.junit.Test;

import support.AppTest;
import unnamed.WeiboApi;

public class UserWblogActivityTest extends AppTest {

	@Test
	public void aUsersPostsListTheirPostsAndFollowNewOnes() throws Exception {
		login("alice", "alice123");
		// uid 3 has posts 6 and 3, newest first, and row 1, post 3, carries an image.
		UserWblogActivity posts = open(UserWblogActivity.class, new Intent().putExtra("uid", 3));
		WblogListView list = UserWblogActivity.getWblogList(posts);
		waitFor(() -> mids(list).size() == 2);
		assertEquals(List.of(6, 3), mids(list));
		assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.image_weibo).getVisibility());

		store().postWeibo("carol", "新的一条");
		// Menu item 2 reloads; the new post gets mid 7 and goes on top.
		shadowOf(posts).clickMenuItem(2);
		waitFor(() -> mids(list).size() == 3);
		assertEquals(7, (int) mids(list).get(0));
	}

	@Test
	public void withoutAUidTheListIsOnesOwnAndAnEmptyListSaysWhose() throws Exception {
		login("carol", "carol123");
		// Deleting carol's two posts as carol empties her list, which the screen then reports with
		// its empty-list text.
		new WeiboApi().deleteWeibo(3);
		new WeiboApi().deleteWeibo(6);
		login("alice", "alice123");
		UserWblogActivity own = open(UserWblogActivity.class);
		waitFor(() -> mids(UserWblogActivity.getWblogList(own)).size() == 2);
		assertEquals(List.of(5, 1), mids(UserWblogActivity.getWblogList(own)));

		UserWblogActivity carols = open(UserWblogActivity.class, new Intent().putExtra("uid", 3));
		waitFor(() -> text(carols, android.R.id.text1).equals("该用户还没有新鲜事"));
		store().postWeibo("carol", "新的一条");
		shadowOf(carols).clickMenuItem(2);
		// After the reload, the footer text switches from the empty-list message to the
		// end-of-list one.
		waitFor(() -> text(carols, android.R.id.text1).equals("没有更多了"));
	}
}
