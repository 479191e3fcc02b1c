/*
 * Tests the screen that lists the photos attached to a post, driving it in Robolectric from both
 * ends. One test reaches it from the post screen and feeds its result back. The others open it
 * straight from an "images" path list written as JPEGs into the app cache directory. The tests
 * cover removing a photo, picking gallery photos up to a limit, rotating a photo in the large
 * viewer and deleting one there after a confirmation. Each hand-off between screens is followed
 * the same way: take the started intent, open the target with it, then pass the target's result
 * code and intent back to the caller.
 */
package com.aliyun.cynolia.controller;

import static com.aliyun.cynolia.controller.ThreadPostActivityTest.jpeg;
import static com.aliyun.cynolia.controller.ThreadPostActivityTest.near;
import static com.aliyun.cynolia.controller.ThreadPostActivityTest.openPost;
import static com.aliyun.cynolia.controller.ThreadPostActivityTest.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

public class PhotoListActivityTest extends AppTest {

	/**
	 * Test JPEGs go into the application's cache directory.
	 */
	static File dir() {
		return RuntimeEnvironment.getApplication().getCacheDir();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(android.R.id.list);
	}

	/**
	 * The screen reads its photos from a string list extra named "images", one file path per
	 * entry.
	 */
	static PhotoListActivity openList(ArrayList<String> images) {
		return open(PhotoListActivity.class, new Intent().putStringArrayListExtra("images", images));
	}

	/**
	 * Two shots of different colours give two distinct files, so the test can tell which one
	 * survived. Waiting on the "N张图片" label after each shot keeps the second shot from starting
	 * before the first is counted.
	 */
	@Test
	public void removingOneOfTwoPhotosLeavesOne() throws Exception {
		ThreadPostActivity post = openPost(5, 2);
		shoot(post, R.id.btn_shoot, 640, 480, Color.RED);
		waitFor(() -> text(post, R.id.txt_img_count).equals("1张图片"));
		shoot(post, R.id.btn_shoot, 640, 480, Color.BLUE);
		waitFor(() -> text(post, R.id.txt_img_count).equals("2张图片"));
		// The second path is saved before anything is removed so the test can check that it moved
		// to index 0 once the first photo is gone.
		String second = (String) ThreadPostActivity.getImagePaths(post).get(1);

		// Tapping the count label makes the post screen start the photo list, and that request
		// intent is reused so the result can be routed back to it.
		post.findViewById(R.id.txt_img_count).performClick();
		Intent request = started(post);
		PhotoListActivity photos = open(PhotoListActivity.class, request);
		waitFor(() -> list(photos).getChildCount() == 2);
		list(photos).getChildAt(0).findViewById(R.id.btn_remove).performClick();
		waitFor(() -> list(photos).getChildCount() == 1);
		photos.findViewById(R.id.btn_left).performClick();
		assertTrue(photos.isFinishing());

		// Robolectric does not return results between activities by itself, so the photo list's
		// result is delivered to the post screen by hand.
		shadowOf(post).receiveResult(request, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		assertEquals("1张图片", text(post, R.id.txt_img_count));
		assertEquals(1, ThreadPostActivity.getImagePaths(post).size());
		assertEquals(second, ThreadPostActivity.getImagePaths(post).get(0));
	}

	/**
	 * Eight photos are preloaded, so two gallery picks bring the count to 9 and then 10, and a
	 * third add is refused.
	 */
	@Test
	public void addsFromTheGalleryUpToTen() throws Exception {
		ArrayList<String> images = new ArrayList<>();
		for (int i = 0; i < 8; i++)
			images.add(jpeg(new File(dir(), "p" + i + ".jpg"), 40, 30, Color.GRAY).getPath());
		PhotoListActivity photos = openList(images);
		File picture = jpeg(new File(photos.getCacheDir(), "gallery.jpg"), 800, 600, Color.YELLOW);
		// The gallery hands a content Uri; every stream the app opens on it is kept to see it closed.
		Uri shared = Uri.parse("content://media/external/images/media/7");
		// The supplier runs once for every stream the app opens on the Uri, so this list counts
		// the openings and keeps each stream for the closed check.
		List<FileInputStream> opened = new ArrayList<>();
		shadowOf(photos.getContentResolver()).registerInputStreamSupplier(shared, () -> {
			try {
				opened.add(new FileInputStream(picture));
			} catch (FileNotFoundException e) {
				throw new AssertionError(e);
			}
			// Returns the stream that was just added, so what the app reads is the one the list
			// tracks.
			return opened.get(opened.size() - 1);
		});
		for (int n = 9; n <= 10; n++) {
			photos.findViewById(R.id.btn_right).performClick();
			// The add dialog's second entry (index 1) is the one that must lead to an ACTION_PICK
			// gallery request.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			Intent gallery = started(photos);
			assertEquals(Intent.ACTION_PICK, gallery.getAction());
			shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(shared));
			// Copied into an effectively final local because the lambda cannot capture the
			// changing loop variable.
			int count = n;
			waitFor(() -> PhotoListActivity.getPhotoAdapter(photos).getCount() == count);
		}
		// Two picks opened four streams, two per picked image, and every one of them must be
		// closed afterwards.
		assertEquals(4, opened.size());
		for (FileInputStream in : opened)
			assertFalse(in.getChannel().isOpen());
		// At ten photos the add button shows the limit toast and ends up disabled.
		photos.findViewById(R.id.btn_right).performClick();
		assertEquals("已达到上限", ShadowToast.getTextOfLatestToast());
		assertFalse(photos.findViewById(R.id.btn_right).isEnabled());
	}

