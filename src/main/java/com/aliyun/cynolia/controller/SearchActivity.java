/*
 * Runs a thread search screen. onCreate inflates a skinned layout, wires a LoadMoreListView with a
 * hidden header and a ThreadSearchAdapter, and starts a HotWordsTask. onClick turns either the
 * typed query or one of six hot-word labels into a SearchTask with LoadDirection.refresh, hiding
 * the hot-word panel and keyboard first. The load-more trigger sends a LoadDirection.down search
 * for the current text. Paging, keyword and header state live in private fields exposed through
 * static accessors that take the activity as their first argument.
 */
package com.aliyun.cynolia.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;

import unnamed.AppState;
import unnamed.HotWordsTask;
import unnamed.LoadDirection;
import unnamed.SearchResultClickListener;
import unnamed.SearchTask;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.ThreadSearchAdapter;

public class SearchActivity extends StatsActivity implements View.OnClickListener{
	private EditText searchEdit;
	private LoadMoreListView listView;
	private ThreadSearchAdapter adapter;
	private TextView headerTitle;
	private LinearLayout headerLayout;
	/**
	 * Current results page, starting at 1; this class changes it only through setPage and
	 * nextPage, and a new refresh search here does not reset it.
	 */
	private int page = 1;
	private String[] keywords;
	/**
	 * Starts at 1 and grows by one on each load-more click; nothing here resets it, so the count
	 * carries across different queries.
	 */
	private int refreshCount = 1;
	private TextView hotWordFirst;
	private TextView hotWordSecond;
	private TextView hotWordThird;
	private TextView hotWordFourth;
	private TextView hotWordFifth;
	private TextView hotWordSixth;
	/**
	 * A one-element array into which a search writes its total, shared by reference:
	 * getSearchTotal returns this same array, and a change to element 0 by any holder is seen by
	 * all of them.
	 */
	private int[] searchTotal = new int[] { 0 };
	/**
	 * Filled at the end of onCreate in the order item_text, item_texta through item_texte, so
	 * index 0 is hotWordFirst and index 5 is hotWordSixth.
	 */
	private TextView[] hotWordViews;

	/**
	 * Assigns the field and returns the new value, the same way an assignment expression does.
	 */
	public static int setPage(final SearchActivity activity, final int value) {
		return activity.page = value;
	}

	public static ThreadSearchAdapter getAdapter(final SearchActivity activity) {
		return activity.adapter;
	}

	public static String[] setKeywords(final SearchActivity activity,
			final String[] value) {
		return activity.keywords = value;
	}

	public static int getRefreshCount(final SearchActivity activity) {
		return activity.refreshCount;
	}
	/**
	 * Post-increment returns the page before advancing it: with page at 1 this returns 1 and
	 * leaves page at 2.
	 */
	public static int nextPage(final SearchActivity activity){
		return activity.page++;
	}
	public static int[] getSearchTotal(final SearchActivity activity) {
		return activity.searchTotal;
	}

	public static int getPage(final SearchActivity activity) {
		return activity.page;
	}

	public static LinearLayout getHeaderLayout(final SearchActivity activity) {
		return activity.headerLayout;
	}

	public static TextView getHeaderTitle(final SearchActivity activity) {
		return activity.headerTitle;
	}

	public static EditText getSearchEdit(final SearchActivity activity) {
		return activity.searchEdit;
	}

	public static LoadMoreListView getListView(final SearchActivity activity) {
		return activity.listView;
	}

	public static String[] getKeywords(final SearchActivity activity) {
		return activity.keywords;
	}

	public static TextView[] getHotWordViews(final SearchActivity activity) {
		return activity.hotWordViews;
	}

	/**
	 * Hands a new HotWordsTask, given this activity in both arguments, to the inherited runTask.
	 */
	public void loadHotWords() {
		runTask(new HotWordsTask(this, this));
	}

