/*
 * Traffic statistics screen. onCreate adds the totals stored in shared preferences to the live
 * counts from the shared traffic counter for mobile and Wi-Fi, converts each to K with two
 * decimals, and sums them per network and overall. onResume only formats these precomputed
 * figures, switching to M above 1024, and shows the total since the start time saved under
 * "start_data". The reset button asks for confirmation and passes the answer to separate listener
 * classes, which reach this activity's state through the static getters.
 */
package com.aliyun.cynolia.controller;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.bbs_zxip_com.R;

import java.text.SimpleDateFormat;

import unnamed.AppConstants;
import unnamed.DataResetConfirmListener;
import unnamed.DataUpdateHandler;
import unnamed.DialogDismissListener;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.TrafficCounter;

public class DataActivity extends StatsActivity implements View.OnClickListener {

	/**
	 * Shared counter taken from the application info; getDataStats also exposes it to the listener
	 * classes.
	 */
	private TrafficCounter dataStats;
	private TextView dateView;
	private float totalKb = 0;
	private SimpleDateFormat dateFormat;
	private SharedPreferences prefs;
	private float mobileSend = 0f;
	private float mobileReceive = 0f;
	private float wifiSend = 0f;
	private float wifiReceive = 0f;
	private float mobileTotal = 0f;
	private float wifiTotal = 0f;
	/**
	 * Created together with the activity object, before onCreate runs.
	 */
	private DataUpdateHandler updateHandler = new DataUpdateHandler(this);
	
	public static DataUpdateHandler getUpdateHandler(DataActivity activity) {
		return activity.updateHandler;
	}

	public static TrafficCounter getDataStats(DataActivity activity) {
		return activity.dataStats;
	}


	public static SimpleDateFormat getDateFormat(DataActivity activity) {
		return activity.dateFormat;
	}

	public static TextView getDateView(DataActivity activity) {
		return activity.dateView;
	}

    /**
     * Builds a new dialog on every call; confirm goes to DataResetConfirmListener and cancel to
     * DialogDismissListener.
     */
    public void showResetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.start_ask);
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new DataResetConfirmListener(this));
		builder.setNegativeButton("取消",new DialogDismissListener(this));
		builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.data_left_btn:
            finish();
            break;
        case R.id.new_start:
			showResetDialog();
			break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.data, null));
        dateView = (TextView) findViewById(R.id.date);
		findViewById(R.id.data_left_btn).setOnClickListener(this);
		findViewById(R.id.new_start).setOnClickListener(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        prefs = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        dataStats = AliAppInfo.getInstance().getTrafficCounter();
        // Stored total plus live count, divided by 1024 and rounded to two decimals: 2048 + 512 =
        // 2560, then /1024 = 2.5, ×100 = 250, rounded 250, /100 = 2.5.
        mobileSend = (float)Math.round((prefs.getFloat("data_mobile_send", 0f) + dataStats.getMobileTxCount()) / 1024f * 100) / 100;
        mobileReceive = (float)Math.round((prefs.getFloat("data_mobile_revice", 0f) + dataStats.getMobileRxCount()) / 1024f * 100) / 100;
        wifiSend = (float)Math.round((prefs.getFloat("data_wifi_send", 0f) + dataStats.getWifiTxCount()) / 1024f * 100) / 100;
        wifiReceive = (float)Math.round((prefs.getFloat("data_wifi_revice", 0f) + dataStats.getWifiRxCount()) / 1024f * 100) / 100;
        // If any one of the four values prints with a leading minus sign, each negative one is
        // negated; the others stay as they are.
        if(String.valueOf(mobileSend).startsWith("-")||String.valueOf(mobileReceive).startsWith("-")||String.valueOf(wifiSend).startsWith("-")||String.valueOf(wifiReceive).startsWith("-")){
        	mobileSend = Math.abs(mobileSend);									//为了防止上传流量是负值的情况发生所做的特殊处理
        	mobileReceive = Math.abs(mobileReceive); 
        	wifiSend = Math.abs(wifiSend); 
        	wifiReceive = Math.abs(wifiReceive);	
        }
        mobileTotal = mobileSend + mobileReceive;
        wifiTotal = wifiSend + wifiReceive;
        // The grand total is rounded to two decimals again after the two network sums are added.
        totalKb = (float) Math.round((mobileTotal + wifiTotal) * 100) / 100;
        Log.i("", "mobilecount===" + mobileTotal + "wificount===" + wifiTotal + "countdata===" + totalKb);
    }
    
	@Override
	protected void onResume() {
		// Nothing is recomputed here; every row shows the values computed in onCreate.
		super.onResume();
		// Index 0 is the K suffix and index 1 the M suffix.
		String[] units = { "K", "M"};
		// 默认显示单位k
		if (mobileSend > 1024 || mobileReceive > 1024) {
			((TextView) findViewById(R.id.mobile_send)).setText("    发送                   " + (float) Math.round((mobileSend / 1024) * 100) / 100 + units[1]);
			((TextView) findViewById(R.id.mobile_revice)).setText("    接收                   " + (float) Math.round((mobileReceive / 1024) * 100) / 100 + units[1]);
		} else {
			((TextView) findViewById(R.id.mobile_send)).setText("    发送                   " + mobileSend + units[0]);
			((TextView) findViewById(R.id.mobile_revice)).setText("    接收                   " + mobileReceive + units[0]);
		}
		// The total row picks its unit on its own. The send and receive rows above switch to M
		// together when either one exceeds 1024, so 1536 K shows as 1.5M.
		if (mobileTotal > 1024) // 流量大于1024
			((TextView) findViewById(R.id.mobile_all)).setText("    总共                   " + (float) Math.round((mobileTotal / 1024) * 100) / 100 + units[1]);
		else
			((TextView) findViewById(R.id.mobile_all)).setText("    总共                   " + (float) Math.round(mobileTotal * 100) / 100 + units[0]);
		// Same rule for Wi-Fi: if send is 2048 and receive is 10, both switch to M and show as
		// 2.0M and 0.01M.
		if (wifiSend > 1024 || wifiReceive > 1024) {
			((TextView) findViewById(R.id.wifi_send)).setText("    发送                   " + (float) Math.round((wifiSend / 1024) * 100) / 100 + units[1]);
			((TextView) findViewById(R.id.wifi_revice)).setText("    接收                   " + (float) Math.round((wifiReceive / 1024) * 100) / 100 + units[1]);
		} else {
			((TextView) findViewById(R.id.wifi_send)).setText("    发送                   " + wifiSend + units[0]);
			((TextView) findViewById(R.id.wifi_revice)).setText("    接收                   " + wifiReceive + units[0]);
		}
		if (wifiTotal > 1024)
			((TextView) findViewById(R.id.wifi_all)).setText("    总共                   " + (float) Math.round((wifiTotal / 1024) * 100) / 100 + units[1]);
		else
			((TextView) findViewById(R.id.wifi_all)).setText("    总共                   " + (float) Math.round(wifiTotal * 100) / 100 + units[0]);
		// The start date comes from the "start_data" preference and falls back to 0 when no start
		// time was stored.
		if (totalKb > 1024) {
			dateView.setText(dateFormat.format(prefs.getLong("start_data", 0)) + " 至今,已使用"	+ (float) Math.round((totalKb / 1024) * 100) / 100 + units[1]);
		} else {
			dateView.setText(dateFormat.format(prefs.getLong("start_data", 0)) + " 至今,已使用"	+ totalKb + units[0]);
		}
	}

}
