/*
 * Runs the "more" settings screen. onResume rebuilds the text menu each time the activity returns
 * to the front: a nine-entry list that includes account logout when AppState reports a logged-in
 * user, and an eight-entry list otherwise. MoreMenuItemClickListener handles taps on that menu.
 * The class also provides shared list-adapter builders, an exit confirmation dialog, and
 * sendFeedback, which posts a JSON event of app and device details with a time-based verify value
 * over HTTP. The back key and the toolbar button both start MainActivity, and onActivityResult
 * turns result codes 11, 13 and 14 into navigation.
 */
package com.aliyun.cynolia.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.bbs_zxip_com.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppState;
import unnamed.DialogCloseListener;
import unnamed.ErrorToaster;
import unnamed.ExitConfirmListener;
import unnamed.HttpClientUtil;
import unnamed.MoreMenuItemClickListener;
import unnamed.PasswordEncoder;
import unnamed.SkinManager;
import unnamed.StatsActivity;

public class MoreActivity extends StatsActivity implements View.OnClickListener {

    private ListView menuList;
    private EditText feedbackInput;
    /**
     * Written and read only through the static setAlertDialog/getAlertDialog pair by code outside
     * this class.
     */
    private AlertDialog alertDialog;
    /**
     * Set to true only when sendFeedback catches an exception; nothing here resets it.
     */
    private boolean feedbackFailed;

    int menuIndex = 0;

    private String[] menuItems = null;

    /**
     * Builds one map per text entry, binding itemImage to item_image and itemText to item_text.
     * iconArray must be at least as long as textArray, or indexing throws; any extra icons are
     * ignored, and an empty textArray gives an empty adapter.
     */
    public static SimpleAdapter createIconAdapter(Context context, int[] iconArray, String[] textArray, int layout) {
        ArrayList<Map<String, Object>> notes = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < textArray.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", iconArray[i]);
            map.put("itemText", textArray[i]);
            notes.add(map);
        }

