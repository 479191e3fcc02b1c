/*
 * Shows a user profile: the logged-in user's own, or another user's, chosen from the "user"
 * (AuthorInfo) and "data" (colon-separated string) Intent extras. onCreate fills the header at
 * once from AuthorInfo through showUserInfo, then always starts an AccountTask with getAccount;
 * showAccountInfo renders the fuller UserProfile kept in accountData. Avatar updates go through a
 * chain of steps: a choice dialog, result 100, a crop intent with request 101, then the cropped
 * bitmap written to currentFacePath and an updateFace task. Result code 11 spreads back through
 * this screen, so a child that returns 11 makes it return 11 and finish. A receiver for action "4"
 * is registered in onCreate and removed in onDestroy.
 */
package com.aliyun.cynolia.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadingCheckBox;
import com.cynolia.ui.view.PwImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.UserInfoRefreshReceiver;
import unnamed.FollowToggleListener;
import unnamed.AccountTask;
import unnamed.UserInfoTabClickListener;
import unnamed.LogoutConfirmListener;
import unnamed.DismissDialogListener;
import unnamed.UpdateFaceListener;
import unnamed.UserInfoAction;
import unnamed.UserProfile;
import unnamed.AuthorInfo;
import unnamed.StatsActivity;
import unnamed.SkinManager;
import unnamed.ImageRequest;
import unnamed.AppState;

