/*
 * Exercises the post screen end to end. openPost logs in and makes the forum and thread-list calls
 * the app makes beforehand, storing the board's topic types in AppState.topicTypes before the
 * activity opens. Tests then type text, insert smileys, answer camera and gallery intents with
 * generated JPEGs, and press post. Posted threads are read back through ThreadApi, and their
 * attachments are fetched over HTTP to check size and colour. MediaScanner, registered under the
 * MediaStore authority, gives the camera flow a file Uri for its output.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Spinner;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.FaceView;
import com.cynolia.ui.view.PwMultipartEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;
import support.AppTest;
import unnamed.AppState;
import unnamed.BitmapDrawableSpan;
import unnamed.ForumListApi;
import unnamed.ThreadApi;
import unnamed.ThreadSummary;

public class ThreadPostActivityTest extends AppTest {

	/** A JPEG of the given size and colour, as a camera or the gallery would leave it. */
	static File jpeg(File file, int width, int height, int color) throws Exception {
		// A uniform colour lets near() check any pixel after compression and scaling.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		// Parent directories are created because the camera's output path may not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * The phone's media provider: Android asks it to scan the camera's output file (for apps
	 * targeting SDK 10) and hands the camera the Uri it answers, here the file's own.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Whatever method is asked, arg is treated as a file path and its file Uri is returned
		 * under EXTRA_STREAM; the other operations return null or 0.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Taps the camera button and answers as the camera: the photo is written where EXTRA_OUTPUT points. */
	static void shoot(Activity a, int id, int width, int height, int color) throws Exception {
		// Registered before the click, so the provider is there while the camera intent is
		// prepared.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		a.findViewById(id).performClick();
		Intent camera = started(a);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File(out.getPath()), width, height, color);
		// Delivers RESULT_OK with no data, since the photo already sits at the EXTRA_OUTPUT path.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Taps the album button and answers as the gallery, with a picture's Uri. */
	static void pick(Activity a, int id, File picture) {
		a.findViewById(id).performClick();
		Intent gallery = started(a);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
		// The gallery's answer carries the picture as a file Uri in the result's data.
		shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** Whether a pixel is this colour, give or take JPEG's loss. */
	static boolean near(int pixel, int color) {
		// Each channel must differ by less than 24: for red 255,0,0 a pixel 240,10,5 passes, but
		// 220,0,0 fails.
		return Math.abs(Color.red(pixel) - Color.red(color)) < 24 && Math.abs(Color.green(pixel) - Color.green(color)) < 24
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
	}

	/** A served image, decoded. */
	static Bitmap fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/** The board list's loads as the app makes them: the forums (title cap), then the board's topic types. */
	static ThreadPostActivity openPost(int fid, int contentMin) throws Exception {
		login("alice", "alice123");
		// getForums runs first because the screen's subject cap comes from it; the types list
		// filled by getForumThreads then becomes AppState.topicTypes for the spinners.
		new ForumListApi().getForums();
		List types = new ArrayList();
		new ThreadApi().getForumThreads(fid, 0, 20, types, null, new int[4]);
		AppState.topicTypes = types;
		return open(ThreadPostActivity.class, new Intent().putExtra("fid", fid).putExtra("contentmin", contentMin));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void postsAThreadWithASmileyAndTwoPhotos() throws Exception {
		ThreadPostActivity a = openPost(5, 2);
		type(a, R.id.et_post_subject, "春游照片");
		PwMultipartEditText content = (PwMultipartEditText) a.findViewById(R.id.et_post_content);
		content.setText("今天去了公园");
		content.requestFocus();
		// The cursor is moved to the end so that the smiley goes after the text.
		content.setCursor(content.length());

		a.findViewById(R.id.cb_face).performClick();
		FaceView faces = (FaceView) a.findViewById(R.id.gd_face);
		// Faces load asynchronously; the grid is used only once all six are in.
		waitFor(() -> faces.getAdapter().getCount() == 6);
		assertTrue(shown(a, R.id.gd_face));
		faces.performItemClick(null, 0, 0);
		// The first face inserts its code as text, drawn by exactly one BitmapDrawableSpan.
		assertEquals("今天去了公园[s:1]", content.getText().toString());
		assertEquals(1, content.getText().getSpans(0, content.length(), BitmapDrawableSpan.class).length);

		shoot(a, R.id.btn_shoot, 1920, 1440, Color.RED);
		waitFor(() -> text(a, R.id.txt_img_count).equals("1张图片"));
		pick(a, R.id.btn_album, jpeg(new File(a.getCacheDir(), "gallery.jpg"), 800, 600, Color.BLUE));
		waitFor(() -> text(a, R.id.txt_img_count).equals("2张图片"));

		a.findViewById(R.id.btn_post).performClick();
		waitFor(a::isFinishing);
		// Success finishes the activity with result code 12 and a toast.
		assertEquals(12, shadowOf(a).getResultCode());
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		// The board list shows it first; opened, it has the smiley and both photos, as sent.
		ThreadSummary top = (ThreadSummary) new ThreadApi().getForumThreads(5, 0, 20, null, null, new int[4]).get(0);
		assertEquals("春游照片", top.getSubject());
		ThreadSummary opened = new ThreadSummary();
		new ThreadApi().getComments(top.getTid(), 0, 20, opened, new int[3], false);
		// The smiley code is stored as an img tag with smile 1.
		assertTrue(opened.getContent().startsWith("今天去了公园<img smile=\"1\" src=\"http://127.0.0.1/data/face1.gif\""));
		// Both attachment URLs sit in one attachs src attribute, split by a comma; group 1 is the
		// shot photo and group 2 the picked one.
		Matcher m = Pattern.compile("<attachs src=\"([^,\"]+),([^,\"]+)\"").matcher(opened.getContent());
		assertTrue(opened.getContent(), m.find());
		Bitmap photo = fetch(m.group(1)), picked = fetch(m.group(2));
		// Both scaled to the set image width, in the order they were added.
		int w = AppState.getImageWidth();
		// Both sources are 4:3 (1920x1440 and 800x600), so each comes out w wide and w*3/4 high;
		// if w were 600, that is 600x450.
		assertEquals(w + "x" + w * 3 / 4, photo.getWidth() + "x" + photo.getHeight());
		assertTrue(near(photo.getPixel(10, 10), Color.RED));
		assertEquals(w + "x" + w * 3 / 4, picked.getWidth() + "x" + picked.getHeight());
		assertTrue(near(picked.getPixel(10, 10), Color.BLUE));
	}

	@Test
	public void sendsTheChosenTopicTypeAndSubType() throws Exception {
		ThreadPostActivity a = openPost(2, 2);
		Spinner parent = (Spinner) a.findViewById(R.id.spi_type_parent), child = (Spinner) a.findViewById(R.id.spi_type_child);
		// Choosing parent position 1 reveals the child spinner; with child position 2, the store
		// must record type 1 and child type 4.
		assertEquals(3, parent.getCount());
		parent.setSelection(1);
		waitFor(() -> shown(a, R.id.spi_type_child));
		assertEquals("网络", child.getItemAtPosition(2));
		child.setSelection(2);
		type(a, R.id.et_post_subject, "请教网络库");
		type(a, R.id.et_post_content, "哪个网络库好用");
		a.findViewById(R.id.btn_post).performClick();
		waitFor(a::isFinishing);

		Store.Topic t = store().threadBySubject("请教网络库");
		assertEquals(1, t.type);
		assertEquals(4, t.childType);
	}

	@Test
	public void refusesAnEmptySubjectBlankTextAndTooShortContent() throws Exception {
		ThreadPostActivity a = openPost(5, 10);
		// The count taken first lets the end check that no refused attempt created a thread.
		int before = store().threads(5).size();
		type(a, R.id.et_post_content, "四个汉字多");
		a.findViewById(R.id.btn_post).performClick();
		// An empty subject gets a dialog, while spaces only get a toast, so two separate checks
		// run.
		assertEquals("标题不能为空", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		type(a, R.id.et_post_subject, "   ");
		a.findViewById(R.id.btn_post).performClick();
		assertEquals("标题或内容不能为空", ShadowToast.getTextOfLatestToast());

		// The content's GBK bytes count: four Chinese characters are 8, fewer than 10.
		type(a, R.id.et_post_subject, "标题");
		// The surrounding spaces are trimmed before the bytes are counted against contentmin 10.
		type(a, R.id.et_post_content, " 四个汉字 ");
		a.findViewById(R.id.btn_post).performClick();
		assertEquals("帖子内容不能少于10个字节", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(a.isFinishing());
		assertEquals(before, store().threads(5).size());

		// The subject is cut to the server's titlemax in GBK bytes (80: forty Chinese characters).
		type(a, R.id.et_post_subject, "长".repeat(50));
		assertEquals(40, text(a, R.id.et_post_subject).length());
	}

	@Test
	public void leavingWithTextAsksFirst() throws Exception {
		ThreadPostActivity a = openPost(5, 2);
		type(a, R.id.et_post_content, "写了一半");
		// With text entered, the left button asks first: the negative button keeps editing, and
		// the positive one abandons and finishes.
		a.findViewById(R.id.btn_left).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("继续发表", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The lambda needs an effectively final copy, because ask is reassigned later.
		AlertDialog asked = ask;
		waitFor(() -> !asked.isShowing());
		assertFalse(a.isFinishing());

		a.findViewById(R.id.btn_left).performClick();
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("放弃发表", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(a::isFinishing);
	}
}
