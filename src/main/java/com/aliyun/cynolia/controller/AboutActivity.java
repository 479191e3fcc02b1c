/*
 * Shows the about screen, inflated through the skin manager. It fills the version label from the
 * application object and closes when the back button is tapped.
 */
package com.aliyun.cynolia.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aliyun.cynolia.CynoliaApp;
import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.StatsActivity;
import unnamed.SkinManager;

public class AboutActivity extends StatsActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_left_btn:
			this.finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.about, null));
		findViewById(R.id.about_left_btn).setOnClickListener(this);
		TextView verTV = (TextView) findViewById(R.id.version);
		// The label is the prefix, then the version name, then the version code in parentheses:
		// version name 2.1 with code 21 gives "版本:2.1(21)".
		verTV.setText("版本:" + ((CynoliaApp) getApplication()).getVersionName() + "("
				+ ((CynoliaApp) getApplication()).getVersionCode() + ")");
	}

}
