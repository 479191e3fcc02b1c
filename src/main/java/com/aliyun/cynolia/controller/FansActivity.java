/*
 * Follower list for the user passed in as the serialized "user" extra. onCreate builds a profile
 * header from that user (avatar, name, gender, rank), attaches a FansAdapter, registers itself as
 * the list's load-more listener and starts a refresh. All loading goes through loadData, which
 * wraps a FansLoadTask with the requested direction and runs it through runTask. That task and the
 * click listeners reach the adapter, list, header and page number through the static accessors.
 * Result code 11 unwinds screens: going home, or receiving 11 from a child, makes this screen set
 * 11 and finish as well.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;
import com.aliyun.cynolia.view.LoadingCheckBox;
import com.cynolia.ui.view.PwImageView;

import unnamed.AppState;
import unnamed.AuthorInfo;
import unnamed.ImageRequest;
import unnamed.CheckChangeListener;
import unnamed.FansAdapter;
import unnamed.FansItemClickListener;
import unnamed.FansLoadTask;
import unnamed.FansUserClickListener;
import unnamed.LoadDirection;
import unnamed.SkinManager;
import unnamed.StatsActivity;

public class FansActivity extends StatsActivity implements View.OnClickListener, CheckChangeListener {

	private AuthorInfo userInfo;
	private FansAdapter adapter;
    private LoadMoreListView listView;
    private LinearLayout headerView;

    /**
     * Cursor of the next load, the uid of the last fan shown, kept up to date through setCursor
     * and getCursor.
     */
    private int cursor;

	public static int setCursor(FansActivity activity, int value) {
		activity.cursor = value;
		return value;
	}

	public static AuthorInfo getUserInfo(FansActivity activity) {
		return activity.userInfo;
	}

	public static FansAdapter getAdapter(FansActivity activity) {
		return activity.adapter;
	}

	public static int getCursor(FansActivity activity) {
		return activity.cursor;
	}

	public static LinearLayout getHeaderView(FansActivity activity) {
		return activity.headerView;
	}

	public static LoadMoreListView getListView(FansActivity activity) {
		return activity.listView;
	}

	public void loadData(LoadDirection direction) {
        runTask(new FansLoadTask(this, this, direction));
    }

    @Override
    public boolean onCheckChanged(LoadingCheckBox checkBox, boolean oldChecked) {
    	return false;
    }
    
    /**
     * Public flag that this class never reads or writes after initialising it.
     */
    public boolean hasMore = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Passes result code 11 further up before closing, so each screen in a chain finishes in
        // turn.
        if(11 == resultCode){
            setResult(11);
            FansActivity.this.finish();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.return_homepage:
            // CLEAR_TOP brings an existing MainActivity forward and removes the screens above it;
            // this screen then reports 11 and finishes.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivityForResult(intent, 11);
            setResult(11);
            FansActivity.this.finish();
            break;
		// Tapping the hint view resets the shared notifier and loads in the down direction.
		case android.R.id.hint:
			AppState.notifier.reset();
			loadData(LoadDirection.down);
			break;
		}
		
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.myfans_list, null));
        
        userInfo = (AuthorInfo) getIntent().getSerializableExtra("user");
	    listView = (LoadMoreListView)findViewById(android.R.id.list);
	    listView.setBackgroundColor(Color.WHITE);
	    LayoutInflater factory = LayoutInflater.from(this);
	    headerView = (LinearLayout)factory.inflate(R.layout.user_detail_header, null);
	    PwImageView iv = (PwImageView)headerView.findViewById(R.id.img_user_icon);
		iv.setSource(new ImageRequest(userInfo.icon, 1), "");
        TextView usernameTV = (TextView)headerView.findViewById(R.id.username);
        usernameTV.setText(userInfo.username);
        String gender = " ";
        // Gender 1 or 2 shows the label with the matching text; any other value hides the label
        // and leaves a single space as its text.
        if(userInfo.gender == 1) {
        	headerView.findViewById(R.id.gender).setVisibility(View.VISIBLE);
        	gender = "男";
        } else if(userInfo.gender == 2) {
        	headerView.findViewById(R.id.gender).setVisibility(View.VISIBLE);
        	gender = "女";
        } else {
        	headerView.findViewById(R.id.gender).setVisibility(View.GONE);
        }
        TextView genderTV = (TextView)headerView.findViewById(R.id.gender);
        genderTV.setText(gender);
        TextView rankTV = (TextView)headerView.findViewById(R.id.rank);
        rankTV.setText(userInfo.level);
        listView.addHeaderView(headerView);
        headerView.setOnClickListener(new FansUserClickListener(this));
        
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.return_homepage).setOnClickListener(this);
	    adapter = new FansAdapter(this);
	    listView.setAdapter(adapter);
	    listView.setLoadMoreListener(this);
	    // The title tells the logged-in user's own list from someone else's by comparing user ids.
	    if(userInfo.uid == AppState.user.getUid()) {
	    	((TextView)findViewById(R.id.myfans_title)).setText("我的粉丝");
        } else {
        	((TextView)findViewById(R.id.myfans_title)).setText("粉丝列表");
        }

        listView.setOnItemClickListener(new FansItemClickListener(this));
        // The header stays hidden while the first refresh runs; getHeaderView exposes it so other
        // code can change that.
        headerView.setVisibility(View.GONE);
        loadData(LoadDirection.refresh);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 3 are matched in onOptionsItemSelected; onPrepareOptionsMenu retitles item
        // 3 each time the menu opens.
        menu.add(0, 1, 1, "首页");
        menu.add(0, 2, 2, "刷新");
        if(AppState.isLoggedIn()) {
        	menu.add(0, 3, 3, "注销");
        } else {
        	menu.add(0, 3, 3, "登录");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	Intent intent;
        switch(item.getItemId()){
        case 1:
            intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivityForResult(intent, 11);
            setResult(11);
            FansActivity.this.finish();
            break;
        case 2:
            // Unlike the hint tap, the menu refresh reloads with the refresh direction.
            AppState.notifier.reset();
            loadData(LoadDirection.refresh);
            break;
        case 3:
            if(AppState.isLoggedIn()) {
            	UserInfoActivity.showLogoutDialog(this);
            } else {
            	intent = new Intent();
            	intent.setClass(this, LoginActivity.class);
            	// A negative request code makes this a plain start that delivers no result to
            	// onActivityResult.
            	startActivityForResult(intent, -1);
            }

            break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(AppState.isLoggedIn()) {
        	// Index 2 is the third item added, the one with id 3 that switches between login and
        	// logout.
        	menu.getItem(2).setTitle("注销");
        } else {
        	menu.getItem(2).setTitle("登录");
        }
        return super.onPrepareOptionsMenu(menu);
    }

}
