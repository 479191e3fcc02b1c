/*
 * Checks the composer. Text is typed through type, the counter shows what remains, smileys insert
 * codes like [s:11], and a photo comes from the album or the camera and can be removed in the
 * viewer. The first test carries a post all the way through: sent from the composer, it gets mid
 * 7, tops the reloaded feed, and opens in the detail screen with its uploaded photo as a
 * BitmapSpan.
 */
package com.aliyun.cynolia.controller;

import static com.aliyun.cynolia.controller.WblogActivityTest.mids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.FaceView;
import com.aliyun.cynolia.view.WblogListView;
import com.cynolia.ui.view.PwMultipartEditText;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import unnamed.AppState;
import unnamed.BitmapSpan;

public class WblogNewActivityTest extends AppTest {

	/** Types at the cursor, as the keyboard would. */
	public static void type(PwMultipartEditText edit, String text) {
		// Inserts at the selection start, or at 0 when getSelectionStart returns -1 because there
		// is no selection.
		edit.getText().insert(Math.max(edit.getSelectionStart(), 0), text);
	}

	static WblogNewActivity compose() throws Exception {
		login("alice", "alice123");
		// Opens with flag weibo, the value the feed's new-post button sends.
		return open(WblogNewActivity.class, new Intent().putExtra("flag", "weibo"));
	}

	@Test
	public void aNewPostWithASmileyAndAPhotoTopsTheFeedAndOpensWithItsPhoto() throws Exception {
		login("alice", "alice123");
		WblogActivity feed = open(WblogActivity.class);
		WblogListView list = WblogActivity.getWblogList(feed);
		waitFor(() -> mids(list).size() == 4);
		feed.findViewById(R.id.toolNewWeiboBtn).performClick();
		WblogNewActivity composer = open(WblogNewActivity.class, started(feed));
		PwMultipartEditText edit = WblogNewActivity.getEditText(composer);

		type(edit, "春游");
		// The numbers in these tests fit a budget of 255 in which each Chinese character takes 2:
		// "春游" leaves 255 − 4 = 251, and 128 of 长 leave −1.
		assertEquals("251", text(composer, R.id.charCount));
		composer.findViewById(R.id.cb_face).performClick();
		FaceView faces = WblogNewActivity.getFaceView(composer);
		// The face panel has its four smileys only after a wait.
		waitFor(() -> faces.getAdapter().getCount() == 4);
		faces.performItemClick(null, 0, 0);
		// Smiley 0 goes in as its code text at the cursor.
		assertEquals("春游[s:11]", edit.getText().toString());

		composer.findViewById(R.id.btn_album).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(composer).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(composer).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("stubs/data/photo_green.png"))));
		ImageView preview = (ImageView) composer.findViewById(R.id.image_weibonew);
		waitFor(() -> preview.getDrawable() != null);
		preview.performClick();
		ShadowActivity.IntentForResult viewer = shadowOf(composer).getNextStartedActivityForResult();
		assertEquals(AppState.imagesDir + "wblog.jpg", viewer.intent.getStringExtra("path"));
		// The viewer is started for result with code 4; the camera test answers it with a delete.
		assertEquals(4, viewer.requestCode);

		composer.findViewById(R.id.btn_ok).performClick();
		waitFor(composer::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// The post gets mid 7, after the six existing ones, and is flagged as having an image.
		assertTrue(store().weibo(7).image);

		shadowOf(feed).clickMenuItem(2);
		waitFor(() -> mids(list).get(0) == 7);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.image_weibo).getVisibility());
		list.performItemClick(null, 0, 0);
		WblogInfoActivity info = open(WblogInfoActivity.class, started(feed));
		View header = WblogInfoActivityTest.header(info);
		Spanned content = (Spanned) ((TextView) header.findViewById(R.id.content)).getText();
		assertTrue(content.toString().startsWith("春游"));
		// Pulls the upload url out of the img tag in the stored content; replaceAll keeps only the
		// captured group.
		String photo = store().weibo(7).content.replaceAll(".*<img src=\"(http[^\"]+/upload/[^\"]+)\".*", "$1");
		// The file under /upload/ must exist in the store with some bytes.
		assertTrue(store().file(photo.substring(photo.indexOf("/upload/"))).bytes.length > 0);
		// The detail text must carry the photo as a BitmapSpan whose url starts with the upload
		// url.
		assertTrue(Arrays.stream(content.getSpans(0, content.length(), BitmapSpan.class))
				.anyMatch(span -> span.getItem().url.startsWith(photo)));
	}

	@Test
	public void emptyOrOverLongTextIsRefused() throws Exception {
		WblogNewActivity composer = compose();
		// Spaces alone count as empty text.
		type(WblogNewActivity.getEditText(composer), "   ");
		composer.findViewById(R.id.btn_ok).performClick();
		assertEquals("新鲜事内容不能为空", ShadowToast.getTextOfLatestToast());

		WblogNewActivity.getEditText(composer).setText("");
		// 128 of these characters push the counter to −1, one past the budget, so the send is
		// refused and no post 7 is stored.
		type(WblogNewActivity.getEditText(composer), "长".repeat(128));
		assertEquals("-1", text(composer, R.id.charCount));
		composer.findViewById(R.id.btn_ok).performClick();
		assertEquals("内容长度超出限制", ShadowToast.getTextOfLatestToast());
		assertFalse(composer.isFinishing());
		assertNull(store().weibo(7));
	}

	@Test
	public void aCameraPhotoDeletedInTheViewerIsNotSent() throws Exception {
		WblogNewActivity composer = compose();
		type(WblogNewActivity.getEditText(composer), "只有文字");
		// Registers ThreadPostActivityTest.MediaScanner as the provider for MediaStore's authority
		// before the camera is used.
		Robolectric.setupContentProvider(ThreadPostActivityTest.MediaScanner.class, MediaStore.AUTHORITY);
		composer.findViewById(R.id.btn_photo).performClick();
		Intent camera = started(composer);
		// The camera Intent names the output file in EXTRA_OUTPUT; the test writes a red test
		// image there itself before returning OK.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(new File("stubs/data/photo_red.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(composer).receiveResult(camera, Activity.RESULT_OK, null);
		ImageView preview = (ImageView) composer.findViewById(R.id.image_weibonew);
		waitFor(() -> preview.getDrawable() != null);

		preview.performClick();
		ShadowActivity.IntentForResult viewer = shadowOf(composer).getNextStartedActivityForResult();
		// The viewer answers with delete set to true, which drops the image path, so the post is
		// sent as text only.
		shadowOf(composer).receiveResult(viewer.intent, Activity.RESULT_OK, new Intent().putExtra("delete", true));
		assertNull(WblogNewActivity.getImagePath(composer));
		composer.findViewById(R.id.btn_ok).performClick();
		waitFor(composer::isFinishing);
		assertFalse(store().weibo(7).image);
		assertEquals("只有文字", store().weibo(7).content);
	}
}
