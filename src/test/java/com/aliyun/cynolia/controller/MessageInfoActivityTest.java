/*
 * Tests the conversation screen, opened the way the message tab opens it: with the mid, the rid of
 * the last letter and the subject as extras. openConversation builds that intent from the store's
 * conversation and waits until the list shows every letter. A reply must appear as a new row,
 * clear the input, set the reply-sent flag and be stored. An empty reply must show a dialog and
 * store nothing.
 */
package com.aliyun.cynolia.controller;

import static com.aliyun.cynolia.controller.MessageActivityTest.shownText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import support.AppTest;

public class MessageInfoActivityTest extends AppTest {

	/** The conversation as the message tab opens it. */
	private static MessageInfoActivity openConversation(int mid) {
		Store.Conversation cv = store().conversation(mid);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageInfoActivity.class);
		i.putExtra("mid", mid);
		// rid is taken from the conversation's last letter, so a conversation with no letters
		// would throw here.
		i.putExtra("rid", cv.letters.get(cv.letters.size() - 1).rid);
		i.putExtra("mtitle", cv.subject);
		MessageInfoActivity a = open(MessageInfoActivity.class, i);
		ListView letters = a.findViewById(R.id.letter_list);
		// Waiting until the row count equals the store's letter count prevents asserting before
		// the letters have loaded.
		waitFor(() -> letters.getChildCount() == cv.letters.size());
		return a;
	}

	@Test
	public void aReplyAppearsInTheConversation() throws Exception {
		int mid = store().sendMessage("alice", "bob", "明天的安排", "明天九点见");
		login("bob", "bob123");
		MessageInfoActivity a = openConversation(mid);
		((EditText) a.findViewById(R.id.msgreply)).setText("好的，不见不散");
		a.findViewById(R.id.reply_btn).performClick();

		ListView letters = a.findViewById(R.id.letter_list);
		waitFor(() -> letters.getChildCount() == 2);
		assertTrue(ShadowToast.showedToast("回复成功"));
		assertEquals("", text(a, R.id.msgreply));
		assertTrue(shownText(letters.getChildAt(0)).contains("alice 刚刚 明天九点见"));
		// The user's own reply row puts the time before the sender, unlike a received letter, so
		// the expected text is in that order.
		assertTrue(shownText(letters.getChildAt(1)), shownText(letters.getChildAt(1)).contains("刚刚 bob 好的，不见不散"));
		assertTrue(MessageInfoActivity.isReplySent(a));
		assertEquals("好的，不见不散", store().conversation(mid).letters.get(1).content);
	}

	@Test
	public void anEmptyReplyShowsTheDialogAndSendsNothing() throws Exception {
		int mid = store().sendMessage("alice", "bob", "明天的安排", "明天九点见");
		login("bob", "bob123");
		MessageInfoActivity a = openConversation(mid);
		a.findViewById(R.id.reply_btn).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The empty-input prompt is the dialog's title, not its message.
		assertEquals("请输入回复内容", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals(1, store().conversation(mid).letters.size());
	}
}