public class UserInfoActivity extends StatsActivity implements
        View.OnClickListener {
    private AuthorInfo userInfo;
    /**
     * A single shared path under AppState.imagesDir, used both as the camera output cropped in
     * request 100 and as the JPEG written after request 101.
     */
    private static String currentFacePath = AppState.imagesDir
            + "cur_face.jpg";
    private String rawData, sexText, userName;
    /**
     * Assigned only in onCreate's other-user branch, so code that uses it, such as
     * showAccountInfo's follow branch, needs that branch to have run.
     */
    private LoadingCheckBox followButton;
    /**
     * uid ends up as the logged-in user's uid whenever this is the own profile; onResume compares
     * it to decide whether the fan badge shows.
     */
    private int weiboCount, fansCount, followCount,
            uid;
    private UserProfile accountData;
    private boolean autoLoad = true;
    private BroadcastReceiver accountReceiver;

    /**
     * Index 2 is the third item added in onCreateOptionsMenu (id 3); its title follows login
     * state, but selecting it always opens the logout dialog.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (AppState.isLoggedIn()) {
            menu.getItem(2).setTitle("注销");
        } else
            menu.getItem(2).setTitle("登录");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, 1, "首页");
        menu.add(Menu.NONE, 2, 2, "刷新");
        menu.add(Menu.NONE, 3, 3, "注销");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(accountReceiver);
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 80 by 80 pixels, and with return-data
     * set the bitmap comes back in the "data" extra that request 101 reads.
     */
    public static Intent createCropIntent(Uri outUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(outUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 80);
        intent.putExtra("outputY", 80);
        intent.putExtra("return-data", true);
        return intent;
    }

    public static UserProfile getAccountData(UserInfoActivity activity) {
        return activity.accountData;
    }

    public static UserProfile setAccountData(UserInfoActivity activity, UserProfile data) {
        return activity.accountData = data;
    }

    public static AuthorInfo setUserInfo(UserInfoActivity activity, AuthorInfo userInfo) {
        return activity.userInfo = userInfo;
    }

    /**
     * OK runs LogoutConfirmListener with the given activity; Cancel only dismisses. Usable from
     * any Activity, not only this one.
     */
    @SuppressWarnings("deprecation")
    public static void showLogoutDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.account_dialog).setTitle(R.string.dialog_title)
                .setPositiveButton(android.R.string.ok,
                        new LogoutConfirmListener(activity))
                .setNegativeButton(android.R.string.cancel,
                        new DismissDialogListener());
        builder.create().show();
    }

    public static void runAccountTask(UserInfoActivity activity, UserInfoAction action) {
        activity.runAccountTask(action);
    }

    /**
     * Every account action, such as getAccount, updateFace or others from outside, funnels through
     * one AccountTask built with this activity.
     */
    private void runAccountTask(UserInfoAction action) {
        runTask(new AccountTask(this, this, action));
    }

    public static AuthorInfo getUserInfo(UserInfoActivity activity) {
        return activity.userInfo;
    }

    public static String getCurrentFacePath() {
        return currentFacePath;
    }

    public static String getRawData(UserInfoActivity activity) {
        return activity.rawData;
    }

    public static String getUserName(UserInfoActivity activity) {
        return activity.userName;
    }

    public static boolean isAutoLoad(UserInfoActivity activity) {
        return activity.autoLoad;
    }

    public static LoadingCheckBox getFollowButton(UserInfoActivity activity) {
        return activity.followButton;
    }

    /**
     * Needs userInfo to be non-null, which onCreate checks before calling. Gender 1 shows "男", 2
     * shows "女", and any other value hides the sex label.
     */
    void showUserInfo() {
        PwImageView iconView = (PwImageView) findViewById(R.id.account_icon);
        iconView.setBackgroundResource(R.drawable.default_icon_bitmap);
        iconView.setSource(new ImageRequest(userInfo.icon, 1), "");
        ((TextView) findViewById(R.id.account)).setText(userInfo.username);
        TextView sexView = (TextView) findViewById(R.id.account_sex);
        if (userInfo.gender == 1) {
            findViewById(R.id.account_sex).setVisibility(View.VISIBLE);
            sexText = "男";
        } else if (userInfo.gender == 2) {
            findViewById(R.id.account_sex).setVisibility(View.VISIBLE);
            sexText = "女";
        } else {
            sexText = " ";
            findViewById(R.id.account_sex).setVisibility(View.GONE);
        }
        sexView.setText(sexText);
    }

    /**
     * Any exception while launching, for example when no activity handles the crop action, is only
     * reported with a toast.
     */
    protected void startCrop(File path) {
        try {
            startActivityForResult(createCropIntent(Uri.fromFile(path)),
                    101);
        } catch (Exception e) {
            Toast.makeText(this, "图片未找到", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs accountData to be set. Errors in the middle block are printed and swallowed, so the
     * avatar, name and sex stay shown and the follow/face section below still runs.
     */
    public void showAccountInfo() {
        PwImageView iconView = (PwImageView) findViewById(R.id.account_icon);
        iconView.setSource(new ImageRequest(accountData.getIcon(), 1), "");
        ((TextView) findViewById(R.id.account)).setText(accountData
                .getUsername());
        TextView sexView = (TextView) findViewById(R.id.account_sex);
        if (accountData.getGender() == 1) {
            findViewById(R.id.account_sex).setVisibility(View.VISIBLE);
            sexText = "男";
        } else if (accountData.getGender() == 2) {
            findViewById(R.id.account_sex).setVisibility(View.VISIBLE);
            sexText = "女";
        } else {
            sexText = " ";
            findViewById(R.id.account_sex).setVisibility(View.GONE);
        }
        sexView.setText(sexText);
        try {
            ((TextView) findViewById(R.id.address)).setText(accountData
                    .getLtitle());
            weiboCount = accountData.getWeiboCount();
            followCount = accountData.getFollowCount();
            fansCount = accountData.getFanCount();
            GridView grid = (GridView) findViewById(R.id.pop_grid);
            // The grid gets two tiles in this order: follow count, then fan count.
            grid.setAdapter(MoreActivity.createIconAdapter(this, new int[] {
                    this.followCount, this.fansCount }, new String[] {
                    this.getString(R.string.follow),
                    this.getString(R.string.fans) },
                    R.layout.account_more));
            grid.setOnItemClickListener(new UserInfoTabClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the own profile only the change-avatar control appears; otherwise the follow button
        // shows, its background picked by isFollowed.
        if (accountData.getUid() == AppState.user.getUid()) {
            findViewById(R.id.update_face).setVisibility(View.VISIBLE);
        } else {
            if (accountData.isFollowed) {
                findViewById(R.id.btn_follow).setVisibility(View.VISIBLE);
                followButton.setBackgroundResource(R.drawable.follow);
            } else {
                findViewById(R.id.btn_follow).setVisibility(View.VISIBLE);
                followButton.setBackgroundResource(R.drawable.follow_over);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Runs before the request switch and does not return, so after finish() the
        // request code is still handled.
        switch (resultCode) {
        case 11:
            setResult(11);
            finish();
            break;
        }
        switch (requestCode) {
        case 100:
            // Request 100 means a camera shot was saved to currentFacePath; it is passed on to
            // cropping under request 101.
            if (resultCode == Activity.RESULT_OK) {
                startCrop(new File(currentFacePath));
            }
            break;
        case 101:
            if (resultCode == RESULT_OK) {

                // The cropped bitmap comes back inline because createCropIntent set return-data.
                Bitmap bitmap = returnedIntent.getParcelableExtra("data"); 
                try {
                    File file = new File(currentFacePath);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fOut = new FileOutputStream(file);
                    // JPEG at quality 80 overwrites currentFacePath, and the bitmap is recycled at
                    // once, so nothing may use bitmap afterwards; only then does the updateFace task
                    // start.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);              
                    fOut.close();
                    bitmap.recycle();
                    runAccountTask(UserInfoAction.updateFace);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            break;
    }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            this.finish();
            break;
        case R.id.return_homepage:
    		// Goes home with CLEAR_TOP, returns 11 so callers that forward 11 also close, then
    		// finishes.
    		Intent intent = new Intent(this, MainActivity.class);
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivityForResult(intent,11);
    		setResult(11);
    		finish();
            break;
        case R.id.update_face:
            new AlertDialog.Builder(this).setTitle("选择头像").setItems(
                    new CharSequence[] { "相机拍照", "相册选择", "取消" },
                    new UpdateFaceListener(this)).create().show();
            break;
        case R.id.wblog:
            Intent blogIntent = new Intent(this, UserWblogActivity.class);
            blogIntent.putExtra("uid", accountData.getUid());
            startActivityForResult(blogIntent, 11);
            // If the blog screen returns 11, onActivityResult finishes this screen too.
            break;
        case R.id.btn_sendhimtext:
        case R.id.btn_sendhim:
            // The text and icon variants of each button share one case, so both open the same
            // screen.
            intent = new Intent(this, WblogNewActivity.class);
            intent.putExtra("flag", "userInfo");
            intent.putExtra("referuser", accountData.getUsername());
            startActivity(intent);
            break;
        case R.id.btn_sendmessagetext:
        case R.id.btn_sendmessage:
            intent = new Intent(this, MessageNewActivity.class);
            intent.putExtra("recevieName", accountData.getUsername());
            // Request 50 is not handled in onActivityResult, but a result of 11 still closes this
            // screen.
            intent.putExtra("flag", 2);
            startActivityForResult(intent, 50);
            break;
        case R.id.user_thread:
            intent = new Intent(this, UserPostThreadsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("user", accountData.getUserBase());
            startActivity(intent);
            break;
        case R.id.user_reply:
            intent = new Intent(this, ReplyActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("user", accountData.getUserBase());
            startActivity(intent);
            break;
        case R.id.user_favor:
            startActivity(new Intent(this, ThreadFavoriteActivity.class));
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.user_details, null));
        // Refreshes are received under the custom action string "4".
        IntentFilter filter = new IntentFilter();
		filter.addAction("4");
		accountReceiver = new UserInfoRefreshReceiver(this);
    	registerReceiver(accountReceiver, filter);
        Intent intent = getIntent();
        rawData = intent.getStringExtra("data");
        // userName is the text between the first and last colon. "x:alice:9" has colons at 1 and
        // 7, giving "alice"; "x:alice" has one colon, so first equals last and everything after
        // it, "alice", is used; with no colon both indexes are -1 and the whole string is kept.
        if (rawData != null) {
            int firstOccurrenceIndex = rawData.indexOf(":");
            int secondOccurrenceIndex = rawData.lastIndexOf(":");
            if (firstOccurrenceIndex != secondOccurrenceIndex) {
                userName = rawData.substring(firstOccurrenceIndex + 1,
                        secondOccurrenceIndex);
            } else
                userName = rawData.substring(firstOccurrenceIndex + 1);
        }

        ((TextView) findViewById(R.id.user_title)).setText("个人信息");

        // With neither extra the screen shows the logged-in user's own profile.
        if (!intent.hasExtra("user") && userName == null) {
            userInfo = AppState.user.getUserBase();
            uid = userInfo.uid;
            findViewById(R.id.btn_follow).setVisibility(View.GONE);
            findViewById(R.id.pagebar).setVisibility(View.GONE);
        } else {
            userInfo = (AuthorInfo) intent.getSerializableExtra("user");
            // A missing "user" extra leaves userInfo null and uid 0, so only a userName match can
            // select the own-profile branch.
            uid = userInfo == null ? 0 : userInfo.uid;
            // Viewing oneself by uid or by username hides follow and the page bar and sets uid to
            // one's own, so onResume can show the fan badge.
            if (uid == AppState.user.getUid()
                    || (userName != null && userName.equals(AppState.user
                    .getUsername()))) {
                findViewById(R.id.btn_follow).setVisibility(View.GONE);
                findViewById(R.id.pagebar).setVisibility(View.GONE);
                uid = AppState.user.getUid();
            } else {
                findViewById(R.id.update_face).setVisibility(View.GONE);
                // 10 density-independent pixels are converted to pixels and rounded up; density
                // 1.5 gives 15, and 2.75 gives 27.5, rounded to 28.
                int padding = (int) Math.ceil(10
                        * AliAppInfo.getInstance().density);
                TextView text = (TextView) findViewById(R.id.user_thread);
                text.setBackgroundResource(R.drawable.button_bar_bg_top);
                text.setPadding(padding, 0, 0, 0);
                text = (TextView) findViewById(R.id.user_reply);
                text.setBackgroundResource(R.drawable.button_bar_bg_bottom);
                text.setPadding(padding, 0, 0, 0);
                // Favorites are hidden for other users; their thread and reply rows are restyled
                // as the top and bottom of the bar.
                findViewById(R.id.user_favor).setVisibility(View.GONE);
                followButton = (LoadingCheckBox) findViewById(R.id.btn_follow);
                followButton
                        .setOnCheckedChangeListener(new FollowToggleListener(
                                this));
            }
        }

        if (userInfo != null) {
            showUserInfo();
        }

        findViewById(R.id.update_face).setOnClickListener(this);
        findViewById(R.id.return_homepage).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.user_favor).setOnClickListener(this);
        findViewById(R.id.user_thread).setOnClickListener(this);
        findViewById(R.id.user_reply).setOnClickListener(this);
        findViewById(R.id.wblog).setOnClickListener(this);
        findViewById(R.id.btn_sendmessagetext).setOnClickListener(this);
        findViewById(R.id.btn_sendhimtext).setOnClickListener(this);
        findViewById(R.id.btn_sendmessage).setOnClickListener(this);
        findViewById(R.id.btn_sendhim).setOnClickListener(this);
        // This runs after showUserInfo, so the sex label stays hidden until showAccountInfo sets
        // it again.
        findViewById(R.id.account_sex).setVisibility(View.GONE);
        // Always runs, even when userInfo was null and nothing was shown yet.
        runAccountTask(UserInfoAction.getAccount);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            Intent intent = new Intent(this, MainActivity.class);
    	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	    startActivityForResult(intent,11);
    	    setResult(11);
    	    finish();
            break;
        case 2:
            // Resets the shared notifier before reloading the account.
            AppState.notifier.reset();
            runAccountTask(UserInfoAction.getAccount);
            break;
        case 3:
            showLogoutDialog(this);
            break;
        }
        return true;
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
        TextView fansView= (TextView)findViewById(R.id.fans_text);
    	// The badge shows the count at AppState.counts index 4, padded with spaces, only on one's
    	// own profile and only when it is positive; otherwise it is hidden.
    	if (AppState.counts[4]>0&& uid == AppState.user.getUid()) {
    		fansView.setVisibility(View.VISIBLE);
    		fansView.setText(" "+String.valueOf(AppState.counts[4])+" ");
        }
        else fansView.setVisibility(View.GONE);
    }
}
