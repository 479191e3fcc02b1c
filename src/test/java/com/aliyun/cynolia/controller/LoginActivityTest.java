/*
 * Drives the login screen through Robolectric, using the AppTest helpers inherited by this class,
 * and looks up widgets by resource id. The helper type fills both fields and presses the login
 * button, so each call is one full login attempt. The tests check the results a user sees: toasts,
 * the main screen's user label, and the activity's result and finishing state. They also check the
 * global AppState, the HttpHelper session and the saved preferences, because these are how a login
 * is remembered and how a logout forgets it.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import unnamed.AppConstants;
import unnamed.AppState;
import unnamed.HttpHelper;

public class LoginActivityTest extends AppTest {

	/**
	 * Each call is one submission. The empty-field refusals show their toast at once, since the
	 * second test asserts right after the click. The server's answer arrives later and has to be
	 * awaited with waitFor.
	 */
	private static void type(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.txtUser)).setText(name);
		((EditText) login.findViewById(R.id.txtPass)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/**
	 * Opens the preferences file the app writes, under AppConstants.PREFS_NAME in private mode, so
	 * the tests can read what login and logout stored.
	 */
	private static SharedPreferences prefs(Activity a) {
		return a.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneShowsTheNameOnTheMainScreen() {
		// The main screen is opened first so the test can watch it update its user label after the
		// login, without reopening it.
		MainActivity main = open(MainActivity.class);
		assertEquals("未登录", text(main, R.id.txt_user));

		LoginActivity login = open(LoginActivity.class);
		type(login, "alice", "wrong");
		// The refusal toast is awaited because the server answers later. After a refusal the
		// screen must stay open and AppState must still be logged out.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(AppState.isLoggedIn());

		type(login, "alice", "alice123");
		// On success the login screen finishes with RESULT_OK, which is what a caller that started
		// it for a result receives.
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> "alice".equals(text(main, R.id.txt_user)));
		// The password is saved under "password_new". A fresh login screen, opened below, shows
		// both fields filled in from these saved values.
		assertEquals("alice123", prefs(login).getString("password_new", null));

		LoginActivity again = open(LoginActivity.class);
		assertEquals("alice", text(again, R.id.txtUser));
		assertEquals("alice123", text(again, R.id.txtPass));
	}

	@Test
	public void anEmptyNameOrPasswordIsRefusedBeforeAskingTheServer() {
		LoginActivity login = open(LoginActivity.class);
		type(login, "", "alice123");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, "alice", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Waiting on a condition that is already true acts as a pause point, so the asserts after
		// it check the state after the clicks have been handled.
		waitFor(() -> true);
		assertFalse(AppState.isLoggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void theLoginRequiredPromptOpensTheLoginScreenForTheCallersRequest() {
		MainActivity main = open(MainActivity.class);
		// Request code 102 comes from the caller. Pressing the dialog's positive button must start
		// the login screen for a result with that same code.
		LoginActivity.showLoginRequired(102, main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请先登录", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(102, next.requestCode);
	}

	@Test
	public void loggingOutFromAProfileShowsNotLoggedInOnTheMainScreen() throws Exception {
		// Logging in before the screens open means the main screen shows the user from its first
		// draw.
		login("alice", "alice123");
		MainActivity main = open(MainActivity.class);
		assertEquals("alice", text(main, R.id.txt_user));
		UserInfoActivity profile = open(UserInfoActivity.class);
		// These keys are written explicitly so the later asserts prove the logout emptied them,
		// rather than that they were never set.
		prefs(profile).edit().putString("username", "alice").putString("password_new", "alice123").commit();

		// Menu item id 3 is the profile's logout entry, and the positive button of the confirm
		// dialog carries it out.
		shadowOf(profile).clickMenuItem(3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "未登录".equals(text(main, R.id.txt_user)));
		assertNull(AppState.user);
		assertFalse(HttpHelper.hasSession());
		// Logout stores empty strings instead of removing the keys, so a null here fails the test.
		assertEquals("", prefs(profile).getString("username", null));
		assertEquals("", prefs(profile).getString("password_new", null));
		assertTrue(profile.isFinishing());
		Intent home = started(profile);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
	}
}