        return new SimpleAdapter(context, notes, layout, new String[] { "itemImage",
                "itemText" }, new int[] { R.id.item_image, R.id.item_text });
    }

    /**
     * The same as createIconAdapter, minus the image, so each row binds only itemText to
     * item_text.
     */
    public static SimpleAdapter createTextAdapter(Context context, String[] textArray, int layout) {
        ArrayList<Map<String, Object>> notes = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < textArray.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemText", textArray[i]);
            notes.add(map);
        }
        return new SimpleAdapter(context, notes, layout, new String[] { "itemText" },
                new int[] { R.id.item_text });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toolLeftBtn:
            // Starts MainActivity without finishing this activity.
            startActivity(new Intent(MoreActivity.this, MainActivity.class));
            break;
        }
    }

    /**
     * The confirm button is handled by ExitConfirmListener and the cancel button by
     * DialogCloseListener.
     */
    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);
        builder.setMessage(R.string.exit_ask);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new ExitConfirmListener(this));
        builder.setNegativeButton("取消", new DialogCloseListener(this));
        builder.create().show();
    }

    /**
     * Joins the fixed prefix, the millisecond time and a constant suffix, then encodes the result
     * with PasswordEncoder. The same time is sent as the time field, so the two stay paired.
     */
    private String buildVerifyToken(long currentTime) {
        String data = "phonetj" + currentTime + "VERIFY_KEY_PLACEHOLDER";
        String token = PasswordEncoder.encode(data);
        return token;
    }

    /**
     * JSONException can only come from the put calls before the try; any failure inside the
     * request is caught and shown with ErrorToaster.
     */
    public void sendFeedback(String feedback) throws JSONException {

        JSONObject evt = new JSONObject();
        long uploadTime = System.currentTimeMillis();
        evt.put("type", "feedback");
        evt.put("content", feedback);
        evt.put("upload_time", uploadTime);
        evt.put("app_type", AppConstants.appType);
        evt.put("app_version", AliAppInfo.getInstance().config.versionName);
        evt.put("server_host", AppConstants.serverHost);
        evt.put("imei", AliAppInfo.getInstance().networkState.imei);
        evt.put("device_name", AliAppInfo.getInstance().networkState.deviceName);

        try {
            Log.i("stats", "feedback url:" + AppConstants.feedbackUrl);
            Log.i("stats", "feedback:" + evt.toString());
            // Names and values pair up by index: feedback carries the JSON text, time carries
            // uploadTime, verify carries the encoded token, and token carries the fixed prefix.
            String[] names = new String[] { "feedback", "time", "verify", "token" };
            String[] values = new String[] { evt.toString(), String.valueOf(uploadTime), buildVerifyToken(uploadTime),
                    "phonetj" };
            String result = HttpClientUtil.request(AppConstants.feedbackUrl, names, values, true);
            // A null result is only logged and does not set feedbackFailed; only a thrown
            // exception sets it.
            if (result != null) {
                Log.i("stats", "===== send feedback success! ====");
            } else {
                Log.i("stats", "===== send feedback fail! ====");
            }
        } catch (Exception e) {
            ErrorToaster.showError(this, e);
            feedbackFailed = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.more, null));

        findViewById(R.id.toolLeftBtn).setOnClickListener(this);

        menuList = (ListView) findViewById(android.R.id.list);
        menuList.setOnItemClickListener(new MoreMenuItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Index 0 is the logged-in set, with one more entry before the exit entry; the arrays are
        // rebuilt on every resume.
        String[][] menuItemSets = new String[][] {
                new String[] { "每日签到", "个人信息", "浏览模式", "流量统计", "上传图片质量", "通知提醒设置", "关于应用", "注销帐号", "退出应用" },
                new String[] { "每日签到", "个人信息", "浏览模式", "流量统计", "上传图片质量", "通知提醒设置", "关于应用", "退出应用" } };
        if (AppState.isLoggedIn()) {
            menuItems = menuItemSets[0];
        } else {
            menuItems = menuItemSets[1];
        }
        // Resetting the adapter on each resume makes a login or logout done on another screen show
        // up when the user comes back here.
        menuList.setAdapter(createTextAdapter(MoreActivity.this, menuItems, R.layout.more_item_menu));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consume = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Starting MainActivity and returning true consumes the back key, so the default
            // finish never runs; every other key goes to the superclass.
            startActivity(new Intent(MoreActivity.this, MainActivity.class));
            consume = true;
            break;
        default:
            consume = super.onKeyDown(keyCode, event);
            break;
        }
        return consume;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 11 starts MainActivity and finishes, 13 only finishes, a login made for 每日签到
        // (request 14) starts DaliySignActivity and finishes, and anything else leaves this
        // screen open.
        if (resultCode == 11) {
            Intent backToMain = new Intent();
            backToMain.setClass(this, MainActivity.class);
            startActivity(backToMain);
            finish();
        } else if (resultCode == 13) {
            finish();
        } else if (requestCode == 14 && resultCode == RESULT_OK) {
            startActivity(new Intent(this, DaliySignActivity.class));
            finish();
        }
    }

    public static AlertDialog setAlertDialog(MoreActivity activity, AlertDialog alertDialog) {
        activity.alertDialog = alertDialog;
        return alertDialog;
    }

    public static EditText setFeedbackInput(MoreActivity activity, EditText feedbackInput) {
        activity.feedbackInput = feedbackInput;
        return feedbackInput;
    }

    public static String[] getMenuItems(MoreActivity activity) {
        return activity.menuItems;
    }

    public static EditText getFeedbackInput(MoreActivity activity) {
        return activity.feedbackInput;
    }

    public static boolean isFeedbackFailed(MoreActivity activity) {
        return activity.feedbackFailed;
    }

    public static AlertDialog getAlertDialog(MoreActivity activity) {
        return activity.alertDialog;
    }

}
