/*
 * Shows one forum thread as a paged list of posts with a reply box, page controls and a favorite
 * toggle. onCreate builds the header, footer and adapter, takes the thread from the launching
 * intent and usually starts the first load. Paging, jumping, refreshing and replying each set
 * fields such as currentPage, authorOnly or replyText first and then hand the work to a task through
 * runTask. Those fields are shared state with the ThreadInfo* helpers, which all receive this
 * activity. Login and reply screens report back through onActivityResult, and the receiver
 * registered in onCreate is released in onDestroy.
 */
package com.aliyun.cynolia.controller;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.GuessLoveView;
import com.aliyun.cynolia.view.LoadingCheckBox;
import com.aliyun.cynolia.view.ResizeLayout;
import com.aliyun.cynolia.view.ThreadInfoListView;
import com.aliyun.cynolia.view.ThreadInfoView;
import com.cynolia.ui.view.PwMultipartTextView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import unnamed.ThreadInfoPageListener;
import unnamed.ThreadInfoRecommendTask;
import unnamed.ThreadInfoLoadPageTask;
import unnamed.ThreadInfoDismissListener;
import unnamed.ThreadInfoPositionClickListener;
import unnamed.ThreadInfoFloorActionTask;
import unnamed.ThreadInfoReplyTask;
import unnamed.ThreadInfoItemLongClickListener;
import unnamed.ThreadInfoItemClickListener;
import unnamed.ThreadInfoScrollListener;
import unnamed.ThreadInfoAnimationListener;
import unnamed.ThreadInfoCheckListener;
import unnamed.ThreadInfoStateReceiver;
import unnamed.ThreadInfoRadioListener;
import unnamed.ThreadInfoLoadTask;
import unnamed.ThreadInfoFavorTask;
import unnamed.ThreadInfoHandler;
import unnamed.ThreadInfoPostAdapter;
import unnamed.Post;
import unnamed.ThreadSummary;
import unnamed.AuthorInfo;
import unnamed.ViewDisablingTask;
import unnamed.StatsActivity;
import unnamed.SkinManager;
import unnamed.ViewStringCallback;
import unnamed.AppState;

public class ThreadInfoActivity extends StatsActivity implements View.OnClickListener,ViewStringCallback{
	private EditText replyEdit;
	
	private ImageView prevPageButton;
	private ImageView nextPageButton;
	private TextView pageCountView;
	private LinearLayout footerLayout;
	/**
	 * pageJumpLayout stays null until toggleJumpBar first runs, so any code that touches it must
	 * either check for null or run after that call.
	 */
	private LinearLayout pageJumpLayout,headerLayout;
	private EditText jumpEdit;
	private PwMultipartTextView subjectView;
	
	private ThreadInfoPostAdapter adapter;
	private RadioGroup typeGroup;
	
	private ThreadInfoView threadInfoView;
	private ThreadInfoListView listView;
	private LoadingCheckBox favCheckBox;
	private GuessLoveView guessLoveView;
	private LinearLayout guessLoveLayout;
	private BroadcastReceiver favReceiver;

	/**
	 * windowHeight is recomputed on every focus change in onWindowFocusChanged.
	 */
	private int windowHeight, sortMode;
	/**
	 * The page jump clamps to authorPageCount when authorOnly is set and to pageCount otherwise.
	 * The page count label only opens the jump bar when pageCount is above 1.
	 */
	private int pageCount, authorPageCount;
	/**
	 * Sent back to the caller in finish(). It starts at RESULT_OK.
	 */
	private int resultCode = RESULT_OK;
	private AlertDialog dialog;
	
	/**
	 * Pages are counted from 1. The previous and next buttons and the jump bar change this value
	 * before a load starts.
	 */
	private int currentPage = 1;
	/**
	 * The page whose posts are on show; a load that fails goes back to it.
	 */
	private int shownPage = 1;
	private int startFloor = 0,loadCount = 0;
	/**
	 * Scratch value the post adapter writes and reads while it numbers a row's floor.
	 */
	private int floor;
	private TextView forumTitleView;
	
