/*
 * Collects a username and password, prefilled from saved preferences, and starts a LoginTask that
 * reads both fields. The static showLoginRequired lets any screen show a dialog that leads to
 * login through LoginRedirectListener.
 */
package com.aliyun.cynolia.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.ViewDisablingTask;
import unnamed.AppConstants;
import unnamed.LoginRedirectListener;
import unnamed.LoginTask;
import unnamed.NoOpDialogListener;
import unnamed.SkinManager;
import unnamed.StatsActivity;

public class LoginActivity extends StatsActivity implements View.OnClickListener {

	private EditText userInput;
	private EditText passInput;

	public static EditText getUserInput(LoginActivity activity) {
		return activity.userInput;
	}

	/**
	 * type is handed unchanged to the OK button's LoginRedirectListener.
	 */
	public static void showLoginRequired(int type, Activity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(
				R.string.dialog_title).setPositiveButton(android.R.string.ok,
				new LoginRedirectListener(activity, type)).setNegativeButton(
				android.R.string.cancel, new NoOpDialogListener()).create();
		dialog.setMessage(activity.getString(R.string.login_required));
		dialog.show();
	}

	public static EditText getPassInput(LoginActivity activity) {
		return activity.passInput;
	}

	private void initViews() {
		userInput = (EditText) findViewById(R.id.txtUser);
		passInput = (EditText) findViewById(R.id.txtPass);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		loadCredentials();
	}

	public void loadCredentials() {
		SharedPreferences settings = getSharedPreferences(
				AppConstants.PREFS_NAME,
				MODE_PRIVATE);
		String username = settings.getString("username", "");
		String password = null;
		// An entry under the key password is deleted whenever it is present, and the field is
		// filled from password_new instead. Both fields default to empty.
		if (settings.contains("password")) {
			settings.edit().remove("password").commit();
		}
		password = settings.getString("password_new", "");
		userInput.setText(username);
		passInput.setText(password);
		// Puts the cursor after the prefilled username.
		userInput.setSelection(userInput.length());
	}

	public void login() {
		ViewDisablingTask task = new LoginTask(
				this, this);
		// The task is given the input views themselves rather than their text.
		task.setViews(userInput, passInput);
		runTask(task);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// The keyboard and focus are dropped first, even when validation then stops on an
			// empty field.
			hideKeyboard(userInput);
			userInput.clearFocus();
			passInput.clearFocus();
			
			// An empty username is reported before the password is checked, and either empty field
			// stops the login.
			if (userInput.getText().length() == 0) {
				Toast.makeText(this, R.string.inputusername,
						Toast.LENGTH_LONG).show();
				return;
			}
			if (passInput.getText().length() == 0) {
				Toast.makeText(this, R.string.pleaseinputpassword,
						Toast.LENGTH_LONG).show();
				return;
			}
			login();
			break;
		case R.id.btn_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this).createResources(this)
				.inflate(R.layout.login_view, null));
		// The views must be bound before loadCredentials, which initViews calls, writes into them.
		initViews();
	}
	
}
