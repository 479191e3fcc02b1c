/*
 * Drives the profile screen under Robolectric. Each test logs in and opens UserInfoActivity in one
 * of three ways: with an AuthorInfo extra, with a mention link in the data extra, or with no extra
 * for the logged-in user's own profile. It waits for the load, then checks the shown fields, the
 * Intents its buttons start and how the server-side store changes. profileOf returns only once the
 * follows/fans grid holds its two tiles, so tile can read them by index afterwards. The avatar
 * tests walk the dialog, camera, crop and album flow through the shadow activity's queue of
 * activities started for result.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.cynolia.ui.view.PwImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import unnamed.AppState;
import unnamed.AuthorInfo;
import unnamed.ImageUtils;

public class UserInfoActivityTest extends AppTest {

	/**
	 * Opens the profile of the user with this uid. Only uid is set on the AuthorInfo, so the
	 * screen has to fetch everything else. Returns once the grid holds both tiles, which tile(a,
	 * 0) and tile(a, 1) rely on.
	 */
	private static UserInfoActivity profileOf(int uid) {
		AuthorInfo user = new AuthorInfo();
		user.uid = uid;
		Intent intent = new Intent().putExtra("user", user);
		UserInfoActivity a = open(UserInfoActivity.class, intent);
		waitFor(() -> ((GridView) a.findViewById(R.id.pop_grid)).getChildCount() == 2);
		return a;
	}

	/** The count on a tile of the follows / fans grid (0 follows, 1 fans). */
	private static String tile(UserInfoActivity a, int index) {
		GridView grid = (GridView) a.findViewById(R.id.pop_grid);
		// The count sits in the child view with id item_image, which this cast requires to be a
		// TextView.
		return ((TextView) grid.getChildAt(index).findViewById(R.id.item_image)).getText().toString();
	}

	/** The colour the view draws at its centre. */
	private static int centre(View v) {
		// Renders the view off screen into a bitmap of its own size. createBitmap throws on a zero
		// width or height, so call this only after the view has been laid out.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Integer division picks the centre pixel: a 100 by 80 view is sampled at (50, 40).
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}

	private static String startedClass(Activity a) {
		// Compares by target class name, so a check needs no equal Intent object, only the
		// component the last started Intent names.
		return started(a).getComponent().getClassName();
	}

	@Test
	public void anotherUsersProfileShowsTheServersDataAndLeadsToTheirPages() throws Exception {
		login("alice", "alice123");
		// The name asserted next shows uid 3 is carol; her data gives 2 follows and 0 fans.
		UserInfoActivity a = profileOf(3);
		assertEquals("carol", text(a, R.id.account));
		assertEquals("女", text(a, R.id.account_sex));
		assertEquals(store().user("carol").ltitle, text(a, R.id.address));
		assertEquals("2", tile(a, 0));
		assertEquals("0", tile(a, 1));
		// Another user's profile offers following and hides the button that changes the avatar.
		assertTrue(shown(a, R.id.btn_follow));
		assertFalse(shown(a, R.id.update_face));

		((GridView) a.findViewById(R.id.pop_grid)).performItemClick(null, 1, 1);
		Intent fans = started(a);
		assertEquals(FansActivity.class.getName(), fans.getComponent().getClassName());
		assertEquals(3, ((AuthorInfo) fans.getSerializableExtra("user")).uid);
		a.findViewById(R.id.wblog).performClick();
		// The wblog page gets the uid as an int extra, while the fans page above gets the whole
		// AuthorInfo.
		assertEquals(3, started(a).getIntExtra("uid", 0));
		a.findViewById(R.id.user_thread).performClick();
		assertEquals(UserPostThreadsActivity.class.getName(), startedClass(a));
		a.findViewById(R.id.user_reply).performClick();
		assertEquals(ReplyActivity.class.getName(), startedClass(a));
		a.findViewById(R.id.btn_sendhimtext).performClick();
		// The two message buttons pass the username under different extra keys, referuser and
		// recevieName; the keys are compared exactly, spelling included.
		assertEquals("carol", started(a).getStringExtra("referuser"));
		a.findViewById(R.id.btn_sendmessage).performClick();
		assertEquals("carol", started(a).getStringExtra("recevieName"));
		// back from here does not close the screen below
		a.findViewById(R.id.btn_left).performClick();
		// RESULT_CANCELED is the default result, so this holds only if the back button sets no
		// RESULT_OK.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	@Test
	public void aMentionLinkOpensTheProfileByNameAndTheOwnProfileOffersTheAvatar() throws Exception {
		login("alice", "alice123");
		// The part after the colon names the user; the screen must resolve the name to a profile
		// by itself.
		Intent link = new Intent().putExtra("data", "com.aliyun.cynolia.bbs_zxip_com_personal:bob");
		UserInfoActivity bob = open(UserInfoActivity.class, link);
		waitFor(() -> "bob".equals(text(bob, R.id.account)));
		assertTrue(shown(bob, R.id.btn_follow));

		// Sets slot 4 of the shared AppState counts to 1; the own profile's fans_text then shows
		// it padded as " 1 ".
		AppState.counts[4] = 1;
		// With no extra, the screen shows the logged-in user.
		UserInfoActivity own = open(UserInfoActivity.class);
		waitFor(() -> "alice".equals(text(own, R.id.account)));
		assertTrue(shown(own, R.id.update_face));
		assertFalse(shown(own, R.id.btn_follow));
		assertEquals(" 1 ", text(own, R.id.fans_text));
		own.findViewById(R.id.user_favor).performClick();
		assertEquals(ThreadFavoriteActivity.class.getName(), startedClass(own));
	}

	@Test
	public void aLinkToOneselfShowsTheOwnProfileAndOneToAnUnknownNameIsReported() throws Exception {
		login("alice", "alice123");
		// The prefix before _personal: is arbitrary here. A name equal to the logged-in user
		// yields the own profile, without the follow button or the pagebar.
		UserInfoActivity self = open(UserInfoActivity.class, new Intent().putExtra("data", "x_personal:alice"));
		waitFor(() -> "alice".equals(text(self, R.id.account)));
		assertFalse(shown(self, R.id.btn_follow));
		assertFalse(shown(self, R.id.pagebar));
		assertTrue(shown(self, R.id.update_face));

		// An unknown name opens no profile; the screen only reports it in a toast, which waitFor
		// polls for.
		open(UserInfoActivity.class, new Intent().putExtra("data", "x_personal:nobody"));
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCameraShotIsCroppedBeforeItIsUploaded() throws Exception {
		login("alice", "alice123");
		UserInfoActivity a = open(UserInfoActivity.class);
		a.findViewById(R.id.update_face).performClick();
		// Item 0 of the avatar dialog is the camera; item 1, used in the album test, is the album.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The shot and the crop use distinct request codes, 100 and 101.
		assertEquals(100, shot.requestCode);
		// Returning the shot with RESULT_OK and no data must start the crop, fed with the same Uri
		// the camera was told to write to.
		shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
		assertEquals(101, crop.requestCode);
	}

	@Test
	public void followingRaisesTheirFanCountAndUnfollowingLowersIt() throws Exception {
		login("alice", "alice123");
		UserInfoActivity a = profileOf(3);
		// One button toggles. The first click follows and raises the fans tile from 0 to 1, and
		// the second unfollows and brings it back to 0. Each step waits for the tile before
		// checking the store.
		a.findViewById(R.id.btn_follow).performClick();
		waitFor(() -> "1".equals(tile(a, 1)));
		assertTrue(store().follows("alice", "carol"));

		a.findViewById(R.id.btn_follow).performClick();
		waitFor(() -> "0".equals(tile(a, 1)));
		assertFalse(store().follows("alice", "carol"));
	}

	@Test
	public void aCroppedAlbumPictureBecomesTheNewAvatar() throws Exception {
		// No picture on disk from an earlier test (the stand-in gives uploads the same addresses again).
		File[] cached = new File(ImageUtils.getImageDir()).listFiles();
		// listFiles returns null when the directory is missing, hence the null check in the loop
		// condition.
		for (int i = 0; cached != null && i < cached.length; i++)
			cached[i].delete();
		login("alice", "alice123");
		UserInfoActivity a = open(UserInfoActivity.class);
		waitFor(() -> "alice".equals(text(a, R.id.account)));
		// The old icon url, kept so the change can be detected once the upload lands.
		String before = store().user("alice").icon;

		a.findViewById(R.id.update_face).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The album result carries the cropped picture directly, as an 80x80 all-red bitmap in the
		// data extra.
		Bitmap cropped = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		// Waits first for the store's icon url to change, then for the view to load that url and
		// draw red at its centre. Thresholds (red above 200, green below 60) are used rather than
		// an exact Color.RED match.
		waitFor(() -> !before.equals(store().user("alice").icon));
		String after = store().user("alice").icon;
		PwImageView icon = (PwImageView) a.findViewById(R.id.account_icon);
		waitFor(() -> after.equals(icon.source.url) && Color.red(centre(icon)) > 200 && Color.green(centre(icon)) < 60);
		assertNotEquals(before, after);
	}
}
