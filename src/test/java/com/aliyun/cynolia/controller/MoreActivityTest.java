/*
 * Tests the More menu: its entries, the screens they open, and the settings dialogs, whose choices
 * go into AppState, the image-mode holder and the preferences file. rows builds a view for each
 * adapter position to read its label, so it works even when the list is not laid out. tap clicks
 * an entry by its label and then idles the main looper, so work the click posted (a dialog, a
 * started intent) has run before the test checks it. press clicks a button of the latest dialog
 * the same way. Feedback is checked against the uploads the store records.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.CynoliaApp;
import com.aliyun.cynolia.bbs_zxip_com.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Store.Upload;
import support.AppTest;
import unnamed.AppConstants;
import unnamed.AppState;
import unnamed.PasswordEncoder;

public class MoreActivityTest extends AppTest {

	static List<String> rows(MoreActivity more) {
		ListView list = more.findViewById(android.R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_text)).getText().toString());
		return rows;
	}

	static void tap(MoreActivity more, String label) {
		ListView list = more.findViewById(android.R.id.list);
		// Entries are matched by their exact label text, which stays correct when the logout entry
		// shifts later positions.
		int i = rows(more).indexOf(label);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// Idling runs what the click posted to the main thread, so the caller can read the
		// resulting dialog or intent right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static SharedPreferences prefs(Activity a) {
		return a.getSharedPreferences(AppConstants.PREFS_NAME, 0);
	}

	@Test
	public void theMenuListsItsEntriesWithLogoutOnlyWhenLoggedInAndLeadsToItsScreens() throws Exception {
		// A controller is used so the same screen can be paused and resumed. The logout entry
		// appears only after a resume while logged in.
		ActivityController<MoreActivity> c = Robolectric.buildActivity(MoreActivity.class).setup();
		MoreActivity more = c.get();
		assertEquals(Arrays.asList("每日签到", "个人信息", "浏览模式", "流量统计", "上传图片质量", "通知提醒设置", "关于应用", "退出应用"), rows(more));
		login("alice", "alice123");
		c.pause().resume();
		assertEquals(Arrays.asList("每日签到", "个人信息", "浏览模式", "流量统计", "上传图片质量", "通知提醒设置", "关于应用", "注销帐号", "退出应用"), rows(more));

		tap(more, "关于应用");
		assertEquals(AboutActivity.class.getName(), started(more).getComponent().getClassName());
		tap(more, "流量统计");
		assertEquals(DataActivity.class.getName(), started(more).getComponent().getClassName());
		tap(more, "个人信息");
		assertEquals(UserInfoActivity.class.getName(), started(more).getComponent().getClassName());
		// Back and the toolbar's left button each start the main screen, and More stays open.
		more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), started(more).getComponent().getClassName());
		more.findViewById(R.id.toolLeftBtn).performClick();
		assertEquals(MainActivity.class.getName(), started(more).getComponent().getClassName());
		assertFalse(more.isFinishing());
	}

	@Test
	public void dailySignWhenLoggedOutLogsInFirstThenOpensTheSignScreen() throws Exception {
		MoreActivity more = open(MoreActivity.class);
		tap(more, "每日签到");
		Intent toLogin = started(more);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The sign-in entry starts the login screen with request code 14. A cancelled result
		// starts nothing and keeps More open.
		assertEquals(14, shadowOf(more).getNextStartedActivityForResult().requestCode);
		// the user turns back from the login screen: More stays
		shadowOf(more).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
		assertNull(started(more));
		assertFalse(more.isFinishing());

		tap(more, "每日签到");
		toLogin = started(more);
		login("alice", "alice123");
		shadowOf(more).receiveResult(toLogin, Activity.RESULT_OK, null);
		// A successful login result goes on to the sign-in screen and finishes More.
		assertEquals(DaliySignActivity.class.getName(), started(more).getComponent().getClassName());
		assertTrue(more.isFinishing());
	}

	@Test
	public void textModeIsSavedAndTurnsImagesIntoPlaceholdersUntilSwitchedBack() {
		MoreActivity more = open(MoreActivity.class);
		CynoliaApp app = (CynoliaApp) more.getApplication();
		// The placeholder is decoded from the same drawable, so sameAs can compare its pixels with
		// what getImage returns in text mode.
		Bitmap placeholder = BitmapFactory.decodeResource(app.getResources(), R.drawable.thumb_normal);

		tap(more, "浏览模式");
		// Item 1 is text mode. The positive button saves browseType 1, sets AppState and sets the
		// image-mode holder to -1. Switching back to item 0 below is asserted without pressing the
		// confirm button.
		shadowOf(dialog()).clickOnItem(1);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, prefs(more).getInt("browseType", 0));
		assertEquals(1, AppState.browseType);
		assertEquals(-1, AliAppInfo.getInstance().getImageModeHolder().mode);
		// In text mode, a request for a network image returns the placeholder bitmap.
		assertTrue(app.getImage(StandInServer.baseUrl() + "/data/photo_blue.png", new String[] { "thumb", "0" }, "list").sameAs(placeholder));

		tap(more, "浏览模式");
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(0, prefs(more).getInt("browseType", 1));
		assertEquals(0, AppState.browseType);
		assertEquals(0, AliAppInfo.getInstance().getImageModeHolder().mode);
	}

	@Test
	public void uploadQualitySetsTheWidthNewPhotosAreScaledTo() {
		MoreActivity more = open(MoreActivity.class);
		tap(more, "上传图片质量");
		// Item 3 gives an upload width of 480 and item 1 gives 960, read back from AppState.
		shadowOf(dialog()).clickOnItem(3);
		assertEquals(480, AppState.getImageWidth());
		tap(more, "上传图片质量");
		shadowOf(dialog()).clickOnItem(1);
		assertEquals(960, AppState.getImageWidth());
	}

	@Test
	public void theAlertChoiceIsKeptAfterARestart() {
		MoreActivity more = open(MoreActivity.class);
		tap(more, "通知提醒设置");
		// Unchecking item 0 and confirming leaves {false, true}.
		shadowOf(dialog()).clickOnItem(0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new boolean[] { false, true }, AppState.msgAlerts);

		// a new process starts with the defaults; the launcher's start-up reads the saved choice
		AppState.msgAlerts = new boolean[] { true, true };
		open(AppActivity.class);
		waitFor(() -> AppState.homeThreads != null);
		assertArrayEquals(new boolean[] { false, true }, AppState.msgAlerts);
	}

	@Test
	public void logoutAsksThenLogsOut() throws Exception {
		login("alice", "alice123");
		MoreActivity more = open(MoreActivity.class);
		tap(more, "注销帐号");
		// Confirming logs out, empties the saved username, shows a toast and starts the main
		// screen.
		press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(AppState.isLoggedIn());
		assertEquals("", prefs(more).getString("username", null));
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(), started(more).getComponent().getClassName());
	}

	@Test
	public void exitAsksThenClosesTheApp() {
		MainActivity main = open(MainActivity.class);
		main.findViewById(R.id.btn_main_more).performClick();
		IntentForResult toMore = shadowOf(main).getNextStartedActivityForResult();
		// More is opened with the intent main started for a result, so its result can be handed
		// back to main.
		MoreActivity more = open(MoreActivity.class, toMore.intent);
		tap(more, "退出应用");
		assertEquals(more.getString(R.string.exit_ask), shadowOf(dialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// Result code 13 asks for an exit. When main receives it, main finishes and stops the
		// stats service.
		assertEquals(13, shadowOf(more).getResultCode());
		assertTrue(more.isFinishing());

		shadowOf(main).receiveResult(toMore.intent, 13, null);
		assertTrue(main.isFinishing());
		assertEquals("com.aliyun.cynolia.sdk.stats.service.StatsService",
				shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void feedbackIsPostedToTheFeedbackAddressAndAFailedSendIsShown() throws Exception {
		MoreActivity more = open(MoreActivity.class);
		// The upload's "feedback" field is JSON holding type, content, app version and server
		// host. Its "verify" field is PasswordEncoder applied to a prefix, the "time" field and a
		// key.
		more.sendFeedback("字太小了");
		assertFalse(MoreActivity.isFeedbackFailed(more));
		Upload upload = store().feedbackUploads().get(0);
		JSONObject feedback = new JSONObject(upload.fields.get("feedback"));
		assertEquals("feedback", feedback.getString("type"));
		assertEquals("字太小了", feedback.getString("content"));
		assertEquals("1.0", feedback.getString("app_version"));
		assertEquals("127.0.0.1", feedback.getString("server_host"));
		assertEquals(PasswordEncoder.encode("phonetj" + upload.fields.get("time") + "VERIFY_KEY_PLACEHOLDER"), upload.fields.get("verify"));

		String address = AppConstants.feedbackUrl;
		// With no server at this address the send fails. The old address is restored in finally,
		// so later sends reach the store again.
		AppConstants.feedbackUrl = "http://127.0.0.1:9/phonetjApp/";
		try {
			more.sendFeedback("再试一次");
		} finally {
			AppConstants.feedbackUrl = address;
		}
		assertTrue(MoreActivity.isFeedbackFailed(more));
		assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
		// The failed send added no upload. It shows only as the feedback-failed flag and a toast.
		assertEquals(1, store().feedbackUploads().size());
	}
}
