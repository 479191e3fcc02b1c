/*
 * Tests the reply screen. openFloorReply logs in and builds a floor reply's intent from the
 * store's post: pid as a string, the author's username, and the thread's tid and subject. One test
 * uses the thread-level extras instead. After sending, the thread is read back through ThreadApi
 * or the store to check subject, quoted content and photo markup. shoot from the post test
 * supplies camera photos; other tests cover the ten-image limit, length checks, and smiley caching
 * and typed codes.
 */
package com.aliyun.cynolia.controller;

import static com.aliyun.cynolia.controller.ThreadPostActivityTest.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.FaceView;
import com.cynolia.ui.view.PwMultipartEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import support.AppTest;
import unnamed.BitmapDrawableSpan;
import unnamed.Post;
import unnamed.ThreadApi;

public class ThreadReplyActivityTest extends AppTest {

	/** The reply screen as the thread's floor menu opens it ("回复该楼"). */
	static ThreadReplyActivity openFloorReply(int tid, int floor, int minLength) throws Exception {
		login("carol", "carol123");
		Store.Post p = store().thread(tid).posts.get(floor);
		return open(ThreadReplyActivity.class, new Intent().putExtra("minlength", minLength).putExtra("floor", floor)
				.putExtra("pid", String.valueOf(p.pid)).putExtra("replyname", store().user(p.authorUid).username)
				.putExtra("tid", tid).putExtra("subject", store().thread(tid).subject));
	}

	static PwMultipartEditText editor(Activity a) {
		return (PwMultipartEditText) a.findViewById(R.id.et_reply);
	}

