package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.aliyun.cynolia.bbs_zxip_com.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import support.AppTest;
import unnamed.AppConstants;
import unnamed.AppState;

public class StartupTest extends AppTest {

	private static Intent nextScreen(AppActivity launcher) {
		// A one-element array lets the wait lambda store the intent it found, which a captured
		// local could not.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started(launcher)) != null);
		return next[0];
	}

	private static AlertDialog updateDialog() {
		// Waits for the latest dialog to be an AlertDialog that is showing, so a dialog that is
		// still being created or already shut is not taken.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void withASavedLoginTheStartLogsInAndTheMainScreenGreetsTheUser() {
		// The saved login goes in the preferences named by AppConstants.appName under "username"
		// and "password_new", where the launcher looks for it.
		RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.appName, 0).edit()
				.putString("username", "alice").putString("password_new", "alice123").commit();
		AppActivity launcher = open(AppActivity.class);
		Intent next = nextScreen(launcher);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		MainActivity main = open(MainActivity.class, next);
		assertEquals("alice", text(main, R.id.txt_user));
		// The main screen is expected to list thirty threads once the login has gone through.
		assertEquals(30, MainActivity.getThreadAdapter(main).getCount());
	}

	@Test
	public void withoutASavedLoginTheMainScreenSaysNotLoggedIn() {
		MainActivity main = open(MainActivity.class, nextScreen(open(AppActivity.class)));
		assertEquals("未登录", text(main, R.id.txt_user));
		// With no saved login the launcher sets no user.
		assertNull(AppState.user);
	}

	@Test
	public void withoutTheServerTheStartShowsTheThreadsItSavedLastTime() {
		// A first start with the server up fills AppState.homeThreads, which are kept for
		// comparison.
		nextScreen(open(AppActivity.class));
		java.util.List saved = AppState.homeThreads;
		// Clearing the in-memory copy means any threads after the offline start must come from
		// what the app saved.
		AppState.homeThreads = null;
		StandInServer.stop();
		try {
			nextScreen(open(AppActivity.class));
		} finally {
			StandInServer.start();
		}
		assertEquals(saved.size(), AppState.homeThreads.size());
	}

	@Test
	public void aNewerVersionIsOfferedAndLaterGoesOn() {
		// A newer version in the store makes the launcher ask about updating before going on.
		store().setLatestVersion("2.0");
		AppActivity launcher = open(AppActivity.class);
		AlertDialog dialog = updateDialog();
		assertEquals("更新版本 2.0", shadowOf(dialog).getTitle().toString());
		// The negative button ("later") closes the offer and the start goes on to the main screen.
		dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
		assertEquals(MainActivity.class.getName(), nextScreen(launcher).getComponent().getClassName());
	}

	@Test
	public void updateNowDownloadsThePackageTheServerHolds() throws Exception {
		byte[] served = new byte[25000];
		for (int i = 0; i < served.length; i++)
			served[i] = (byte) i;
		store().setLatestVersion("2.0");
		store().setPackageBytes(served);
		AppActivity launcher = open(AppActivity.class);
		updateDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		File apk = new File(AppActivity.getApkPath(launcher));
		// The progress value the test expects is 25000 / 1024 = 24 by integer division.
		waitFor(() -> AppActivity.getProgressDialog(launcher) != null && AppActivity.getProgressDialog(launcher).getProgress() == served.length / 1024);
		waitFor(() -> apk.length() == served.length);
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		// These bytes are no package signed as the app: the progress closes and the start goes on.
		waitFor(() -> !AppActivity.getProgressDialog(launcher).isShowing());
		assertEquals(MainActivity.class.getName(), nextScreen(launcher).getComponent().getClassName());
	}
}
