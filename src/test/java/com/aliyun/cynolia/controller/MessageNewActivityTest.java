/*
 * Tests the new-message screen, opened with a Bundle of extras that decides how the recipient is
 * chosen. type fills in the recipient and the text and presses send. A sent message must finish
 * the screen and add a conversation to the recipient's list, with the sender as starter and one
 * unread message. A refusal or a failed send must keep the screen and its text and leave the store
 * unchanged.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import support.AppTest;

public class MessageNewActivityTest extends AppTest {

	private static MessageNewActivity openWrite(Bundle extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageNewActivity.class);
		i.putExtras(extras);
		return open(MessageNewActivity.class, i);
	}

	private static void type(MessageNewActivity a, String recipient, String text) {
		((EditText) a.findViewById(R.id.msgfriend)).setText(recipient);
		((EditText) a.findViewById(R.id.msgtxt)).setText(text);
		a.findViewById(R.id.sendbtn).performClick();
	}

	@Test
	public void aNewMessageReachesTheRecipientsList() throws Exception {
		login("alice", "alice123");
		MessageNewActivity a = openWrite(new Bundle());
		type(a, "bob", "周六一起去爬山吧");
		waitFor(a::isFinishing);
		assertTrue(ShadowToast.showedToast("发送成功"));
		// Index 1 is the new conversation. Index 0 is the one bob already had, which the refusal
		// test counts as 1.
		Store.Conversation sent = store().conversationsOf("bob").get(1);
		assertEquals("周六一起去爬山吧", sent.letters.get(0).content);
		assertEquals(store().user("alice").uid, sent.starter);
		assertEquals(1, store().condition("bob")[0]);
	}

	@Test
	public void fromAProfileTheRecipientIsFixed() throws Exception {
		login("alice", "alice123");
		Bundle extras = new Bundle();
		// Flag 2 with a "recevieName" extra opens the screen with a fixed recipient, as a profile
		// does.
		extras.putInt("flag", 2);
		extras.putString("recevieName", "carol");
		MessageNewActivity a = openWrite(extras);
		assertFalse(shown(a, R.id.select_friend));
		assertEquals("carol", text(a, R.id.msgfriend));
		// The recipient field is filled in and made non-focusable, and the friend picker is
		// hidden, so the recipient cannot be changed.
		assertFalse(a.findViewById(R.id.msgfriend).isFocusable());
		((EditText) a.findViewById(R.id.msgtxt)).setText("你好");
		a.findViewById(R.id.sendbtn).performClick();
		waitFor(a::isFinishing);
		assertEquals("你好", store().conversationsOf("carol").get(1).letters.get(0).content);
	}

	@Test
	public void anEmptyRecipientOrTextIsRefused() throws Exception {
		login("alice", "alice123");
		MessageNewActivity a = openWrite(new Bundle());
		type(a, "", "你好");
		AlertDialog refused = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择接收者！", shadowOf(refused).getMessage().toString());
		// Text made only of spaces is refused like empty text.
		type(a, "bob", "   ");
		assertEquals("请输入发送内容！", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(a.isFinishing());
		// Neither refusal reached the store, so bob still has only his earlier conversation.
		assertEquals(1, store().conversationsOf("bob").size());
	}

	@Test
	public void aFailedSendKeepsTheScreenAndItsText() throws Exception {
		login("alice", "alice123");
		MessageNewActivity a = openWrite(new Bundle());
		// The server refuses a message to oneself. The send button becoming enabled again shows
		// the request has ended, and the toast carries the server's refusal.
		type(a, "alice", "给自己的信");
		waitFor(() -> a.findViewById(R.id.sendbtn).isEnabled() && ShadowToast.showedToast("不能给自己发短消息"));
		assertFalse(a.isFinishing());
		assertEquals("给自己的信", text(a, R.id.msgtxt));
		// alice's conversation count stays at the 2 she already had.
		assertEquals(2, store().conversationsOf("alice").size());
	}
}