	@Test
	public void repliesToFloorThree() throws Exception {
		ThreadReplyActivity a = openFloorReply(30, 3, 2);
		// The header names the floor and its author, and the same text becomes the reply's
		// subject.
		assertEquals("回  3楼(bob)的帖子", text(a, R.id.txt_replyname));
		editor(a).setText("原图能再发一次吗");
		a.findViewById(R.id.btn_post).performClick();
		waitFor(a::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The new Post comes back under newReply, and its pid must match the last post read back.
		Post sent = (Post) shadowOf(a).getResultIntent().getSerializableExtra("newReply");
		assertEquals("回  3楼(bob)的帖子", sent.getSubject());
		// The thread, read again, ends with it: the reply-to line and the quoted floor.
		List posts = new ThreadApi().getComments(30, 20, 20, null, new int[3], false);
		Post last = (Post) posts.get(posts.size() - 1);
		assertEquals(sent.getPid(), last.getPid());
		assertEquals("carol", last.getAuthor());
		assertEquals("回  3楼(bob)的帖子", last.getSubject());
		// The content opens with a blockquote naming the floor and author, and the typed text
		// follows it.
		assertTrue(last.getContent(), last.getContent().startsWith("<blockquote>回复 3 楼 bob："));
		assertTrue(last.getContent().endsWith("</blockquote>原图能再发一次吗"));
	}

	@Test
	public void theThreadsReplyButtonSendsNoReplyLineAndAPhoto() throws Exception {
		login("carol", "carol123");
		ThreadReplyActivity a = open(ThreadReplyActivity.class, new Intent().putExtra("minlength", 2).putExtra("tid", 31)
				.putExtra("subject", "夜景 摄影 参数请教").putExtra("btnrespond", "true"));
		assertFalse(shown(a, R.id.txt_replyname));
		assertEquals("夜景 摄影 参数请教", text(a, R.id.thread_subject));
		shoot(a, R.id.btn_shoot, 640, 480, Color.GREEN);
		waitFor(() -> text(a, R.id.txt_img_count).equals("1张图片"));
		editor(a).setText("我拍的");
		a.findViewById(R.id.btn_post).performClick();
		waitFor(a::isFinishing);

		Store.Post p = store().thread(31).posts.get(2);
		assertEquals("", p.subject);
		// The photo is appended after a br as an img tag pointing to the upload.
		assertTrue(p.content, p.content.matches("我拍的<br><img src=\"http://127.0.0.1/upload/1.jpg\">"));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void atTenImagesTheCameraStopsUntilThePhotoListReturnsFewer() throws Exception {
		ThreadReplyActivity a = openFloorReply(30, 3, 2);
		shoot(a, R.id.btn_shoot, 64, 48, Color.GREEN);
		waitFor(() -> text(a, R.id.txt_img_count).equals("1张图片"));
		a.findViewById(R.id.txt_img_count).performClick();
		Intent list = started(a);
		// The photo list returns ten copies of the one path; at ten, the camera click only toasts
		// and disables the button.
		ArrayList<String> ten = new ArrayList<>(Collections.nCopies(10, list.getStringArrayListExtra("images").get(0)));
		shadowOf(a).receiveResult(list, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", ten));
		a.findViewById(R.id.btn_shoot).performClick();
		assertEquals("已超出上限", ShadowToast.getTextOfLatestToast());
		assertFalse(a.findViewById(R.id.btn_shoot).isEnabled());

		a.findViewById(R.id.txt_img_count).performClick();
		ten.remove(0);
		// Returning nine paths updates the count and enables the button again.
		shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", ten));
		assertEquals("9张图片", text(a, R.id.txt_img_count));
		assertTrue(a.findViewById(R.id.btn_shoot).isEnabled());
	}

	@Test
	public void refusesBlankAndTooShortText() throws Exception {
		ThreadReplyActivity a = openFloorReply(30, 3, 3);
		int before = store().thread(30).posts.size();
		// Spaces only are trimmed to empty and refused with a toast, not a dialog.
		editor(a).setText("   ");
		a.findViewById(R.id.btn_post).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

		// One Chinese character is two GBK bytes, fewer than 3.
		editor(a).setText(" 好 ");
		a.findViewById(R.id.btn_post).performClick();
		assertEquals("回复内容不能少于3个字节", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(a.isFinishing());
		assertEquals(before, store().thread(30).posts.size());
	}

	@Test
	public void smileysLoadOnceAndACodeTypedByHandBecomesTheImage() throws Exception {
		ThreadReplyActivity a = openFloorReply(30, 3, 2);
		PwMultipartEditText editor = editor(a);
		editor.requestFocus();
		a.findViewById(R.id.cb_face).performClick();
		FaceView faces = (FaceView) a.findViewById(R.id.gd_face);
		waitFor(() -> faces.getAdapter().getCount() == 6);
		// The faces are cached in the preferences under "face", as JSON containing each code.
		String cached = a.getSharedPreferences(unnamed.AppConstants.PREFS_NAME, 0).getString("face", "");
		assertTrue(cached, cached.contains("\"face\":\"[s:6]\""));

		// Typed on the keyboard: the code turns into the image on ']'; what follows stays text, and
		// so does an unknown code.
		InputConnection keys = editor.onCreateInputConnection(new EditorInfo());
		// split("") yields one-character strings, committed one at a time like keystrokes.
		for (String key : "好看[s:2".split(""))
			keys.commitText(key, 1);
		// Until the closing bracket arrives, no span exists.
		assertEquals(0, editor.getText().getSpans(0, editor.length(), BitmapDrawableSpan.class).length);
		for (String key : "]真棒[s:99]".split(""))
			keys.commitText(key, 1);
		assertEquals("好看[s:2]真棒[s:99]", editor.getText().toString());
		BitmapDrawableSpan[] spans = editor.getText().getSpans(0, editor.length(), BitmapDrawableSpan.class);
		assertEquals(1, spans.length);
		// The span covers [s:2] from 2 to 7, after the two leading characters; [s:99] matches no
		// face and stays plain text.
		assertEquals(2, editor.getText().getSpanStart(spans[0]));
		assertEquals(7, editor.getText().getSpanEnd(spans[0]));

		// The next reply screen takes the faces from the preferences.
		ThreadReplyActivity b = openFloorReply(30, 3, 2);
		((TextView) b.findViewById(R.id.et_reply)).requestFocus();
		b.findViewById(R.id.cb_face).performClick();
		// No waitFor is needed: the faces come from the preferences, so six are there right after
		// the click.
		assertEquals(6, ((FaceView) b.findViewById(R.id.gd_face)).getAdapter().getCount());
	}
}
