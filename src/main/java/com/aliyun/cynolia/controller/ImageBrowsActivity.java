/*
 * Shows a thread's images one page at a time in a GalleryView, loading each page with an
 * ImagePageLoadTask for the tid and uid taken from the launching intent. A horizontal fling moves
 * to the previous or next page within 1 to pageCount, and forward records which way the last move
 * went. Load tasks and helpers read and write the page state through the static accessors.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.GalleryView;
import com.cynolia.ui.view.PwImageView;

import unnamed.AppState;
import unnamed.FlingListener;
import unnamed.ImageBrowseAdapter;
import unnamed.ImagePageLoadTask;
import unnamed.ImageTitleHandler;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.ViewStringCallback;

public class ImageBrowsActivity extends StatsActivity implements View.OnClickListener, ViewStringCallback, FlingListener {

	private PwImageView image;
	private int uid;
	private GalleryView gallery;
	/**
	 * The page total is kept in a one-element array so that code holding the array from
	 * getPageCount can write the count in place. It starts at 0, which blocks forward flings until
	 * it is set.
	 */
	private int[] pageCount = new int[] { 0 };
	/**
	 * Current page, counted from 1; flings keep it between 1 and pageCount[0].
	 */
	private int page = 1;
	private int tid;
	private boolean forward = false;
	private ImageBrowseAdapter adapter;
	/**
	 * This handler is created with this activity at construction time, before onCreate runs.
	 */
	private ImageTitleHandler titleHandler = new ImageTitleHandler(this);

	public static PwImageView setImage(ImageBrowsActivity activity, PwImageView image) {
		activity.image = image;
		return image;
	}

	public static boolean isForward(ImageBrowsActivity activity) {
		return activity.forward;
	}

	public static int getTid(ImageBrowsActivity activity) {
		return activity.tid;
	}

	public static int getUid(ImageBrowsActivity activity) {
		return activity.uid;
	}

	public static int getPage(ImageBrowsActivity activity) {
		return activity.page;
	}

	public static int[] getPageCount(ImageBrowsActivity activity) {
		return activity.pageCount;
	}

	public static ImageBrowseAdapter getAdapter(ImageBrowsActivity activity) {
		return activity.adapter;
	}

	public static GalleryView getGallery(ImageBrowsActivity activity) {
		return activity.gallery;
	}

	public static PwImageView getImage(ImageBrowsActivity activity) {
		return activity.image;
	}

	public static ImageTitleHandler getTitleHandler(ImageBrowsActivity activity) {
		return activity.titleHandler;
	}

	public void loadPage() {
		runTask(new ImagePageLoadTask(this, this));
	}

	public void apply(View view, String result) {

	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode = 0;
		// e1 is the start and e2 the end of the gesture, so a difference below -120 pixels means a
		// rightward swipe to the previous page. For example, moving from x 100 to x 300 gives
		// -200, and page 3 becomes page 2.
		if (e1.getX() - e2.getX() < -120 && page > 1) {
			gallery.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			gallery.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			forward = false;
			page--;
			loadPage();
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
		}

		else if (e1.getX() - e2.getX() > 120 && page < pageCount[0]) {
			// A leftward swipe of more than 120 pixels advances a page, but only while page is
			// below the known count.
			gallery.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			gallery.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			forward = true;
			page++;
			loadPage();
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
		}
		// This runs on every fling, with the matching D-pad key code, or with 0 when no page
		// change happened.
		onKeyDown(keyCode, null);
		return true;
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// Replying needs a login. When signed in, the reply screen gets the tid plus the
			// minlength and subject that were passed to this screen.
			if (!AppState.isLoggedIn()) {
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, 100);
			} else {
				Intent replyIntent = new Intent(this, ThreadReplyActivity.class);
				replyIntent.putExtra("tid", tid);
				replyIntent.putExtra("minlength", getIntent().getIntExtra("minlength", -1));
				replyIntent.putExtra("subject", getIntent().getStringExtra("subject"));
				replyIntent.putExtra("btnrespond", "true");
				startActivityForResult(replyIntent, 20);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this).createResources(this)
				.inflate(R.layout.thread_look_picture, null));
		gallery = (GalleryView) findViewById(R.id.image_Gallery);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		gallery.flingListener = this;
		// forward starts true, so the first load counts as a forward move.
		forward = true;
		adapter = new ImageBrowseAdapter(this, this);
		gallery.setAdapter(adapter);
		tid = getIntent().getIntExtra("tid", 0);
		uid = getIntent().getIntExtra("uid", 0);
		loadPage();
	}
	
}