	/**
	 * Entry 0 is rewritten by updateFavoriteText to match the thread's favored flag.
	 */
	private String[] menuTitles = new String[] {"收藏帖子","回复该楼","取消"};
	public  List items = null;
	
	/**
	 * A value of 0 makes both reply buttons show the not-allowed toast instead of opening a reply.
	 */
	private int replyEnabled;
	/**
	 * Index 2 is the minimum reply length in GBK bytes. It is checked in onClick and passed to the
	 * reply and image screens as "minlength".
	 */
	private int[] replyConfig = new int[] {0,0,1,0};
	private String replyText;
	private ThreadSummary thread;
	private int selectedTypeIndex = 0;
	/**
	 * reverseOrder decides whether a new reply is added at the top or the bottom of the list.
	 * authorOnly decides which page count applies and whether loadPage clears its cache.
	 */
	private boolean jumpBarVisible = false, authorOnly = false,reverseOrder = false,titleExpanded = false;
	private Animation expandAnimation = null;
	
	private ThreadInfoHandler handler = new ThreadInfoHandler(this);
	
	/**
	 * favCheckBox is passed as a view to disable while the ThreadInfoLoadTask runs, so the
	 * favorite toggle can't be changed during a load.
	 */
	private void loadPage(boolean clearCache){
		ViewDisablingTask loadTask = new ThreadInfoLoadTask(this,this,clearCache);
		loadTask.setViews(new View[]{this.favCheckBox});
		runTask(loadTask);
	}
	
	/**
	 * The dialog is kept in a field. The confirm listener receives the same data string and view
	 * that apply() was given.
	 */
	private void showBuyDialog(View buyView,String data){
		dialog = new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("确认购买吗？")
		.setPositiveButton("确定",new ThreadInfoPositionClickListener(this,data,buyView))
		.setNegativeButton("取消",new ThreadInfoDismissListener(this))
		.create();
		dialog.show();
	}
	
	/**
	 * Unlike loadPage, this runs a ThreadInfoLoadPageTask and passes no views to disable.
	 */
	private void loadPageAsync(boolean clearCache){
		runTask(new ThreadInfoLoadPageTask(this,this,clearCache));
	}
	
	private void reloadThread(){
		runTask(new ThreadInfoRecommendTask(this,this));
	}
	
	/**
	 * The first call looks up the jump views, limits input to digits and wires the jump button.
	 * Later calls only reset the text to currentPage. Each call flips the bar between visible and
	 * gone.
	 */
	private void toggleJumpBar(){
		if(pageJumpLayout == null){
			pageJumpLayout = (LinearLayout)findViewById(R.id.pagejumpLay);
			jumpEdit = (EditText)findViewById(R.id.jump_edit);
			jumpEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			jumpEdit.setText(currentPage + "");
			View jumpBtn = findViewById(R.id.jump_btn);
			jumpBtn.setOnClickListener(this);
		}else{
			EditText editText = (EditText)findViewById(R.id.jump_edit);
			editText.setText(currentPage + "");
		}
		pageJumpLayout.setVisibility(pageJumpLayout.getVisibility() == View.GONE?View.VISIBLE:View.GONE);
	}
	
