/*
 * Mirrors the fans tests for the follows screen and reuses rows from FansActivityTest. In bob's
 * follows as seen by alice, alice herself is labelled 自己 and others get alice's own follow state.
 * A store change appears after menu item 2 reloads, and a tap opens the profile. Alice's own list,
 * emptied through UserApi, shows its empty text, then after one follow and a reload ends with the
 * no-more text.
 */
package com.aliyun.cynolia.controller;

import static com.aliyun.cynolia.controller.FansActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;

import support.AppTest;
import unnamed.AppState;
import unnamed.AuthorInfo;
import unnamed.UserApi;

public class FollowsActivityTest extends AppTest {

	@Test
	public void anotherUsersFollowsListAndFollowItsChanges() throws Exception {
		login("alice", "alice123");
		AuthorInfo bob = new UserApi().getUser(2, true).getUserBase();
		FollowsActivity follows = open(FollowsActivity.class, new Intent().putExtra("user", bob));
		ListView list = FollowsActivity.getListView(follows);
		waitFor(() -> rows(list).equals("alice 自己;"));
		assertEquals("关注列表", text(follows, R.id.myfollow_title));

		store().follow("bob", "carol");
		shadowOf(follows).clickMenuItem(2);
		waitFor(() -> rows(list).equals("alice 自己;carol 未关注;"));

		// Position 2 is the second row after the header, which is carol, added last.
		list.performItemClick(null, 2, 0);
		Intent profile = started(follows);
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("carol", ((AuthorInfo) profile.getSerializableExtra("user")).username);
	}

	@Test
	public void aFollowsListThatStartsEmptyEndsWithNoMore() throws Exception {
		login("alice", "alice123");
		new UserApi().unfollowUser(1, 2);
		FollowsActivity own = open(FollowsActivity.class, new Intent().putExtra("user", AppState.user.getUserBase()));
		waitFor(() -> text(own, android.R.id.text1).equals("你还没有关注任何人"));
		store().follow("alice", "carol");
		shadowOf(own).clickMenuItem(2);
		waitFor(() -> text(own, android.R.id.text1).equals("没有更多了"));
		assertEquals("carol 已关注;", rows(FollowsActivity.getListView(own)));
	}
}