	/**
	 * direction is passed through unchanged; this class uses refresh for a new query and down for
	 * loading more of the current one.
	 */
	public void search(LoadDirection direction, String searchkey) {
		runTask(new SearchTask(this, this, direction, searchkey));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Typed query: the edit text is searched as-is, even when empty, after the keyboard and
		// hot-word panel are hidden.
		case R.id.btn_search:
			AppState.notifier.notifyAction();
			hideKeyboard(v);
			findViewById(R.id.layout_hotwords).setVisibility(View.GONE);
			search(LoadDirection.refresh, searchEdit.getText().toString());
			break;
		case R.id.toolLeftBtn:
			finish();
			break;
		// The six hot-word cases differ only in which label they read. Each copies its label into
		// searchEdit before running a refresh search, so a later load-more, which reads
		// searchEdit, continues the same word.
		case R.id.item_text:
			AppState.notifier.notifyAction();
			hideKeyboard(v);
			findViewById(R.id.layout_hotwords).setVisibility(View.GONE);
			searchEdit.setText(hotWordFirst.getText().toString());
			search(LoadDirection.refresh, hotWordFirst.getText().toString());
			break;
		case R.id.item_texta:
			AppState.notifier.notifyAction();
			hideKeyboard(v);
			findViewById(R.id.layout_hotwords).setVisibility(View.GONE);
			searchEdit.setText(hotWordSecond.getText().toString());
			search(LoadDirection.refresh, hotWordSecond.getText().toString());
			break;
		case R.id.item_textb:
			AppState.notifier.notifyAction();
			hideKeyboard(v);
			findViewById(R.id.layout_hotwords).setVisibility(View.GONE);
			searchEdit.setText(hotWordThird.getText().toString());
			search(LoadDirection.refresh, hotWordThird.getText().toString());
			break;
		case R.id.item_textc:
			AppState.notifier.notifyAction();
			hideKeyboard(v);
			findViewById(R.id.layout_hotwords).setVisibility(View.GONE);
			searchEdit.setText(hotWordFourth.getText().toString());
			search(LoadDirection.refresh, hotWordFourth.getText().toString());
			break;
		case R.id.item_textd:
			AppState.notifier.notifyAction();
			hideKeyboard(v);
			findViewById(R.id.layout_hotwords).setVisibility(View.GONE);
			searchEdit.setText(hotWordFifth.getText().toString());
			search(LoadDirection.refresh, hotWordFifth.getText().toString());
			break;
		case R.id.item_texte:
			AppState.notifier.notifyAction();
			hideKeyboard(v);
			findViewById(R.id.layout_hotwords).setVisibility(View.GONE);
			searchEdit.setText(hotWordSixth.getText().toString());
			search(LoadDirection.refresh, hotWordSixth.getText().toString());
			break;
		// Load-more trigger. refreshCount goes up, and the next portion is requested with the
		// current edit text rather than a stored keyword, so editing the box without pressing
		// search changes what gets loaded.
		case android.R.id.hint:
			refreshCount++;
			AppState.notifier.notifyAction();
			search(LoadDirection.down, searchEdit.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates through the inflater that SkinManager creates for this activity instead of
		// setContentView(int), so the views come from its resources.
		setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.search_threads, null));

		findViewById(R.id.toolLeftBtn).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);

		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent and kept hidden. addHeaderView is called before setAdapter
		// because older ListView versions reject a header added after an adapter is set.
		headerLayout = (LinearLayout) inflater.inflate(
				R.layout.threadlist_header, null);
		searchEdit = (EditText) findViewById(R.id.et_search_subject);
		headerTitle = (TextView) headerLayout.findViewById(R.id.txt_subject);
		headerLayout.setVisibility(View.GONE);
		listView = (LoadMoreListView) findViewById(android.R.id.list);
		listView.addHeaderView(headerLayout);
		adapter = new ThreadSearchAdapter(this);
		listView.setAdapter(adapter);
		listView.setLoadMoreListener(this);
		listView.setOnItemClickListener(new SearchResultClickListener(this));
		loadHotWords();
		hotWordFirst = (TextView) findViewById(R.id.item_text);
		hotWordSecond = (TextView) findViewById(R.id.item_texta);
		hotWordThird = (TextView) findViewById(R.id.item_textb);
		hotWordFourth = (TextView) findViewById(R.id.item_textc);
		hotWordFifth = (TextView) findViewById(R.id.item_textd);
		hotWordSixth = (TextView) findViewById(R.id.item_texte);
		hotWordFirst.setOnClickListener(this);
		hotWordSecond.setOnClickListener(this);
		hotWordThird.setOnClickListener(this);
		hotWordFourth.setOnClickListener(this);
		hotWordFifth.setOnClickListener(this);
		hotWordSixth.setOnClickListener(this);
		hotWordViews = new TextView[6];
		hotWordViews[0] = hotWordFirst;
		hotWordViews[1] = hotWordSecond;
		hotWordViews[2] = hotWordThird;
		hotWordViews[3] = hotWordFourth;
		hotWordViews[4] = hotWordFifth;
		hotWordViews[5] = hotWordSixth;
	}

}
