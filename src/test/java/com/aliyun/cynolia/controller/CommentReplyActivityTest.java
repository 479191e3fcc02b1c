/*
 * Drives the comment writer end to end against the data behind store(). It opens
 * CommentReplyActivity with the intent the post detail screen started, types text, sends it, and
 * then checks the detail list, bob's comment list and the stored comments. The character counter
 * starts at 255 and counts down. A reply opened from a comment's dialog is pre-filled with that
 * comment author's handle, with the cursor at the end. Blank text and text past the limit are
 * refused with a toast, and the store is left unchanged.
 */
package com.aliyun.cynolia.controller;

import static com.aliyun.cynolia.controller.WblogNewActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.cynolia.ui.view.PwMultipartEditText;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import unnamed.CommentItem;
import unnamed.WeiboCommentApi;

public class CommentReplyActivityTest extends AppTest {

	@Test
	public void aCommentAppearsUnderThePostAndInTheAuthorsCommentList() throws Exception {
		WblogInfoActivity info = WblogInfoActivityTest.openFromFeed(2);
		waitFor(() -> WblogInfoActivity.getAdapter(info).getCount() == 1);
		WblogInfoActivityTest.header(info).findViewById(R.id.commentBtn).performClick();
		CommentReplyActivity writer = open(CommentReplyActivity.class, started(info));
		assertEquals("评论", text(writer, R.id.comment_title));
		assertEquals("255", text(writer, R.id.char_statistic));

		type(CommentReplyActivity.getContentEdit(writer), "说得好");
		// Three Chinese characters take the counter from 255 to 249, so each counts as 2 units.
		assertEquals("249", text(writer, R.id.char_statistic));
		writer.findViewById(R.id.com_replyBtn).performClick();
		waitFor(writer::isFinishing);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(writer).getResultCode());

		// Menu item 2 reloads the comments, and the new comment becomes the second row after the
		// one already there.
		shadowOf(info).clickMenuItem(2);
		waitFor(() -> WblogInfoActivity.getAdapter(info).getCount() == 2);
		ListView list = WblogInfoActivity.getCommentList(info);
		assertTrue(WblogInfoActivityTest.text(list.getAdapter().getView(1, null, list), R.id.com_content).equals("alice:说得好"));

		// uid 2 is bob, so his comment list, read as bob, must start with alice's new comment.
		login("bob", "bob123");
		List comments = new WeiboCommentApi().getUserComments(2, 0, 20);
		assertEquals("说得好", ((CommentItem) comments.get(0)).getContent());
		assertEquals("alice", ((CommentItem) comments.get(0)).getUsername());
	}

	@Test
	public void aReplyToACommentNamesItsAuthor() throws Exception {
		WblogInfoActivity info = WblogInfoActivityTest.openFromFeed(1);
		waitFor(() -> WblogInfoActivity.getAdapter(info).getCount() == 2);
		// Row 1 is carol's comment, and item 0 of its dialog is the reply entry, which starts the
		// writer with flag reply.
		WblogInfoActivity.getCommentList(info).performItemClick(null, 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent intent = started(info);
		assertEquals("reply", intent.getStringExtra("flag"));
		CommentReplyActivity writer = open(CommentReplyActivity.class, intent);
		assertEquals("回复评论", text(writer, R.id.comment_title));
		PwMultipartEditText edit = CommentReplyActivity.getContentEdit(writer);
		assertEquals("回复@carol :", edit.getText().toString());
		assertEquals(edit.length(), edit.getSelectionStart());

		type(edit, "一起去");
		writer.findViewById(R.id.com_replyBtn).performClick();
		waitFor(writer::isFinishing);
		// Post 1 had two comments before, so the reply makes three.
		assertEquals(3, store().commentsOn(1).size());
		assertTrue(store().commentsOn(1).stream().anyMatch(c -> c.content.equals("回复@carol :一起去")));
	}

	@Test
	public void anEmptyOrOverLongCommentIsRefused() throws Exception {
		login("alice", "alice123");
		CommentReplyActivity writer = open(CommentReplyActivity.class,
				new Intent().putExtra("mid", 2).putExtra("flag", "write"));
		type(CommentReplyActivity.getContentEdit(writer), "  ");
		writer.findViewById(R.id.com_replyBtn).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		type(CommentReplyActivity.getContentEdit(writer), "长".repeat(128));
		// With the two spaces still in the field, 2×1 + 128×2 = 258 units exceed the 255 limit by
		// 3.
		assertEquals("-3", text(writer, R.id.char_statistic));
		writer.findViewById(R.id.com_replyBtn).performClick();
		assertEquals("评论内容不能超过255个字符", ShadowToast.getTextOfLatestToast());
		assertFalse(writer.isFinishing());
		// Post 2 still holds only the comment it started with, so neither refused send reached the
		// store.
		assertEquals(1, store().commentsOn(2).size());
	}
}
