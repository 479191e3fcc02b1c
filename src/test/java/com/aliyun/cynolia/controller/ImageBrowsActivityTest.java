/*
 * Checks the image mode of a thread. Opening thread 30 and choosing the image radio button starts
 * ImageBrowsActivity with tid 30. It shows the first of four images with its counter, and a left
 * swipe on the gallery moves to the second.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;

import support.AppTest;

public class ImageBrowsActivityTest extends AppTest {

	/** A finger swiping from right to left across the view. */
	static void swipeLeft(View v) {
		// The finger goes down at x=280, moves in five steps 50 px apart to x=30 and lifts there
		// after 60 ms, a 250 px drag.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 280, 100, 0));
		for (int i = 1; i <= 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 280 - i * 50, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 30, 100, 0));
	}

	@Test
	public void theImageModePagesThroughTheThreadsImages() {
		ThreadInfoActivity thread = ThreadInfoActivityTest.openThread(30);
		thread.findViewById(R.id.tv_forums_title).performClick();
		thread.findViewById(R.id.imageRB).performClick();
		Intent intent = started(thread);
		assertEquals(30, intent.getIntExtra("tid", 0));

		ImageBrowsActivity images = open(ImageBrowsActivity.class, intent);
		waitFor(() -> text(images, R.id.tv_image_title).equals("图片浏览(1/4)"));
		assertEquals("/data/photo_green.png", imageShown(images));

		swipeLeft(images.findViewById(R.id.image_Gallery));
		waitFor(() -> text(images, R.id.tv_image_title).equals("图片浏览(2/4)"));
		assertEquals("/data/photo_red.png", imageShown(images));
	}

	static String imageShown(ImageBrowsActivity a) {
		String url = ImageBrowsActivity.getImage(a).source.url;
		// Only the path from /data/ onward is compared, so the host part of the image URL plays no
		// part.
		return url.substring(url.indexOf("/data/"));
	}
}