	public void updateFavoriteText(){
		// Must run only after thread has been assigned, because it reads the thread's favored
		// flag.
		menuTitles[0] = thread.getIsFavored() ==0 ?"收藏帖子":"取消收藏";
	}
	/**
	 * Hands the floor's view, tag and index to a ThreadInfoFloorActionTask.
	 */
	public void onFloorAction(View floorView,int tag,int index)
	{
		runTask(new ThreadInfoFloorActionTask(this, this, tag, index, floorView));
	}
	@Override
	public void apply(View view, String data) {
		Class targetClass = null;
		// Routes a tapped link by prefix. Example: a string starting with packageName + "_topic_2"
		// opens the thread list. A string matching none of the prefixes opens the purchase
		// confirmation instead.
		if(data.startsWith(AliAppInfo.getInstance().config.packageName + "_topic_1"))
			targetClass = ThreadInfoActivity.class;
		else if(data.startsWith(AliAppInfo.getInstance().config.packageName + "_topic_2"))
			targetClass = ThreadListActivity.class;
		else if(data.startsWith(AliAppInfo.getInstance().config.packageName + "_topic_3") ||
				data.startsWith(AliAppInfo.getInstance().config.packageName + "_personal"))
			targetClass = UserInfoActivity.class;
		if(targetClass == UserInfoActivity.class && !AppState.isLoggedIn()){
			Toast.makeText(this, "查看用户信息，需要登录", Toast.LENGTH_LONG).show();
			return;
		}
		if(targetClass != null){
			Intent intent = new Intent(this, targetClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("data", data);
			startActivity(intent);
		}else{
			showBuyDialog(view, data);
		}
	}
	/**
	 * Plays the same slide-up animation that the title toggle in onClick uses, and swaps the title
	 * arrow back to the down icon.
	 */
	public void collapseTypeMenu(){
		titleExpanded = false;
		typeGroup.startAnimation(expandAnimation);
		Resources resources = getResources();
		Drawable drawable = resources.getDrawable(R.drawable.down_icon);
		forumTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
	}
	public void sendReply() {
		// The reply button and the edit box are handed to the task together with the activity.
		// The caller sets replyText before calling this method.
		ViewDisablingTask replyTask = new ThreadInfoReplyTask(this,this);
		replyTask.setViews(findViewById(R.id.reply_btn), replyEdit);
		runTask(replyTask);
	}
	
	@Override
	public void finish(){
		setResult(resultCode);
		super.finish();
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// result 11 asks to go back to the main screen
		if(resultCode == 11){
			Intent mainIntent = new Intent();
			mainIntent.setClass(this,  MainActivity.class);
			startActivity(mainIntent);
			finish();
		}else if(resultCode != RESULT_OK) return;
		
		switch(requestCode){
		case 101:
			if(AppState.isLoggedIn()){
				this.loadPageAsync(true);
			}
			break;
		case 102:
			if(AppState.isLoggedIn()){
				this.loadPageAsync(false);
			}
			break;
		// 100 comes from the top reply button's login screen. After a successful login it opens
		// the reply screen with request 20. In the other branch it flips favCheckBox back to its
		// previous state.
		case 100:
			if(AppState.isLoggedIn()){
				Intent replyIntent = new Intent(this,ThreadReplyActivity.class);
				replyIntent.putExtra("minlength", this.replyConfig[2]);
				replyIntent.putExtra("tid",thread.getTid());
				replyIntent.putExtra("subject",thread.getSubject());
				replyIntent.putExtra("replyname",thread.getAuthor());
				replyIntent.putExtra("btnrespond", "true");
				startActivityForResult(replyIntent,20);
			}else{
				this.favCheckBox.applyChecked(!favCheckBox.isChecked());
			}
			break;
		// 20 is the reply screen's result. A "newReply" post whose pid is "0" is ignored. If no
		// posts are loaded yet, the whole page is reloaded instead of inserting the reply.
		case 20:
			Post newReply =(Post) intent.getSerializableExtra("newReply");
			if(!newReply.getPid().equals("0")){
				if(adapter.items == null){
					loadPage(false);
					return;
				}
				// With reverseOrder the newest reply goes first and the list scrolls to the top.
				// Otherwise it is appended and the list scrolls to the last row.
				if(reverseOrder){
					adapter.items.add(0, newReply);
					adapter.notifyDataSetChanged();
					listView.setSelection(0);
				}else{
					adapter.items.add(newReply);
					adapter.notifyDataSetChanged();
					listView.setSelection(adapter.getCount() - 1);
				}	
			}
			break;
		default:
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			hideSoftInput(replyEdit);
			finish();
			break;
		case R.id.reply_btn:
			String content = replyEdit.getText().toString();
			// The regex rejects only text made entirely of whitespace. An empty string does not
			// match and falls through to the byte check below.
			if(content.matches("^\\s+$")){
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			try{
				// Length is counted in GBK bytes after trimming. Example: "你好" is 4 bytes, so with
				// a minimum of 5 it shows the tip and does not send. If GBK can't be encoded, the
				// stack trace is printed and the reply is sent without the check or hiding the
				// keyboard.
				if(replyEdit.getText().toString().trim().getBytes("GBK").length <	
							this.replyConfig[2]){
					showMessage("回复内容不能少于" + this.replyConfig[2] + "个字节");
					break;
				}
				hideSoftInput(replyEdit);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
			
			// replyText is captured before sendReply, and the box is cleared only after the task
			// has been started.
			replyText = replyEdit.getText().toString();
			sendReply();
			replyEdit.setText("");
			
			break;
		case R.id.btn_right:
			if(this.replyEnabled == 0){
				Toast.makeText(this, R.string.notallowed_reply, Toast.LENGTH_LONG).show();
				break;
			}
			// Login is started with request 100. After a successful login, onActivityResult opens
			// the reply screen.
			if(!AppState.isLoggedIn()){
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent,100);
			}else{
				Intent replyIntent = new Intent(this,ThreadReplyActivity.class);
				replyIntent.putExtra("tid",thread.getTid());
				replyIntent.putExtra("minlength", this.replyConfig[2]);
				replyIntent.putExtra("subject",thread.getSubject());
				replyIntent.putExtra("btnrespond", "true");
				startActivityForResult(replyIntent,20);
			}
			break;
		case R.id.txt_subject:
			hideSoftInput(v);
			break;	
		case R.id.footer_next:
		case R.id.btn_page_next:
			// Both page buttons are disabled before the load starts. Nothing in this method turns
			// them back on.
			AppState.notifier.clear();
			prevPageButton.setEnabled(false);
			nextPageButton.setEnabled(false);
			currentPage++;
			if(authorOnly)
				loadPage(true);
			else
				loadPage(false);
			break;
		case R.id.btn_page_pre:
			AppState.notifier.clear();
			currentPage--;
			prevPageButton.setEnabled(false);
			nextPageButton.setEnabled(false);
			if(authorOnly)
				loadPage(true);
			else
				loadPage(false);
			break;
		case R.id.tv_page_count:
			// jumpBarVisible is set before toggleJumpBar. If the bar was already open, the toggle
			// hides it again while the flag stays true.
			if(pageCount>1){
			jumpBarVisible = true;
			toggleJumpBar();
			}
			break;
		case R.id.tv_forums_title:
			hideSoftInput(v);
			if(this.titleExpanded){
				titleExpanded = false;
				typeGroup.startAnimation(expandAnimation);
				Resources resources = getResources();
				Drawable downDrawable = resources.getDrawable(R.drawable.down_icon);
				forumTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, downDrawable, null);
			}else{
				titleExpanded = true;
				Animation showAnimation = createAnimation();
				typeGroup.startAnimation(showAnimation);
				typeGroup.setVisibility(View.VISIBLE);
				Resources resources = getResources();
				Drawable upDrawable = resources.getDrawable(R.drawable.up_icon);
				forumTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, upDrawable, null);
			}
			break;
		case R.id.imageRB:
			collapseTypeMenu();
			AppState.notifier.clear();
			Intent intent = new Intent(this, ImageBrowsActivity.class);
			intent.putExtra("tid", thread.getTid());
			intent.putExtra("uid", thread.getAuthorId());
			intent.putExtra("minlength", this.replyConfig[2]);
			intent.putExtra("subject", thread.getSubject());
			startActivity(intent);
			break;
		case R.id.footer_Back:
			finish();
			break;
		case R.id.quick_btn_reply:
			if(this.replyEnabled == 0){
				Toast.makeText(this, R.string.notallowed_reply, Toast.LENGTH_LONG).show();
				break;
			}
			if(!AppState.isLoggedIn()){
				Intent loginIntent = new Intent(this, LoginActivity.class);
				// This login uses request 103, which has no case in onActivityResult.
				startActivityForResult(loginIntent,103);
			}else{
				// Hides an open jump bar before toggling the keyboard, so the two panels are not
				// shown together.
				if(jumpBarVisible){
					jumpBarVisible = false;
					pageJumpLayout.setVisibility(View.GONE);
				}
				InputMethodManager imm = (InputMethodManager)replyEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.jump_btn:
			int jumpPage;
			try{
				// Non-numeric or empty input throws here. The toast is shown and the bar stays
				// open.
				jumpPage = Integer.valueOf(jumpEdit.getText().toString());
			}catch(Exception e){Toast.makeText(this, "请输入数字!", Toast.LENGTH_LONG).show();break;}
			pageJumpLayout.setVisibility(View.GONE);
			hideSoftInput(jumpEdit);
			prevPageButton.setEnabled(currentPage > 1);
			// The entered page is clamped to 1 through the relevant page count. Example: with
			// pageCount 5, an entry of 9 becomes page 5 and an entry of 0 becomes page 1.
			if(authorOnly){
				if(jumpPage < 1)
					currentPage = 1;
				else if(jumpPage > this.authorPageCount)
					currentPage = this.authorPageCount;
				else
					currentPage = jumpPage;
				nextPageButton.setEnabled(currentPage < this.authorPageCount);
				AppState.notifier.clear();
				loadPage(true);				
			}else{
				if(jumpPage < 1)
					currentPage = 1;
				else if(jumpPage > this.pageCount)
					currentPage = this.pageCount;
				else
					currentPage = jumpPage;
				
				nextPageButton.setEnabled(currentPage < this.pageCount);
				AppState.notifier.clear();
				loadPage(false);				
			}
			break;
		case R.id.icon:
			// The tag is -1 for the thread author's icon, which onCreate sets in image browse
			// mode. Any other tag is an adapter position used to find the post.
			int floor = (Integer) v.getTag();
			if(!AppState.isLoggedIn()){
				Toast.makeText(this, "查看用户信息，需要登录", Toast.LENGTH_LONG).show();
				break;
			}
			if(floor == -1){	
				// Nothing opens for an author id of 0 or below, or when the author is the
				// logged-in user.
				if (thread.getAuthorId() <= 0)
					break;
				if(AppState.isLoggedIn() && thread.getAuthorId() == AppState.user.getUid())
					break;
				Intent userIntent = new Intent(this,UserInfoActivity.class);
				AuthorInfo author = new AuthorInfo();
				author.uid = thread.getAuthorId();
				userIntent.putExtra("user", author);
				startActivityForResult(userIntent,11);	
			}else{				
				Post post = (Post)this.adapter.getItem(floor);
				if(AppState.isLoggedIn() ){
					if(post.getAuthorId() == AppState.user.getUid())
						break;
				}
				Intent userIntent = new Intent(this,UserInfoActivity.class);
				AuthorInfo author = new AuthorInfo();
				author.uid = post.getAuthorId();
				userIntent.putExtra("user", author);
				startActivityForResult(userIntent,11);
			}
			break;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is inflated through SkinManager's resources rather than by resource id.
		setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.threadinfo, null));
		listView = (ThreadInfoListView)this.findViewById(android.R.id.list);
		// browseType 0 uses the image header and wires its author icon below. Any other value uses
		// the text header, where the icon gets no listener.
		headerLayout = (LinearLayout)this.getLayoutInflater().inflate(
				AppState.browseType == 0 ?
						R.layout.threadinfo_header:R.layout.threadinfo_header_text,
						null);	
		guessLoveView = (GuessLoveView)headerLayout.findViewById(R.id.guesslove);
		guessLoveLayout = (LinearLayout)headerLayout.findViewById(R.id.llGuessLove);
		typeGroup = (RadioGroup)this.findViewById(R.id.threadinfo_type);
		listView.addHeaderView(headerLayout);	
		
		threadInfoView = (ThreadInfoView)headerLayout.findViewById(R.id.threadinfo);
		if(AppState.browseType == 0){
			threadInfoView.findViewById(R.id.icon).setOnClickListener(this);
			threadInfoView.findViewById(R.id.icon).setTag(Integer.valueOf(-1));
		}
		((EditText)findViewById(R.id.jump_edit)).setSelectAllOnFocus(true);
		replyEdit = (EditText)findViewById(R.id.et_reply_subject);

		subjectView = (PwMultipartTextView)headerLayout.findViewById(R.id.txt_subject);

		footerLayout = (LinearLayout)this.getLayoutInflater().inflate(R.layout.threadinfo_footer, null);
		listView.addFooterView(footerLayout);

		findViewById(R.id.footer_next).setOnClickListener(this);
		findViewById(R.id.footer_Back).setOnClickListener(this);
		((PwMultipartTextView)threadInfoView.findViewById(R.id.txt_content)).setListener(this);
		
		this.findViewById(R.id.btn_left).setOnClickListener(this);
		this.findViewById(R.id.btn_right).setOnClickListener(this);
		this.findViewById(R.id.reply_btn).setOnClickListener(this);
		this.findViewById(R.id.quick_btn_reply).setOnClickListener(this);
		this.findViewById(R.id.txt_subject).setOnClickListener(this);
		this.findViewById(R.id.imageRB).setOnClickListener(this);
		forumTitleView = (TextView)findViewById(R.id.tv_forums_title);
		forumTitleView.setOnClickListener(this);

		ResizeLayout rootLayout = (ResizeLayout)findViewById(R.id.threadinfo_lay);
		rootLayout.setOnResizeListener(new ThreadInfoPageListener(this));
	
		this.prevPageButton = (ImageView)findViewById(R.id.btn_page_pre);
		prevPageButton.setOnClickListener(this);
		this.nextPageButton = (ImageView)findViewById(R.id.btn_page_next);
		nextPageButton.setOnClickListener(this);
		this.pageCountView = (TextView)findViewById(R.id.tv_page_count);
		pageCountView.setOnClickListener(this);
		
		adapter = new ThreadInfoPostAdapter(this);		
		listView.setAdapter(adapter);
	
		favCheckBox = (LoadingCheckBox)this.findViewById(R.id.chk_fav);
		
		Intent intent = getIntent();
		// A "thread" extra is only bound and not loaded. A "threadinfo" extra is bound and loaded.
		// Without either, a fresh ThreadSummary is built from the "tid" extra (default -1) and the
		// optional "data" link.
		if(intent.hasExtra("thread")){
			thread = (ThreadSummary)intent.getSerializableExtra("thread");
			threadInfoView.bindThread(thread);
			subjectView.setText(Html.fromHtml(thread.getSubject()));
		}else if(intent.hasExtra("threadinfo")){
			thread = (ThreadSummary)intent.getSerializableExtra("threadinfo");
			threadInfoView.bindThread(thread);
			subjectView.setText(Html.fromHtml(thread.getSubject()));
			loadPage(false);
		}else{
			thread = new ThreadSummary();
			thread.setTid(intent.getIntExtra("tid", -1));
			String url = intent.getStringExtra("data");
			
			if(url != null){
				// the part after ':' holds "tid[,floor,page]"
				String tiStr;
				// Example: "t:123,4,2" has one colon, so everything after it is used, giving tid
				// 123, startFloor 4 and page 2; "t:123,24" gives the floor's page, 2. With two
				// colons only the text between them is used.
				int cs = url.indexOf(":"), ce = url.lastIndexOf(":");
				if(cs != ce)
					tiStr = url.substring(cs + 1, ce);
				else
					tiStr = url.substring(cs + 1);
				String[] tiData = tiStr.split(",");
				thread.setTid(Integer.parseInt(tiData[0]));
				if(tiData.length > 1){
					this.startFloor = Integer.parseInt(tiData[1]);
					this.currentPage = tiData.length > 2 ? Integer.parseInt(tiData[2]) : (startFloor - 1) / 20 + 1;
				}
			}
			loadPage(false);
		}
		listView.setOnItemLongClickListener(new ThreadInfoItemLongClickListener(this));
		listView.setOnItemClickListener(new ThreadInfoItemClickListener(this));
		listView.setOnScrollListener(new ThreadInfoScrollListener(this));
		// Runs after every branch above has assigned thread, which this call and the favorite
		// check below both read.
		updateFavoriteText();
		// Slides the type menu up by its own full height over 200 ms. It is used every time the
		// menu collapses.
		expandAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,  0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		expandAnimation.setDuration(200);
		expandAnimation.setAnimationListener(new ThreadInfoAnimationListener(this));
		if(AppState.isLoggedIn()){
			favCheckBox.setVisibility(View.VISIBLE);
			favCheckBox.applyChecked(thread.getIsFavored() != 0);
		}else{
			favCheckBox.setVisibility(View.GONE);
		}
		favCheckBox.setOnCheckedChangeListener(new ThreadInfoCheckListener(this));
		favReceiver = new ThreadInfoStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The receiver listens only for actions "1" and "2". It is unregistered in onDestroy.
		filter.addAction("1");
		filter.addAction("2");
		registerReceiver(favReceiver, filter);
		typeGroup.setOnCheckedChangeListener(new ThreadInfoRadioListener(this));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 1, "首页");
		menu.add(0, 1, 2, "刷新");
		if(AppState.isLoggedIn()){
			menu.add(0, 2, 3, "注销");
		}else{
			// Item id 2 is added third, so onPrepareOptionsMenu can reach it as index 2 to relabel
			// it.
			menu.add(0, 2, 3, "登录");
		}	
		return super.onCreateOptionsMenu(menu);
	}
	
	protected void onDestroy(){
		unregisterReceiver(favReceiver);
		super.onDestroy();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int repeatCount = event.getRepeatCount();

		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first back press while the jump bar is open hides it. Key repeats and all
			// other keys go to the superclass.
			if (repeatCount == 0 && pageJumpLayout!=null&&pageJumpLayout.getVisibility()==View.VISIBLE){
				pageJumpLayout.setVisibility(View.GONE);
				result = false;
			}
			else
				result = super.onKeyDown(keyCode, event);
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;

	}
	
	public boolean onOptionsItemSelected(MenuItem item) { // 菜单选择事件
		Intent intent;
		switch (item.getItemId()) {
		case 0:
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case 1: // 刷新
			AppState.notifier.clear();
			loadPage(false);
			break;
		case 2:// 登录
			if (AppState.isLoggedIn()) {
				UserInfoActivity.showLogoutDialog(this);
			} else {
				Intent loginIntent = new Intent();
				loginIntent.setClass(this, LoginActivity.class);
				// The request code passed here is RESULT_OK, which is -1. Because it is negative,
				// no result for this login comes back to onActivityResult.
				startActivityForResult(loginIntent, RESULT_OK);
			}
			break;
		}
		return true;

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if(AppState.isLoggedIn()){
			// Runs each time the menu opens, so the label follows any login or logout that
			// happened since the menu was created.
			menu.getItem(2).setTitle("注销");
		}else{
			menu.getItem(2).setTitle("登录");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the remembered type button, which can trigger ThreadInfoRadioListener when the
		// checked button changes.
		typeGroup.check(this.typeGroup.getChildAt(selectedTypeIndex).getId());
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		Rect outRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		// The top of the visible frame is taken as the status bar height. Example: a 1920-pixel
		// display with a frame top of 72 gives windowHeight 1848.
		int statusBarHeight = outRect.top;
		windowHeight = getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight;
	}

	public static View getAnimatedView(ThreadInfoActivity activity){
		return activity.typeGroup;
	}
	public static AlertDialog getDialog(ThreadInfoActivity activity){
		return activity.dialog;
	}
	public static EditText setReplyInput(ThreadInfoActivity activity, EditText replyEdit){
		return activity.replyEdit = replyEdit;
	}
	public static EditText getReplyInput(ThreadInfoActivity activity){
		return activity.replyEdit;
	}
	public static String getReplyText(ThreadInfoActivity activity){
		return activity.replyText;
	}
	public static String[] getMenuItems(ThreadInfoActivity activity){
		return activity.menuTitles;
	}
	public static int getReplyFlag(ThreadInfoActivity activity){
		return activity.replyEnabled;
	}
	public static int setReplyFlag(ThreadInfoActivity activity, int replyEnabled){
		return activity.replyEnabled = replyEnabled;
	}
	public static int[] getCounts(ThreadInfoActivity activity){
		return activity.replyConfig;
	}
	public static ThreadSummary getThread(ThreadInfoActivity activity){
		return activity.thread;
	}
	public static ThreadInfoPostAdapter getPostAdapter(ThreadInfoActivity activity){
		return activity.adapter;
	}
	public static ThreadInfoListView getListView(ThreadInfoActivity activity){
		return activity.listView;
	}
	public static ThreadInfoView getThreadInfoView(ThreadInfoActivity activity){
		return activity.threadInfoView;
	}
	public static PwMultipartTextView getSubjectView(ThreadInfoActivity activity){
		return activity.subjectView;
	}
	public static TextView getPageCountView(ThreadInfoActivity activity){
		return activity.pageCountView;
	}
	public static ImageView getPrevPageButton(ThreadInfoActivity activity){
		return activity.prevPageButton;
	}
	public static ImageView getNextPageButton(ThreadInfoActivity activity){
		return activity.nextPageButton;
	}
	public static int setPageCount(ThreadInfoActivity activity, int pageCount){
		return activity.pageCount = pageCount;
	}
	public static int setAuthorPageCount(ThreadInfoActivity activity, int authorPageCount){
		return activity.authorPageCount = authorPageCount;
	}
	public static int getWindowHeight(ThreadInfoActivity activity){
		return activity.windowHeight;
	}
	public static boolean isJumpBarVisible(ThreadInfoActivity activity){
		return activity.jumpBarVisible;
	}
	public static ThreadInfoHandler getHandler(ThreadInfoActivity activity){
		return activity.handler;
	}
	public static boolean isDescOrder(ThreadInfoActivity activity){
		return activity.reverseOrder;
	}
	public static boolean setDescOrder(ThreadInfoActivity activity, boolean reverseOrder){
		return activity.reverseOrder = reverseOrder;
	}
	public static int setFloor(ThreadInfoActivity activity, int floor){
		return activity.floor = floor;
	}
	public static int getFloor(ThreadInfoActivity activity){
		return activity.floor;
	}
	public static int getStartFloor(ThreadInfoActivity activity){
		return activity.startFloor;
	}
	public static int setStartFloor(ThreadInfoActivity activity, int startFloor){
		return activity.startFloor = startFloor;
	}
	public static int getPageNumber(ThreadInfoActivity activity){
		return activity.currentPage;
	}
	public static int setPageNumber(ThreadInfoActivity activity, int currentPage){
		return activity.currentPage = currentPage;
	}
	public static int getShownPage(ThreadInfoActivity activity){
		return activity.shownPage;
	}
	public static int setShownPage(ThreadInfoActivity activity, int shownPage){
		return activity.shownPage = shownPage;
	}
	public static int setSelectedTypeIndex(ThreadInfoActivity activity, int selectedTypeIndex){
		return activity.selectedTypeIndex = selectedTypeIndex;
	}
	public static TextView getTitleTextView(ThreadInfoActivity activity){
		return activity.forumTitleView;
	}
	public static boolean isLookAdmin(ThreadInfoActivity activity){
		return activity.authorOnly;
	}
	public static boolean setLookAdmin(ThreadInfoActivity activity, boolean authorOnly){
		return activity.authorOnly = authorOnly;
	}
	public static LoadingCheckBox getFavoriteCheckBox(ThreadInfoActivity activity){
		return activity.favCheckBox;
	}
	public static LinearLayout getGuessLoveLayout(ThreadInfoActivity activity){
		return activity.guessLoveLayout;
	}
	public static GuessLoveView getGuessLoveView(ThreadInfoActivity activity){
		return activity.guessLoveView;
	}
	public static void loadPage(ThreadInfoActivity activity, boolean clearCache){
		activity.loadPage(clearCache);
	}
	public static void reloadThread(ThreadInfoActivity activity){
		activity.reloadThread();
	}
	/**
	 * Favours the thread (true) or drops it from the favourites (false) through a ThreadInfoFavorTask.
	 */
	public static void setFavored(ThreadInfoActivity activity, boolean favored){
		activity.runTask(new ThreadInfoFavorTask(activity, activity, favored));
	}
}
