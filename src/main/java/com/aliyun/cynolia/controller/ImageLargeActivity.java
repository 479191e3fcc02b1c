/*
 * Shows a local image file at full size and lets the user rotate it in 90-degree steps or ask to
 * delete it. Whenever the activity finishes, it writes the current bitmap back to the same path as
 * a JPEG. The delete dialog listeners reach the path and the result intent through the static
 * accessors.
 */
package com.aliyun.cynolia.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.ImageDeleteConfirmListener;
import unnamed.ImageLargeCancelListener;
import unnamed.SkinManager;
import unnamed.StatsActivity;

public class ImageLargeActivity extends StatsActivity implements
		View.OnClickListener {
	public static int MODE_PREVIEW = 1;
	public static int MODE_EDIT = 2;

	private ImageView imageView;
	private Bitmap bitmap;
	private Matrix matrix;
	private String path;
	private Intent resultIntent;

	public static Intent getResultIntent(ImageLargeActivity activity) {
		return activity.resultIntent;
	}

	public static Intent setResultIntent(ImageLargeActivity activity, Intent intent) {
		activity.resultIntent=intent;
		return intent;
	}
	
	public static String getPath(ImageLargeActivity activity) {
		return activity.path;
	}
	
	/**
	 * Every way out, including the left button and the back key, passes through here, so rotations
	 * are saved to the original path at quality 80. super.finish runs in the finally block, so the
	 * screen still closes if the file cannot be opened.
	 */
	@Override
	public void finish() {
		FileOutputStream fos = null;
		try {
			// 转换成jpg
			fos = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			super.finish();
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_right:
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.dialog_title))
					.setMessage(getString(R.string.delete_ask))
					.setPositiveButton(android.R.string.ok,
							new ImageDeleteConfirmListener(this))
					.setNegativeButton(android.R.string.cancel,
							new ImageLargeCancelListener(this)).create().show();
			break;
		case R.id.btn_turn_left:
			// Rotating builds a new bitmap and recycles the old one, so a 640x480 image becomes
			// 480x640. The field must point at the new bitmap before it is shown or saved, because
			// the recycled one can no longer be drawn.
			matrix = new Matrix();
			matrix.postRotate(-90);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
			bitmap = null;
			bitmap = rotated;
			imageView.setImageBitmap(bitmap);
			break;
		case R.id.btn_turn_right:
			matrix = new Matrix();
			matrix.postRotate(90);
			rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			bitmap.recycle();
			bitmap = null;
			bitmap = rotated;
			imageView.setImageBitmap(bitmap);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this).createResources(this)
				.inflate(R.layout.imagelarge, null));
		imageView = (ImageView) findViewById(R.id.imgLarge);
		path = getIntent().getStringExtra("path");
		// CENTER shows the image unscaled and centred in the view.
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		bitmap = BitmapFactory.decodeFile(path);
		imageView.setImageBitmap(bitmap);
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		findViewById(R.id.btn_turn_left).setOnClickListener(this);
		findViewById(R.id.btn_turn_right).setOnClickListener(this);
	}

	public boolean onKeyDown(int key, KeyEvent event) {
		// Only the first back press, not key repeats, sets RESULT_OK with the result intent. That
		// intent is null unless setResultIntent was called.
		if (key == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(RESULT_OK, resultIntent);
		}
		return super.onKeyDown(key, event);
	}

}
