/*
 * Daily sign-in screen. On creation it loads the current sign information through a SignInfoTask,
 * and tapping the sign button runs a SignTask; both go through runTask. The static accessors let
 * those tasks store the result with setSignInfo, reach the sign button, and call triggerSignToast
 * to show the success toast.
 */
package com.aliyun.cynolia.controller;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.CreditInfo;
import unnamed.SignInfoTask;
import unnamed.SignTask;
import unnamed.SkinManager;
import unnamed.StatsActivity;

public class DaliySignActivity extends StatsActivity implements View.OnClickListener {

	private CreditInfo signInfo;
    private Button signButton;

	public static CreditInfo getSignInfo(DaliySignActivity activity) {
		return activity.signInfo;
	}

	public static CreditInfo setSignInfo(DaliySignActivity activity,
			CreditInfo value) {
		activity.signInfo = value;
		return value;
	}

    private void loadSignInfo() {
        runTask(new SignInfoTask(this, this));
    }

    public static Button getSignButton(DaliySignActivity activity) {
		return activity.signButton;
	}

	private void performSign() {
        runTask(new SignTask(this, this));
	}

    /**
     * signInfo must already be set, because the message reads its credit name and point: a name X
     * with point 5 gives the prefix followed by "X+5".
     */
    private void showSignToast() {
		LayoutInflater inflater = getLayoutInflater();
		// The toast root view is passed as parent; the inflated layout becomes the toast's custom
		// view, which is shown centred vertically for a long duration.
		View layout = inflater.inflate(R.layout.toast_sign_success,
											(ViewGroup)findViewById(R.id.toast_layout_root));
		
		TextView text = (TextView)layout.findViewById(R.id.sign_success);
		text.setText("签到成功，" + signInfo.getCreditName() + "+" + signInfo.getPoint());
		
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}
	
	public static void triggerSignToast(DaliySignActivity activity) {
		activity.showSignToast();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolLeftBtn:
			finish();
			break;
        case R.id.sign_now:
            performSign();
            break;
		}

	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.daliysign, null));
        findViewById(R.id.toolLeftBtn).setOnClickListener(this);
        signButton = (Button)findViewById(R.id.sign_now);
        signButton.setOnClickListener(this);
        
        loadSignInfo();

    }

}
