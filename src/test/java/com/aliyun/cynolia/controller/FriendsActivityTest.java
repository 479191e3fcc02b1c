/*
 * Exercises the friend picker that the new-message screen opens for a result with request code
 * 100. pick starts it from select_friend, opens the picker with the captured intent and waits
 * until the list has rows. dropDown searches a window's view tree depth first for the first
 * ListView, which reaches the auto-complete suggestions. The tests check the codes the picker
 * returns: 101 for a tapped friend, 102 for a tapped suggestion, and 100 with the typed name from
 * the left button. They also check that the write screen copies the returned name into its
 * recipient field.
 */
package com.aliyun.cynolia.controller;

import static com.aliyun.cynolia.controller.MessageActivityTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import support.AppTest;

public class FriendsActivityTest extends AppTest {

	private static MessageNewActivity openWrite() {
		// An empty bundle is attached so getExtras() on the started screen returns a bundle rather
		// than null.
		return open(MessageNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageNewActivity.class).putExtras(new Bundle()));
	}

	/** The friend screen the write screen's select_friend starts, once its friends are loaded. */
	private static FriendsActivity pick(MessageNewActivity write) {
		write.findViewById(R.id.select_friend).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(write).peekNextStartedActivityForResult();
		assertEquals(100, picker.requestCode);
		FriendsActivity friends = open(FriendsActivity.class, picker.intent);
		ListView list = friends.findViewById(R.id.friend_list);
		waitFor(() -> list.getChildCount() > 1);
		return friends;
	}

	/** The list of the drop-down window that the name field shows. */
	private static ListView dropDown(View root) {
		if (root instanceof ListView)
			return (ListView) root;
		// A matching child is searched twice, once to test it and once to return it, and both
		// calls find the same ListView.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
			if (dropDown(((ViewGroup) root).getChildAt(i)) != null)
				return dropDown(((ViewGroup) root).getChildAt(i));
		return null;
	}

	@Test
	public void pickingAFriendFillsTheRecipient() throws Exception {
		login("bob", "bob123");
		MessageNewActivity write = openWrite();
		FriendsActivity friends = pick(write);
		ListView list = friends.findViewById(R.id.friend_list);
		assertEquals("alice ", shownText(list.getChildAt(0)));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(101, shadowOf(friends).getResultCode());
		// receiveResult hands the picker's code and intent to the write screen's onActivityResult,
		// as a return from the picker would.
		shadowOf(write).receiveResult(shadowOf(write).peekNextStartedActivity(), 101, shadowOf(friends).getResultIntent());
		assertEquals("alice", text(write, R.id.msgfriend));
		assertTrue(write.findViewById(R.id.msgtxt).isFocused());
	}

	@Test
	public void theNameFieldSuggestsFriendsAndReturnsThePickOrWhatIsTyped() throws Exception {
		store().follow("bob", "carol");
		login("bob", "bob123");
		MessageNewActivity write = openWrite();
		FriendsActivity friends = pick(write);
		AutoCompleteTextView input = friends.findViewById(R.id.select_friend);
		assertEquals(2, input.getAdapter().getCount());
		input.requestFocus();
		input.setText("ca");
		// Typing ca filters the two friends down to carol; the wait covers the adapter's filter,
		// which runs off the main thread.
		waitFor(() -> input.getAdapter().getCount() == 1);
		input.showDropDown();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		String[] roots = windows.getViewRootNames();
		// The drop-down lives in a popup window, so its list is found under the most recently
		// added window root and not among the activity's views.
		ListView suggestions = dropDown(windows.getRootView(roots[roots.length - 1]));
		waitFor(() -> suggestions.getChildCount() == 1);
		assertEquals("carol ", shownText(suggestions.getChildAt(0)));
		suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
		assertEquals(102, shadowOf(friends).getResultCode());
		assertEquals("carol", shadowOf(friends).getResultIntent().getStringExtra("username"));

		input.setText("dave");
		friends.findViewById(R.id.toolLeftBtn).performClick();
		assertEquals(100, shadowOf(friends).getResultCode());
		shadowOf(write).receiveResult(shadowOf(write).peekNextStartedActivity(), 100, shadowOf(friends).getResultIntent());
		assertEquals("dave", text(write, R.id.msgfriend));
	}
}
