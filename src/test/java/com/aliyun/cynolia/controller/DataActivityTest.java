/*
 * Checks the traffic screen against the app's TrafficCounter. After browsing the thread list, the
 * mobile sent figure must equal the counter's transmit bytes in K rounded to two decimals,
 * received must exceed it, and the total must be their sum. Confirming the reset dialog zeroes all
 * six figures and restarts the date line from today. Later browsing then shows only the bytes
 * counted since the reset.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.bbs_zxip_com.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTest;
import unnamed.TrafficCounter;

public class DataActivityTest extends AppTest {

	/** A figure as shown ("    发送    1.5M"), in K. */
	static float kb(DataActivity data, int id) {
		// Spaces are stripped and the two-character label and the unit letter are cut off, so "
		// 发送    1.5M" becomes "发送1.5M", then 1.5, and the M suffix makes it 1536 K.
		String t = text(data, id).replace(" ", "");
		float v = Float.parseFloat(t.substring(2, t.length() - 1));
		return t.endsWith("M") ? v * 1024 : v;
	}

	static void browse() {
		MainActivity main = open(MainActivity.class);
		waitFor(() -> MainActivity.getThreadAdapter(main).getCount() > 0);
	}

	@Test
	public void trafficGrowsAfterBrowsingAndReadsZeroAfterTheReset() {
		TrafficCounter counter = AliAppInfo.getInstance().getTrafficCounter();
		browse();
		DataActivity data = open(DataActivity.class);
		float sent = kb(data, R.id.mobile_send), received = kb(data, R.id.mobile_revice);
		assertTrue(text(data, R.id.mobile_send) + text(data, R.id.mobile_revice), sent > 0 && received > sent);
		// Bytes are divided by 1024 and rounded to hundredths, so 1536 bytes give 1.5.
		assertEquals(Math.round(counter.getMobileTxCount() / 1024f * 100) / 100f, sent, 0.001);
		// The 0.011 margin allows for each shown figure being rounded on its own.
		assertEquals(sent + received, kb(data, R.id.mobile_all), 0.011);

		data.findViewById(R.id.new_start).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(data.getString(R.string.start_ask), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] { R.id.mobile_send, R.id.mobile_revice, R.id.mobile_all, R.id.wifi_send, R.id.wifi_revice, R.id.wifi_all })
			assertEquals(0, kb(data, id), 0);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today + " 至今,已使用0.0 K", text(data, R.id.date));

		// from now on: zero when reopened, then only what is browsed after the reset
		assertEquals(0, kb(open(DataActivity.class), R.id.mobile_all), 0);
		int txAtReset = counter.getMobileTxCount();
		browse();
		assertEquals(Math.round((counter.getMobileTxCount() - txAtReset) / 1024f * 100) / 100f,
				kb(open(DataActivity.class), R.id.mobile_send), 0.011);
	}
}
