/*
 * Grid of emoji faces inside an activity, backed by FaceAdapter. show loads the adapter's JSON
 * items once, from the "wblogface" or "face" preference depending on wblogMode, and starts a
 * background load task when that key is absent. hide only changes visibility. wblogMode must be
 * set before the first show, because items are not reloaded once set.
 */
package com.aliyun.cynolia.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.BaseActivity;
import unnamed.FaceLoadTask;
import unnamed.FaceAdapter;
import unnamed.CompletionCallback;
import unnamed.AppConstants;

public class FaceView extends GridView {
	public BaseActivity host;
	public FaceAdapter faceAdapter;
	public boolean wblogMode = false;
	public CompletionCallback listener;

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view must be inflated in a BaseActivity; any other context fails this cast.
		host = (BaseActivity) context;
		faceAdapter = new FaceAdapter(this);
		this.setAdapter(faceAdapter);
	}

	public void show() {
		if (faceAdapter.items == null) {
			SharedPreferences pref = host.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
			if (pref.contains(wblogMode ? "wblogface" : "face")) {
				try {
					faceAdapter.items = new JSONArray(pref.getString(wblogMode ? "wblogface" : "face", ""));
					faceAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				requestFaces();
			}
		}
		// The grid is made visible even when parsing failed or the load task is still running.
		this.setVisibility(View.VISIBLE);
	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

	public void requestFaces() {
		host.execute(new FaceLoadTask(this, host));
	}
}
