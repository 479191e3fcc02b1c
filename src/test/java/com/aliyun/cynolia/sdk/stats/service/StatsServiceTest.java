/*
 * Checks the statistics service. It counts page views per network type and mobile traffic, keeps
 * crash and task-failure reports in the log dir, and sends them to the store's stats uploads when
 * it is destroyed. destroy turns the System.exit that follows into a SecurityException, so the
 * test process survives and the uploads can be read afterwards. Each test creates the service
 * before opening activities, so its counts cover those views.
 */
package com.aliyun.cynolia.sdk.stats.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.controller.AboutActivity;
import com.aliyun.cynolia.controller.DataActivity;
import com.aliyun.cynolia.controller.MoreActivity;

import java.io.File;
import java.net.SocketException;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import standin.Store.Upload;
import support.AppTest;
import unnamed.BaseTask;
import unnamed.PasswordEncoder;
import unnamed.TrafficCounter;

public class StatsServiceTest extends AppTest {

	/**
	 * Android destroys the service the app stops when it exits; its onDestroy then ends the process,
	 * which is turned into an exception here.
	 */
	static void destroy(ServiceController<StatsService> service) {
		// Keeps the previous manager so finally can restore it, and later code runs without the
		// exit check.
		SecurityManager before = System.getSecurityManager();
		// Every permission check is allowed; only exit is intercepted, with the status carried in
		// the message.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkPermission(Permission p, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			service.destroy();
			// Reached only if destroy returns without calling exit.
			fail("the process goes on");
		} catch (SecurityException e) {
			// Exit status 0 is expected.
			assertEquals("System.exit(0)", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
	}

	static JSONObject stats(Upload upload) throws Exception {
		// The stats field of an upload holds a JSON string.
		return new JSONObject(upload.fields.get("stats"));
	}

	@Test
	public void theCollectorReceivesTheDaysPageViewsAndTrafficWhenTheServiceEnds() throws Exception {
		ServiceController<StatsService> service = Robolectric.buildService(StatsService.class).create();
		open(MoreActivity.class);
		open(AboutActivity.class);
		open(DataActivity.class);
		TrafficCounter traffic = AliAppInfo.getInstance().getTrafficCounter();
		// Counter values read before destroy; the upload must carry them as upflow and downflow.
		int sent = traffic.getMobileTxCount(), received = traffic.getMobileRxCount();
		// Nothing is sent while the service runs.
		assertTrue(store().statsUploads().isEmpty());

		destroy(service);
		List<Upload> uploads = store().statsUploads();
		assertEquals(1, uploads.size());
		Upload upload = uploads.get(0);
		String time = upload.fields.get("time");
		// verify is PasswordEncoder.encode over the token, the upload's own time field and the
		// secret, concatenated in that order.
		assertEquals(PasswordEncoder.encode("YOUR_STATS_TOKEN" + time + "YOUR_STATS_SECRET"), upload.fields.get("verify"));
		JSONObject stats = stats(upload);
		assertEquals("app_stats", stats.getString("type"));
		JSONObject app = stats.getJSONObject("app_info");
		assertEquals("1", app.getString("sid"));
		assertEquals(1, app.getJSONArray("app_stats").length());
		JSONObject day = app.getJSONArray("app_stats").getJSONObject(0);
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals(date.format(new Date()), date.format(new Date(day.getLong("start_time"))));
		// Three activities opened on mobile give a pv of 3, while wifi and offline stay at 0.
		assertEquals(3, day.getJSONObject("mobile").getInt("pv"));
		assertEquals(sent, day.getJSONObject("mobile").getInt("upflow"));
		assertEquals(received, day.getJSONObject("mobile").getInt("downflow"));
		assertEquals(0, day.getJSONObject("wifi").getInt("pv"));
		assertEquals(0, day.getJSONObject("offline").getInt("pv"));
	}

	@Test
	public void viewsAddUpOverTheHalfMinuteFlushesAndViewsOfflineGoInTheirOwnBucket() throws Exception {
		ServiceController<StatsService> service = Robolectric.buildService(StatsService.class).create();
		open(MoreActivity.class);
		// The flush sends nothing by itself: the views before and after it still add up to 2 in
		// the one final upload.
		service.get().onStatsUpdated(""); // what StatsReportThread calls every 30 s
		open(AboutActivity.class);
		assertTrue(store().statsUploads().isEmpty());
		// With the network type set to null, DataActivity's view lands in the offline bucket; the
		// type is set back to 0 before destroy.
		AliAppInfo.getInstance().setNetworkType(null); // the connection is lost
		open(DataActivity.class);
		AliAppInfo.getInstance().setNetworkType(0);

		destroy(service);
		JSONObject day = stats(store().statsUploads().get(0)).getJSONObject("app_info").getJSONArray("app_stats").getJSONObject(0);
		assertEquals(2, day.getJSONObject("mobile").getInt("pv"));
		assertEquals(1, day.getJSONObject("offline").getInt("pv"));
	}

	@Test
	public void aCrashIsWrittenAsAnErrorReportAndGoesWithTheNextUpload() throws Exception {
		ServiceController<StatsService> service = Robolectric.buildService(StatsService.class).create();
		// The uncaught exception on a plain thread must leave a report file in the log dir before
		// the service ends.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		File logDir = new File(AliAppInfo.getInstance().config.getLogDir());
		assertTrue(logDir.list().length > 0);

		destroy(service);
		List<Upload> uploads = store().statsUploads();
		// The last upload carries the report.
		JSONObject report = stats(uploads.get(uploads.size() - 1));
		assertEquals("app_exception", report.getString("type"));
		// The exception field holds the message, a newline, then the stack lines starting with "
		// at ".
		assertTrue(report.getJSONObject("log_info").getString("exception").startsWith("boom\n at "));
		// The log dir is emptied once the report has gone out.
		assertEquals(0, logDir.list().length);
	}

	@Test
	public void aFailedTaskIsWrittenAsAnErrorReportAndGoesWithTheNextUpload() throws Exception {
		ServiceController<StatsService> service = Robolectric.buildService(StatsService.class).create();
		// execute throws a SocketException, which must end up as a task_exception report in the
		// last upload.
		new BaseTask(RuntimeEnvironment.getApplication(), 0, 2, null) {
			@Override
			public void execute() throws Exception {
				throw new SocketException("Connection reset");
			}
		}.submit();
		waitFor(() -> ShadowToast.shownToastCount() > 0); // the network error shown after the log

		destroy(service);
		List<Upload> uploads = store().statsUploads();
		JSONObject report = stats(uploads.get(uploads.size() - 1));
		assertEquals("task_exception", report.getString("type"));
		assertTrue(report.getJSONObject("log_info").getString("exception").startsWith("Connection reset\n"));
	}
}
