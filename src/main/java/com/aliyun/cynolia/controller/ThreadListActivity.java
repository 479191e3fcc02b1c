/*
 * Shows one board's thread list page by page and lets the user step between pages, jump to a page,
 * favour the board, open the post screen and expand or collapse a tab strip under the title.
 * onCreate resolves the board from the launching intent, wires the list and page controls, starts
 * the first load and registers a broadcast receiver that onDestroy unregisters. Loading,
 * favouring, top-thread and sub-board work all go through runTask. Those tasks and the listener
 * classes reach back into the activity through the static get/set helpers, which share pageCount,
 * currentPage, showingSubBoards, menuCounts and resultCode. The hardware menu key opens a TabMenu
 * popup that each onResume rebuilds to match the login state.
 */
package com.aliyun.cynolia.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;
import com.aliyun.cynolia.view.LoadingCheckBox;
import com.aliyun.cynolia.view.TabMenu;

import unnamed.AppState;
import unnamed.ForumBoard;
import unnamed.ForumListAdapter;
import unnamed.TopThreadsTask;
import unnamed.StatsActivity;
import unnamed.TextItemAdapter;
import unnamed.SkinManager;
import unnamed.BoardThreadAdapter;
import unnamed.ThreadListItemClickListener;
import unnamed.SubForumLongClickListener;
import unnamed.ThreadListLoadTask;
import unnamed.ThreadListScrollListener;
import unnamed.ThreadListCheckListener;
import unnamed.ThreadListStateReceiver;
import unnamed.HideAnimationListener;
import unnamed.ThreadTypeCheckListener;
import unnamed.BoardFavorTask;
import unnamed.ThreadReloadTask;
import unnamed.ThreadListMenuClickListener;

/**
 * 
 * 主题列表
 * 
 */
