/*
 * Opens the about screen and checks that the version line is filled in and that the left title
 * button finishes the activity.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aliyun.cynolia.bbs_zxip_com.R;

import org.junit.Test;

import support.AppTest;

public class AboutActivityTest extends AppTest {

	@Test
	public void aboutShowsTheManifestsVersion() {
		AboutActivity about = open(AboutActivity.class);
		assertEquals("版本:1.0(1)", text(about, R.id.version));
		about.findViewById(R.id.about_left_btn).performClick();
		assertTrue(about.isFinishing());
	}
}
