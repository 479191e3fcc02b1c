/*
 * Checks start-up: Robolectric must have built the manifest's CynoliaApp, AppConstants must hold
 * the expected API address and use the app name as the preferences name, and the launcher activity
 * must put a status line beginning with 正在 into text1.
 */
package com.aliyun.cynolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aliyun.cynolia.controller.AppActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;
import unnamed.AppConstants;

public class AppStartTest extends AppTest {

	@Test
	public void theManifestsApplicationStartsAndTheLauncherShowsItsStatus() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CynoliaApp);
		assertEquals("http://127.0.0.1/api.php", AppConstants.serverApi);
		assertEquals(AppConstants.appName, AppConstants.PREFS_NAME);

		AppActivity launcher = open(AppActivity.class);
		waitFor(() -> text(launcher, android.R.id.text1).startsWith("正在"));
	}
}