public class ThreadListActivity extends StatsActivity implements
        OnClickListener {

    /**
     * Changed only through setPageCount and starts at 0; the jump box clamps requested pages to
     * it, and the page-count label opens the jump box only when it exceeds 1.
     */
    private int pageCount;
    private BroadcastReceiver refreshReceiver;
    private RadioGroup tabGroup;
    private LoadMoreListView threadListView;
    private BoardThreadAdapter threadAdapter;
    private ForumListAdapter subBoardAdapter;
    private int forumId;
    /**
     * One-based page number; the load started by loadThreadList reads it through getCurrentPage.
     */
    private int currentPage = 1;
    private TextView subjectView;
    /**
     * Set and read only through the static helpers.
     */
    private boolean showingSubBoards = false;
    private TextView pageCountView;
    private ForumBoard forum;
    private LoadingCheckBox favCheckBox;
    private LinearLayout jumpLayout;
    private EditText jumpEdit;
    private LinearLayout headerLayout;
    private TabMenu popupMenu;
    private ImageView prePageButton;
    private ImageView nextPageButton;
    /**
     * Built once in onCreate and reused for every collapse, so it is null until onCreate has run.
     */
    private Animation slideAnimation = null;
    private TextView titleView;
    /**
     * True while the tab strip is expanded; both the title click and collapseTabs keep it in step
     * with the arrow icon.
     */
    private boolean titleExpanded = false;
    private TextView titleArrowView;

    /**
     * Changed only through setResultCode; finish reports it.
     */
    private int resultCode = RESULT_OK;

    private TextItemAdapter menuAdapter;

    /**
     * Exposed through getMenuItems only.
     */
    private String[] menuItems = new String[] { "打开", "收藏版块", "取消" };

    /**
     * Four counters that start at zero; setMenuCounts can replace the whole array, so holders of
     * the old array no longer see updates.
     */
    private int[] menuCounts = new int[] { 0, 0, 0, 0 };

    /**
     * Reports resultCode, which starts at RESULT_OK and is changed only through setResultCode, so
     * a caller sees RESULT_OK unless a helper set another value.
     */
    @Override
    public void finish() {
        setResult(resultCode);
        super.finish();
    }

    /**
     * The outer switch is on the result code, so request 102 is acted on only under RESULT_OK, and
     * a result code of 12 reloads the list whatever the request was. The parameter hides the field
     * of the same name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
        case Activity.RESULT_OK:
            switch (requestCode) {
            case 102:
                // Favours or unfavours according to the checkbox's current state; if the user is
                // still not logged in, the toggle is reverted instead.
                if (AppState.isLoggedIn()) {
                    favorBoard(favCheckBox.isChecked(), forum);
                } else {
                    // 未登录
                    favCheckBox.applyChecked(!favCheckBox.isChecked());
                }
                break;
            }
            break;
        case 12:
            loadThreadList();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.btn_right:
            // Requests 100 and 101 are started here, but onActivityResult acts on them only
            // through result code 12. A post right of 0 blocks posting.
            if (!AppState.isLoggedIn()) {// 未登录
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, 100);
            } else if (0 == forum.getPostRight()) {
                Toast.makeText(this, getString(R.string.notallowed_post),
                        Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(this, ThreadPostActivity.class);
                intent.putExtra("fid", forum.getFid());
                intent.putExtra("contentmin", forum.getContentMin());
                startActivityForResult(intent, 101);
            }
            break;
        case R.id.jump_btn:
            // Empty or non-numeric input shows a toast, and the break leaves the page and the open
            // jump box unchanged.
            int goPage = 0;
            try {
                goPage = Integer.valueOf(jumpEdit.getText().toString());
            } catch (Exception e) {
                Toast.makeText(ThreadListActivity.this, "请输入数字!",
                        Toast.LENGTH_LONG).show();
                break;
            }
            // Clamps to 1..pageCount; with pageCount 5, input 9 gives page 5 (previous enabled,
            // next disabled) and input 0 gives page 1.
            if (goPage < 1)
                currentPage = 1;
            else if (goPage > pageCount)
                currentPage = pageCount;
            else
                currentPage = goPage;
            jumpLayout.setVisibility(View.GONE);
            hideKeyboard(jumpEdit);
            prePageButton.setEnabled(currentPage > 1);
            nextPageButton.setEnabled(currentPage < pageCount);
            AppState.notifier.clear();
            loadThreadList();
            break;
        case R.id.btn_page_pre:
            // The handler does not check bounds and relies on the button being disabled at the
            // edges. Both buttons are disabled so repeated taps cannot queue loads, and in this
            // class only the jump button enables them again.
            --currentPage;
            prePageButton.setEnabled(false);
            nextPageButton.setEnabled(false);
            AppState.notifier.clear();
            AppState.notifier.clear();
            loadThreadList();
            break;
        case R.id.tv_page_count:
            // A single page has nowhere to jump to.
            if (pageCount > 1)
                toggleJumpPanel();
            break;
        case R.id.btn_page_next:
            ++currentPage;
            prePageButton.setEnabled(false);
            nextPageButton.setEnabled(false);
            AppState.notifier.clear();
            AppState.notifier.clear();
            loadThreadList();
            break;
        case R.id.tv_forums_title:
            // Collapsing does not hide tabGroup here; what happens after the slide is left to the
            // listener attached to slideAnimation in onCreate.
            if (titleExpanded) {
                titleExpanded = false;
                tabGroup.startAnimation(slideAnimation);
                Drawable drawable = getResources().getDrawable(
                        R.drawable.down_icon);
                titleArrowView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, drawable, null);
            } else {
                titleExpanded = true;
                // Expanding uses a fresh animation from createAnimation and makes the strip
                // visible at once.
                tabGroup.startAnimation(createAnimation());
                tabGroup.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.up_icon);
                titleArrowView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, drawable, null);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated from the skin's resources rather than the default ones.
        setContentView(SkinManager.getInstance(this).createResources(this)
                .inflate(R.layout.threadlist, null));
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        threadListView = (LoadMoreListView) findViewById(android.R.id.list);
        headerLayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.threadlist_header, null);
        // The header is added before the adapter is set, as ListView on older Android versions
        // requires.
        threadListView.addHeaderView(headerLayout);

        subjectView = (TextView) headerLayout.findViewById(R.id.txt_subject);
        // titleView and titleArrowView are looked up with the same id and so refer to one view.
        titleView = (TextView) findViewById(R.id.tv_forums_title);

        final Intent intent = getIntent();
        // A "forum" extra supplies the full board. Otherwise the fid is read from the "data" extra:
        // the text between the first and last ':' when there are two, or everything after the only
        // ':'. For example "x:15:y" gives 15 and "x:15" gives 15. If there is no ':', indexOf
        // returns -1 and the whole string is used; a non-numeric fid makes parseInt throw.
        if (intent.hasExtra("forum")) {
            forum = (ForumBoard) intent.getSerializableExtra("forum");
            forumId = forum.getFid();
            subjectView.setText(forum.getName());
        } else {
            final String queryString = intent.getStringExtra("data");
            if (null != queryString) {
                String fidString = null;
                final int startPos = queryString.indexOf(":");
                final int endPos = queryString.lastIndexOf(":");
                if (startPos != endPos) {
                    fidString = queryString.substring(startPos + 1, endPos);
                } else {
                    fidString = queryString.substring(startPos + 1);
                }
                forumId = Integer.parseInt(fidString);
            }
            // Without a "forum" extra, a bare board is built with no name and not favoured; if
            // there was no "data" extra either, forumId keeps its default of 0.
            forum = new ForumBoard();
            forum.setFid(forumId);
            forum.setIsFavored(0);
            forum.setName("");
        }

        threadAdapter = new BoardThreadAdapter(this);
        // Created with no data and not attached to the list here; other classes reach it through
        // getSubBoardAdapter.
        subBoardAdapter = new ForumListAdapter(this, null);
        threadListView.setAdapter(threadAdapter);
        threadListView
                .setOnItemClickListener(new ThreadListItemClickListener(this));
        threadListView
                .setOnItemLongClickListener(new SubForumLongClickListener(this));
        threadListView
                .setOnScrollListener(new ThreadListScrollListener(this));
        prePageButton = (ImageView) findViewById(R.id.btn_page_pre);
        prePageButton.setOnClickListener(this);
        nextPageButton = (ImageView) findViewById(R.id.btn_page_next);
        nextPageButton.setOnClickListener(this);

        pageCountView = (TextView) findViewById(R.id.tv_page_count);
        pageCountView.setOnClickListener(this);

        ((EditText) findViewById(R.id.jump_edit)).setSelectAllOnFocus(true);

        favCheckBox = (LoadingCheckBox) findViewById(R.id.chk_fav);

        // The checkbox state below is applied before its listener is attached, so setting the
        // initial state cannot start a favour task through that listener.
        loadThreadList();

        // Only logged-in users see the favourite checkbox; its initial tick comes from the board's
        // isFavored flag, which is 0 for a board built from the "data" extra.
        if (AppState.isLoggedIn()) {
            favCheckBox.setVisibility(View.VISIBLE);
            favCheckBox.applyChecked(0 != forum.getIsFavored());
        } else {
            favCheckBox.setVisibility(View.GONE);
        }
        favCheckBox
                .setOnCheckedChangeListener(new ThreadListCheckListener(this));
        refreshReceiver = new ThreadListStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        // The receiver stays registered from here until onDestroy.
        filter.addAction("1");
        filter.addAction("2");
        registerReceiver(refreshReceiver, filter);

        // Moves the tab strip from its own position up by its full height over 200 ms.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f);
        slideAnimation.setDuration(200);
        slideAnimation.setAnimationListener(new HideAnimationListener(this));

        titleArrowView = (TextView) findViewById(R.id.tv_forums_title);
        titleArrowView.setOnClickListener(this);

        tabGroup = (RadioGroup) findViewById(R.id.thread_tab);
        tabGroup.setOnCheckedChangeListener(new ThreadTypeCheckListener(this));

        
    }

    /**
     * One placeholder item gives the system a menu to open; onMenuOpened then shows the popup
     * instead.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        menu.add("menu");
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(refreshReceiver);

        super.onDestroy();
    }

    /**
     * Back with the jump box open closes only the box; jumpLayout is null until the page-count
     * label is first clicked.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retVal = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (0 == event.getRepeatCount())
                && (null != jumpLayout)
                && (jumpLayout.getVisibility() == View.VISIBLE)) {
            jumpLayout.setVisibility(View.GONE);
        } else {
            retVal = super.onKeyDown(keyCode, event);
        }

        return retVal;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The popup toggles on each press, and returning false stops the system menu from showing.
        if (null != popupMenu) {
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
            } else {
                popupMenu.showAtLocation((View) findViewById(R.id.threads_layout),
                        Gravity.BOTTOM, 0, 0);
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume so the last entry follows the login state: logged in selects the
        // first row, otherwise the second.
        final String[][] menuStringArray = {
                new String[] { "首页", "刷新", "搜索", "注销" },
                new String[] { "首页", "刷新", "搜索", "登录" } };

        String[] menuTitles = null;
        if (AppState.isLoggedIn()) {
            menuTitles = menuStringArray[0];
        } else {
            menuTitles = menuStringArray[1];
        }
        menuAdapter = new TextItemAdapter(this,
                menuTitles, 15, Color.BLACK);
        popupMenu = new TabMenu(this,
                new ThreadListMenuClickListener(this),
                menuAdapter);
        popupMenu.update();
    }

    /**
     * Each static setter returns the value it stored, so callers can use it inside expressions.
     */
    public static int setPageCount(ThreadListActivity activity, int pageCount) {
        activity.pageCount = pageCount;
        return pageCount;
    }

    /**
     * Does the same as collapsing from the title click.
     */
    public void collapseTabs() {
        titleExpanded = false;
        tabGroup.startAnimation(slideAnimation);
        Drawable drawable = getResources().getDrawable(R.drawable.down_icon);
        titleArrowView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                drawable, null);
    }

    /**
     * favor true asks the task to favour the board and false to remove it.
     */
    private void favorBoard(boolean favor, ForumBoard forum) {
        runTask(new BoardFavorTask(this, this, favor,
                forum));
    }

    public static void favorBoard(ThreadListActivity activity, boolean favor, ForumBoard forum) {
        activity.favorBoard(favor, forum);
    }

    /**
     * The task reads the board id and currentPage from this activity through the static getters.
     */
    public void loadThreadList() {
        runTask(new ThreadReloadTask(this,
                this));
    }

    public static boolean isShowingSubBoards(ThreadListActivity activity) {
        return activity.showingSubBoards;
    }

    public static boolean setShowingSubBoards(ThreadListActivity activity, boolean showingSubBoards) {
        activity.showingSubBoards = showingSubBoards;
        return showingSubBoards;
    }

    public static int[] getMenuCounts(ThreadListActivity activity) {
        return activity.menuCounts;
    }

    public static int[] setMenuCounts(ThreadListActivity activity, int[] menuCounts) {
        activity.menuCounts = menuCounts;
        return menuCounts;
    }

    public static int setResultCode(ThreadListActivity activity, int resultCode) {
        activity.resultCode = resultCode;
        return resultCode;
    }

    public static ForumListAdapter getSubBoardAdapter(ThreadListActivity activity) {
        return activity.subBoardAdapter;
    }

    private void loadTopThreads() {
        runTask(new TopThreadsTask(this, this));
    }

    public static void loadTopThreads(ThreadListActivity activity) {
        activity.loadTopThreads();
    }

    public static BoardThreadAdapter getThreadAdapter(ThreadListActivity activity) {
        return activity.threadAdapter;
    }

    /**
     * Started through the static loadSubBoards wrapper.
     */
    private void loadSubBoards() {
        runTask(new ThreadListLoadTask(this, this));
    }

    public static void loadSubBoards(ThreadListActivity activity) {
        activity.loadSubBoards();
    }

    /**
     * On first use it looks up the jump views, limits input to digits and wires the jump button;
     * later calls only refresh the text. Either way the box is prefilled with currentPage, so with
     * page 3 it shows "3".
     */
    private void toggleJumpPanel() {
        if (null == jumpLayout) {
            jumpLayout = (LinearLayout) findViewById(R.id.pagejumpLay);
            jumpEdit = (EditText) findViewById(R.id.jump_edit);
            jumpEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            jumpEdit.setText(currentPage + "");
            findViewById(R.id.jump_btn).setOnClickListener(this);
        } else {
            ((EditText) findViewById(R.id.jump_edit)).setText(currentPage + "");
        }
        // Each call flips the box between GONE and VISIBLE.
        if (jumpLayout.getVisibility() == View.GONE) {
            jumpLayout.setVisibility(View.VISIBLE);
        } else {
            jumpLayout.setVisibility(View.GONE);
        }
    }

    public static int getCurrentPage(ThreadListActivity activity) {
        return activity.currentPage;
    }

    public static int setCurrentPage(ThreadListActivity activity, int currentPage) {
        activity.currentPage = currentPage;
        return currentPage;
    }

    public static TextView getTitleView(ThreadListActivity activity) {
        return activity.titleView;
    }

    public static TextView getSubjectView(ThreadListActivity activity) {
        return activity.subjectView;
    }

    public static TextView getPageCountView(ThreadListActivity activity) {
        return activity.pageCountView;
    }

    public static ImageView getPrePageButton(ThreadListActivity activity) {
        return activity.prePageButton;
    }

    public static ImageView getNextPageButton(ThreadListActivity activity) {
        return activity.nextPageButton;
    }

    public static int getForumId(ThreadListActivity activity) {
        return activity.forumId;
    }

    public static LoadMoreListView getThreadListView(ThreadListActivity activity) {
        return activity.threadListView;
    }

    public static int getPageCount(ThreadListActivity activity) {
        return activity.pageCount;
    }

    public static String[] getMenuItems(ThreadListActivity activity) {
        return activity.menuItems;
    }

    public static LinearLayout getHeaderLayout(ThreadListActivity activity) {
        return activity.headerLayout;
    }

    public static ForumBoard getForum(ThreadListActivity activity) {
        return activity.forum;
    }

    public static LoadingCheckBox getFavCheckBox(ThreadListActivity activity) {
        return activity.favCheckBox;
    }

    public static TabMenu getPopupMenu(ThreadListActivity activity) {
        return activity.popupMenu;
    }

    public static RadioGroup getTabGroup(ThreadListActivity activity) {
        return activity.tabGroup;
    }
}
