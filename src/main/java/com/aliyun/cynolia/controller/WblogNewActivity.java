/*
 * Screen for composing a new microblog post with an optional image and emoji faces. onCreate wires
 * the views, loads the face-to-path map from shared preferences into the editor, and pre-fills the
 * text from the launching intent's "flag" extra. Album and camera clicks store a target path in
 * imagePath and hand off to the picker base class with callbacks. Tapping the preview opens a
 * large view, and its result under request 4 may clear the image. Sending checks the GBK byte
 * length of the trimmed text, then runs a send task given the input views, and the static
 * accessors expose private fields to the helper classes built here.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.FaceView;
import com.cynolia.ui.view.PwMultipartEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.WblogNewCheckedListener;
import unnamed.WblogNewActionCallback;
import unnamed.WblogNewFaceClickListener;
import unnamed.WblogNewTextWatcher;
import unnamed.WblogNewClearCheckListener;
import unnamed.WblogNewSendAction;
import unnamed.WblogNewImageCallback;
import unnamed.WblogNewPhotoCallback;
import unnamed.PickImageActivity;
import unnamed.ViewDisablingTask;
import unnamed.SkinManager;
import unnamed.AppConstants;
import unnamed.AppState;

public class WblogNewActivity extends PickImageActivity implements View.OnClickListener {
	/**
	 * Byte budget handed to the helper classes through getMaxLength; the send check in onClick
	 * compares against the same value, 255.
	 */
	private int maxLength = 255;
	private PwMultipartEditText editText;
	private CheckBox faceToggle;
	private Button okButton;
	private ImageView imagePreview;
	private FaceView faceView;
	private TextView charCountText;
	private String prefixText;
	/**
	 * Target file of the last album pick or photo; it becomes null once the large view reports a
	 * deletion, and a null path stops a preview tap from opening the large view.
	 */
	private String imagePath;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolLeftBtn:
			hideSoftInput(okButton);
			finish();
			break;
		case R.id.btn_album:
			// Album and camera both write to the same file name under the images directory, so a
			// new pick or photo replaces the previous image.
			imagePath = AppState.imagesDir + "wblog.jpg";
			pickImage(imagePath, new WblogNewPhotoCallback(this));
			break;
		case R.id.btn_photo:
			imagePath = AppState.imagesDir + "wblog.jpg";
			takePhoto(imagePath, new WblogNewImageCallback(this));
			break;
		case R.id.image_weibonew:
			hideSoftInput(okButton);
			if (imagePath != null) {
				Intent intent = new Intent(this, ImageLargeActivity.class);
				intent.putExtra("path", imagePath);
				// Request code 4 is the one onActivityResult matches to refresh or clear the
				// preview.
				startActivityForResult(intent, 4);
			}
			break;
		case R.id.btn_ok:
			try {
				hideSoftInput(okButton);
				// Length is counted in GBK bytes of the trimmed text, so a common Chinese
				// character counts 2 and an ASCII one 1. For example, 128 Chinese characters give
				// 256 bytes and are rejected, while whitespace-only input gives 0 and shows the
				// empty-content toast.
				int length = editText.getText().toString().trim().getBytes("GBK").length;
				if (length == 0) {
					Toast.makeText(this, R.string.notnull_weibonew, Toast.LENGTH_SHORT).show();
				} else if (length > 255) {
					Toast.makeText(this, "内容长度超出限制", Toast.LENGTH_SHORT).show();
				} else {
					sendWblog();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void sendWblog() {
		ViewDisablingTask task = new WblogNewSendAction(this, this);
		task.setViews(findViewById(R.id.btn_album), findViewById(R.id.btn_photo), okButton, editText);
		execute(task);
	}

	@Override
	public boolean canExit() {
		// The screen may close without a prompt only while the editor is empty, so a pre-filled
		// @user or #topic# prefix counts as content.
		return editText.length() <= 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated through resources supplied by SkinManager rather than by resource
		// id.
		setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.wblognew, null));
		findViewById(R.id.btn_album).setOnClickListener(this);
		findViewById(R.id.btn_photo).setOnClickListener(this);
		editText = (PwMultipartEditText) findViewById(R.id.edit_weibonew);
		faceToggle = (CheckBox) findViewById(R.id.cb_face);
		faceToggle.setOnCheckedChangeListener(new WblogNewCheckedListener(this));

		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		findViewById(R.id.toolLeftBtn).setOnClickListener(this);

		faceView = (FaceView) findViewById(R.id.gd_face);
		// wblogMode makes FaceView read the "wblogface" preference key instead of "face" when it
		// first loads its items.
		faceView.wblogMode = true;

		charCountText = (TextView) findViewById(R.id.charCount);

		faceView.listener = new WblogNewActionCallback(this);
		// loadFaces must run after editText is assigned, because it writes the emoji map into the
		// editor.
		loadFaces();
		faceView.setOnItemClickListener(new WblogNewFaceClickListener(this));

		editText.addTextChangedListener(new WblogNewTextWatcher(this));
		editText.setOnClickListener(new WblogNewClearCheckListener(this));

		Intent intent = getIntent();
		// Prefix choice: flag "userInfo" with referuser u1 gives "@u1 ", and flag "topic" with
		// topic news gives "#news#". Any other flag, or no extra, gives an empty prefix.
		if (intent.hasExtra("flag")) {
			Bundle bundle = intent.getExtras();
			if (bundle.getString("flag").equals("userInfo")) {
				prefixText = "@" + bundle.getString("referuser") + " ";
			} else if (bundle.getString("flag").equals("topic")) {
				prefixText = "#" + bundle.getString("topic") + "#";
			} else {
				prefixText = "";
			}
		} else {
			prefixText = "";
		}
		editText.setText(prefixText);
		// The cursor goes to the end so typing continues after the prefix.
		editText.setCursor(editText.length());

		imagePreview = (ImageView) findViewById(R.id.image_weibonew);
		imagePreview.setScaleType(ImageView.ScaleType.CENTER);
		imagePreview.setAdjustViewBounds(true);
		imagePreview.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled results leave the preview unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 4:
				// A result carrying delete=true clears the preview and imagePath; any other OK
				// result decodes the file at imagePath into the preview again.
				if (intent != null && intent.hasExtra("delete") && intent.getBooleanExtra("delete", false)) {
					imagePreview.setImageDrawable(new BitmapDrawable());
					imagePath = null;
				} else {
					imagePreview.setImageBitmap(BitmapFactory.decodeFile(imagePath));
				}
				break;
			default:
				break;
			}
		}
	}

	private void loadFaces() {
		SharedPreferences pref = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
		if (pref.contains("wblogface")) {
			try {
				// Each array element needs "face" and "path" strings. Malformed JSON or a missing
				// key aborts the load with only a logged trace, and setEmojiMap is then not
				// called.
				JSONArray items = new JSONArray(pref.getString("wblogface", ""));
				Map<String, String> faces = new HashMap<String, String>();
				for (int i = 0; i < items.length(); i++) {
					faces.put(items.getJSONObject(i).getString("face"), items.getJSONObject(i).getString("path"));
				}
				editText.setEmojiMap(faces);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The emoji map is released before the activity is torn down.
		editText.setEmojiMap(null);
		super.onDestroy();
	}

	/**
	 * These static accessors let the helper listeners and callbacks created in onCreate read and
	 * write this activity's private state.
	 */
	public static FaceView getFaceView(WblogNewActivity instance) {
		return instance.faceView;
	}

	public static void reloadFaces(WblogNewActivity instance) {
		instance.loadFaces();
	}

	public static PwMultipartEditText getEditText(WblogNewActivity instance) {
		return instance.editText;
	}

	public static int getMaxLength(WblogNewActivity instance) {
		return instance.maxLength;
	}

	public static TextView getCharCountText(WblogNewActivity instance) {
		return instance.charCountText;
	}

	public static CheckBox getFaceToggle(WblogNewActivity instance) {
		return instance.faceToggle;
	}

	public static String getImagePath(WblogNewActivity instance) {
		return instance.imagePath;
	}

	public static ImageView getImagePreview(WblogNewActivity instance) {
		return instance.imagePreview;
	}

	/**
	 * Returns the assigned path, so a caller can set it and use it in one expression.
	 */
	public static String setImagePath(WblogNewActivity instance, String path) {
		return instance.imagePath = path;
	}
}