	@Test
	public void rotatingAPhotoRewritesItsFile() throws Exception {
		// Left half red, right half blue.
		Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// Painting the left 320 of the 640 columns red gives the image a side that shows which way
		// it was turned.
		new Canvas(b).drawRect(0, 0, 320, 480, red);
		File file = new File(dir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<String> images = new ArrayList<>();
		images.add(file.getPath());
		PhotoListActivity photos = openList(images);
		waitFor(() -> list(photos).getChildCount() == 1);
		// Tapping the single row opens the large viewer; its request intent is captured to return
		// the result later.
		list(photos).performItemClick(list(photos).getChildAt(0), 0, 0);
		Intent request = started(photos);
		ImageLargeActivity large = open(ImageLargeActivity.class, request);
		large.findViewById(R.id.btn_turn_right).performClick();
		large.findViewById(R.id.btn_left).performClick();
		assertTrue(large.isFinishing());

		// Turned clockwise: now 480x640, red on top.
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		// A clockwise quarter turn moves the left edge to the top, so 640x480 becomes 480x640. Row
		// 100 lies in the red top half (0 to 320) and row 540 in the blue bottom half.
		assertEquals(480, saved.getWidth());
		assertEquals(640, saved.getHeight());
		assertTrue(near(saved.getPixel(240, 100), Color.RED));
		assertTrue(near(saved.getPixel(240, 540), Color.BLUE));
		shadowOf(photos).receiveResult(request, shadowOf(large).getResultCode(), shadowOf(large).getResultIntent());
		// Rotating rewrites the file in place, so the list still holds one entry after the result
		// comes back.
		assertEquals(1, PhotoListActivity.getPhotoAdapter(photos).getCount());
	}

	@Test
	public void deletingAPhotoAsksFirst() throws Exception {
		ArrayList<String> images = new ArrayList<>();
		images.add(jpeg(new File(dir(), "a.jpg"), 64, 48, Color.RED).getPath());
		images.add(jpeg(new File(dir(), "b.jpg"), 64, 48, Color.GREEN).getPath());
		PhotoListActivity photos = openList(images);
		waitFor(() -> list(photos).getChildCount() == 2);
		// Opens the second photo, b.jpg, at list position 1.
		list(photos).performItemClick(list(photos).getChildAt(1), 1, 0);
		Intent request = started(photos);
		ImageLargeActivity large = open(ImageLargeActivity.class, request);

		large.findViewById(R.id.btn_right).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除这张图片吗？", shadowOf(ask).getMessage());
		// Cancelling the confirmation must leave the viewer open and the photo in place.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !ask.isShowing());
		assertFalse(large.isFinishing());

		large.findViewById(R.id.btn_right).performClick();
		// Confirming deletes the photo, finishes the viewer, and its result removes b.jpg from the
		// list so only a.jpg is left.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(large::isFinishing);
		shadowOf(photos).receiveResult(request, shadowOf(large).getResultCode(), shadowOf(large).getResultIntent());
		assertEquals(1, PhotoListActivity.getPhotoAdapter(photos).getCount());
		assertTrue(PhotoListActivity.getPhotoAdapter(photos).getItem(0).endsWith("a.jpg"));
	}
}
