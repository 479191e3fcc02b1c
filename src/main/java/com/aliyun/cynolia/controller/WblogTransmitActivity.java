/*
 * Screen for reposting an existing microblog with an optional comment. onCreate reads the
 * Microblog from the "wblog" extra, and for a type 1 post it appends a quoted "||@user :content"
 * tail. It then shows the remaining GBK byte budget and puts the cursor at the start, so the
 * user's comment comes before the quote. Face picking, the text watcher and the emoji map are
 * wired through helper classes that use the static accessors. The transmit button checks the byte
 * length and runs the send action, with the button and editor given as its views.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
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

import unnamed.WblogTransmitCheckedListener;
import unnamed.WblogTransmitActionCallback;
import unnamed.WblogTransmitFaceClickListener;
import unnamed.WblogTransmitTextWatcher;
import unnamed.WblogTransmitClearCheckListener;
import unnamed.WblogTransmitSendAction;
import unnamed.Microblog;
import unnamed.ViewDisablingTask;
import unnamed.StatsAbstractActivity;
import unnamed.SkinManager;
import unnamed.AppConstants;

public class WblogTransmitActivity extends StatsAbstractActivity implements View.OnClickListener {
	private PwMultipartEditText editText;

	private TextView charCountText;

	private FaceView faceView;
	private CheckBox faceToggle;
	private Microblog transmitWblog;
	/**
	 * Byte budget used for the remaining-count label and exposed to the helpers through
	 * getMaxLength.
	 */
	private int maxLength = 255;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolLeftBtn:
			finish();
			break;
		case R.id.btn_weibotransmit:
			hideSoftInput(charCountText);
			try {
				// The text is not trimmed and empty text is allowed here, so a bare repost can be
				// sent. More than 255 GBK bytes, quote included, is rejected.
				int length = editText.getText().toString().getBytes("GBK").length;
				if (length > 255) {
					Toast.makeText(this, R.string.weibo_outlimit, Toast.LENGTH_SHORT).show();
				} else {
					sendTransmit();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void sendTransmit() {
		ViewDisablingTask task = new WblogTransmitSendAction(this, this);
		task.setViews(findViewById(R.id.btn_weibotransmit), editText);
		execute(task);
	}

	@Override
	public boolean canExit() {
		// An empty editor allows exit without a prompt; a type 1 repost starts non-empty because
		// of the appended quote.
		return editText.length() <= 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.wblogtransmit, null));
		findViewById(R.id.btn_weibotransmit).setOnClickListener(this);
		editText = (PwMultipartEditText) findViewById(R.id.edit_weibotransmit);
		charCountText = (TextView) findViewById(R.id.charCount);
		faceToggle = (CheckBox) findViewById(R.id.cb_face);
		faceToggle.setOnCheckedChangeListener(new WblogTransmitCheckedListener(this));

		faceView = (FaceView) findViewById(R.id.gd_face);
		faceView.wblogMode = true;
		charCountText = (TextView) findViewById(R.id.charCount);

		faceView.listener = new WblogTransmitActionCallback(this);
		// loadFaces must follow the editText assignment, since it writes the emoji map into the
		// editor.
		loadFaces();
		faceView.setOnItemClickListener(new WblogTransmitFaceClickListener(this));

		findViewById(R.id.toolLeftBtn).setOnClickListener(this);
		editText.addTextChangedListener(new WblogTransmitTextWatcher(this));
		editText.setOnClickListener(new WblogTransmitClearCheckListener(this));
		Intent intent = this.getIntent();

		transmitWblog = (Microblog) intent.getSerializableExtra("wblog");
		// Only type 1 posts get the original quoted. For example, user u1 with content hi appends
		// "||@u1 :hi".
		if (transmitWblog.getType() == 1) {
			editText.requestFocus();
			editText.append("||@" + transmitWblog.getUsername() + " :" + transmitWblog.getContent());
		}
		try {
			// The label shows maxLength minus the GBK bytes already present. For example, a
			// 20-byte quote shows 235, and a quote longer than 255 bytes shows a negative number.
			charCountText.setText("" + (maxLength - editText.getText().toString().getBytes("GBK").length));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Cursor at 0 places the user's comment ahead of the quoted text.
		editText.setCursor(0);
	}

	private void loadFaces() {
		SharedPreferences pref = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
		if (pref.contains("wblogface")) {
			try {
				JSONArray items = new JSONArray(pref.getString("wblogface", ""));
				Map<String, String> faces = new HashMap<String, String>();
				for (int i = 0; i < items.length(); i++) {
					// Each element needs "face" and "path" strings; on a JSON error the map is not
					// set and the trace is only logged.
					faces.put(items.getJSONObject(i).getString("face"), items.getJSONObject(i).getString("path"));
				}
				editText.setEmojiMap(faces);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * These static accessors expose private state to the helper classes wired in onCreate.
	 */
	public static FaceView getFaceView(WblogTransmitActivity instance) {
		return instance.faceView;
	}

	public static void reloadFaces(WblogTransmitActivity instance) {
		instance.loadFaces();
	}

	public static PwMultipartEditText getEditText(WblogTransmitActivity instance) {
		return instance.editText;
	}

	public static int getMaxLength(WblogTransmitActivity instance) {
		return instance.maxLength;
	}

	public static TextView getCharCountText(WblogTransmitActivity instance) {
		return instance.charCountText;
	}

	public static CheckBox getFaceToggle(WblogTransmitActivity instance) {
		return instance.faceToggle;
	}

	public static Microblog getTransmitWblog(WblogTransmitActivity instance) {
		return instance.transmitWblog;
	}

}
