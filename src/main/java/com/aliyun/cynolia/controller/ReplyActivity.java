/*
 * Shows one user's replies page by page. onCreate reads an AuthorInfo from the user extra, builds
 * a hidden header with the avatar, name, gender and rank, and starts a LoadRepliesTask for page 1
 * through startTask. The previous and next buttons change currentPage and disable both
 * buttons before reloading. The options menu offers home, refresh, and login or logout. Static
 * getters and setters expose the page counters, views and adapter to the task and listeners that
 * receive this activity.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.cynolia.ui.view.PwImageView;

import unnamed.AppState;
import unnamed.AuthorInfo;
import unnamed.ImageRequest;
import unnamed.LoadDirection;
import unnamed.LoadRepliesTask;
import unnamed.ReplyItemClickListener;
import unnamed.ReplyListAdapter;
import unnamed.ReplyUserClickListener;
import unnamed.SkinManager;
import unnamed.StatsActivity;

public class ReplyActivity extends StatsActivity implements View.OnClickListener {

    private ListView replyList;
    private ReplyListAdapter replyAdapter;

    private LinearLayout loadingView;
    private ImageView prevPageButton;
    private ImageView nextPageButton;
    private TextView pageCountView;
    private TextView noDataView;

    private TextView toolText;

    /**
     * Public and never read or written inside this class.
     */
    public boolean loading = false;

    /**
     * Starts at 1 in onCreate and changes only through the paging buttons; pageCount and
     * totalReplies change only through their static setters.
     */
    private int currentPage;
    private int pageCount;
    private int totalReplies;


    private AuthorInfo userInfo;
    private LinearLayout headerView;

    /**
     * Every reload, whether paging, the initial load or a menu refresh, goes through a new
     * LoadRepliesTask with the given direction.
     */
    public void loadReplies(LoadDirection dir) {
        startTask(new LoadRepliesTask(this, this, dir));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toolLeftBtn:
            finish();
            break;
        case R.id.btn_page_pre:
            // The page is moved before the reload starts, so the task sees the new value through
            // getCurrentPage.
            currentPage--;
            // 禁用前后翻页按钮，以免加载时误点击
            prevPageButton.setEnabled(false);
            // This class never re-enables the buttons itself; they stay disabled until code
            // holding the getters turns them back on.
            nextPageButton.setEnabled(false);
            loadReplies(LoadDirection.refresh);
            break;
        case R.id.btn_page_next:
            // 禁用前后翻页按钮，以免加载时误点击
            prevPageButton.setEnabled(false);
            nextPageButton.setEnabled(false);
            currentPage++;
            loadReplies(LoadDirection.refresh);
            break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the threadfavorite layout and retitles it with my_comment.
        setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.threadfavorite, null));
        currentPage = 1;

        replyList = (ListView) findViewById(android.R.id.list);
        loadingView = (LinearLayout) findViewById(R.id.progress_loading);
        noDataView = (TextView) findViewById(R.id.tfav_nodata);
        toolText = (TextView) findViewById(R.id.tooltext);
        toolText.setText(R.string.my_comment);

        ((Button) findViewById(R.id.toolLeftBtn)).setOnClickListener(this);

        prevPageButton = (ImageView) findViewById(R.id.btn_page_pre);
        prevPageButton.setOnClickListener(this);
        nextPageButton = (ImageView) findViewById(R.id.btn_page_next);
        nextPageButton.setOnClickListener(this);
        pageCountView = (TextView) findViewById(R.id.tv_page_count);

        replyAdapter = new ReplyListAdapter(this);
        Intent intent = getIntent();
        // The user extra must be present, since its fields are read right away for the header.
        this.userInfo = (AuthorInfo) intent.getSerializableExtra("user");

        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.user_detail_header, null);
        PwImageView userIcon = (PwImageView) headerView.findViewById(R.id.img_user_icon);
        userIcon.setSource(new ImageRequest(userInfo.icon, 1), "");

        TextView usernameView = (TextView) headerView.findViewById(R.id.username);
        usernameView.setText(userInfo.username);

        // Gender 1 and 2 show a label; any other value hides the view, and its text stays a single
        // space.
        String gender = " ";
        if (userInfo.gender == 1) {
            gender = "男";
            headerView.findViewById(R.id.gender).setVisibility(View.VISIBLE);
        } else if (userInfo.gender == 2) {
            gender = "女";
            headerView.findViewById(R.id.gender).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.gender).setVisibility(View.GONE);
        }
        TextView genderView = (TextView) headerView.findViewById(R.id.gender);
        genderView.setText(gender);

        TextView rankView = (TextView) headerView.findViewById(R.id.rank);
        rankView.setText(userInfo.level);

        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        replyList.addHeaderView(headerView);
        headerView.setOnClickListener(new ReplyUserClickListener(this));

        replyList.setAdapter(replyAdapter);
        replyList.setOnItemClickListener(new ReplyItemClickListener(this));

        // The header starts hidden, and nothing in this class makes it visible again.
        headerView.setVisibility(View.GONE);
        loadReplies(LoadDirection.refresh);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items use ids 1–3 in order, so the login/logout item sits at index 2, which
        // onPrepareOptionsMenu relies on through getItem(2).
        menu.add(0, 1, 1, "首页");
        menu.add(0, 2, 2, "刷新");
        if (AppState.isLoggedIn()) {
            menu.add(0, 3, 3, "注销");
        } else {
            menu.add(0, 3, 3, "登录");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Retitles the item every time the menu opens, because the login state can change after
        // onCreateOptionsMenu ran once.
        if (AppState.isLoggedIn()) {
            menu.getItem(2).setTitle("注销");
        } else {
            menu.getItem(2).setTitle("登录");
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            Intent backToMainPage = new Intent(ReplyActivity.this, MainActivity.class);
            backToMainPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Clears the stack down to MainActivity, then reports result 11, the code
            // MoreActivity's onActivityResult answers by starting MainActivity and finishing.
            startActivityForResult(backToMainPage, 11);
            setResult(11);
            finish();
            break;
        case 2:
            loadReplies(LoadDirection.refresh);
            break;
        case 3:
            if (AppState.isLoggedIn()) {
                UserInfoActivity.showLogoutDialog(this);
            } else {
                Intent loginIntent = new Intent();
                loginIntent.setClass(this, LoginActivity.class);
                // A negative request code makes startActivityForResult behave like startActivity,
                // so no result comes back here.
                startActivityForResult(loginIntent, -1);
            }
            break;
        }
        // Returns true for every item, including ids not handled by the switch.
        return true;
    }

    public static int setPageCount(ReplyActivity activity, int pageCount) {
        activity.pageCount = pageCount;
        return pageCount;
    }

    public static AuthorInfo getUserInfo(ReplyActivity activity) {
        return activity.userInfo;
    }

    public static int setTotalReplies(ReplyActivity activity, int totalReplies) {
        activity.totalReplies = totalReplies;
        return totalReplies;
    }

    public static ListView getReplyList(ReplyActivity activity) {
        return activity.replyList;
    }

    public static ReplyListAdapter getReplyAdapter(ReplyActivity activity) {
        return activity.replyAdapter;
    }

    public static int getCurrentPage(ReplyActivity activity) {
        return activity.currentPage;
    }

    public static int getPageCount(ReplyActivity activity) {
        return activity.pageCount;
    }

    public static ImageView getPrevPageButton(ReplyActivity activity) {
        return activity.prevPageButton;
    }

    public static int getTotalReplies(ReplyActivity activity) {
        return activity.totalReplies;
    }

    public static ImageView getNextPageButton(ReplyActivity activity) {
        return activity.nextPageButton;
    }

    public static TextView getPageCountView(ReplyActivity activity) {
        return activity.pageCountView;
    }

    public static TextView getNoDataView(ReplyActivity activity) {
        return activity.noDataView;
    }

    public static LinearLayout getHeaderView(ReplyActivity activity) {
        return activity.headerView;
    }
}
