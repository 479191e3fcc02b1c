/*
 * Checks daily sign-in against the store. Two screens opened before signing both offer the button.
 * The first sign-in awards 5 credits, disables its button and stamps today's date. The second
 * screen's attempt is refused without a second award, and a screen opened afterwards starts with
 * the button disabled.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

public class DaliySignActivityTest extends AppTest {

	@Test
	public void signingInOnceWorksAndASecondTimeTheSameDayIsRefused() throws Exception {
		login("alice", "alice123");
		int credit = store().user("alice").credit;
		DaliySignActivity first = open(DaliySignActivity.class);
		DaliySignActivity second = open(DaliySignActivity.class);
		// Both screens must finish loading their sign info while alice has not signed yet, so the
		// second one still holds an enabled button.
		waitFor(() -> DaliySignActivity.getSignInfo(first) != null && DaliySignActivity.getSignInfo(second) != null);
		assertTrue(first.findViewById(R.id.sign_now).isEnabled());

		first.findViewById(R.id.sign_now).performClick();
		waitFor(() -> !first.findViewById(R.id.sign_now).isEnabled());
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.sign_success);
		assertEquals("签到成功，铜币+5", toast.getText().toString());
		assertEquals(LocalDate.now(), store().user("alice").lastSign);
		assertEquals(credit + 5, store().user("alice").credit);

		second.findViewById(R.id.sign_now).performClick();
		waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(credit + 5, store().user("alice").credit);

		DaliySignActivity later = open(DaliySignActivity.class);
		waitFor(() -> !later.findViewById(R.id.sign_now).isEnabled());
	}
}
