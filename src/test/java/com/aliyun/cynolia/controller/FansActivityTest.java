/*
 * Checks the fans screen with the store as backend. rows renders each data row between header and
 * footer through the adapter and joins the name and follow label, so a whole list can be compared
 * as one string. Alice's own fans show with their follow state under her header. After a store
 * change, menu item 2 reloads and the labels update, and tapping a row opens that user's profile.
 * A list that starts empty shows its empty text, and after one fan and a reload it ends with the
 * no-more text.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;

import support.AppTest;
import unnamed.AppState;
import unnamed.AuthorInfo;
import unnamed.UserApi;

public class FansActivityTest extends AppTest {

	/** Name and follow label of each row under the header, as drawn. */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		// Header and footer counts are left out so only user rows are rendered; getView with a
		// null convert view builds a fresh row each time.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.append(((TextView) row.findViewById(R.id.follow_username)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.follow)).getText()).append(';');
		}
		return out.toString();
	}

	@Test
	public void onesFansListTheirFollowStateAndFollowItsChanges() throws Exception {
		login("alice", "alice123");
		FansActivity fans = open(FansActivity.class, new Intent().putExtra("user", AppState.user.getUserBase()));
		ListView list = FansActivity.getListView(fans);
		waitFor(() -> rows(list).equals("bob 已关注;carol 未关注;"));
		assertEquals("我的粉丝", text(fans, R.id.myfans_title));
		assertEquals(View.VISIBLE, FansActivity.getHeaderView(fans).getVisibility());
		assertEquals("alice", ((TextView) FansActivity.getHeaderView(fans).findViewById(R.id.username)).getText().toString());

		store().follow("alice", "carol");
		shadowOf(fans).clickMenuItem(2);
		waitFor(() -> rows(list).equals("bob 已关注;carol 已关注;"));

		// Position 2 counts the header row, so it is the second fan, carol, with uid 3.
		list.performItemClick(null, 2, 0);
		Intent profile = started(fans);
		assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(3, ((AuthorInfo) profile.getSerializableExtra("user")).uid);
	}

	@Test
	public void aFansListThatStartsEmptyEndsWithNoMore() throws Exception {
		login("alice", "alice123");
		FansActivity carols = open(FansActivity.class, new Intent().putExtra("user", new UserApi().getUser(3, true).getUserBase()));
		waitFor(() -> text(carols, android.R.id.text1).equals("该用户还没有粉丝"));
		store().follow("bob", "carol");
		shadowOf(carols).clickMenuItem(2);
		waitFor(() -> text(carols, android.R.id.text1).equals("没有更多了"));
		assertEquals("bob 已关注;", rows(FansActivity.getListView(carols)));
	}
}
