/*
 * Tests the search screen. A hot word or a typed word fills the list with threads whose subjects
 * contain it, and the header reports how many were found. Long result sets page in twenty at a
 * time through the load-more footer. No match or a blank word gets its own message. The helpers
 * type and submit a word, read the adapter's subjects and read the footer's visible text. Tests
 * use that text to wait until a load has finished.
 */
package com.aliyun.cynolia.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import support.AppTest;
import unnamed.ThreadSummary;

public class SearchActivityTest extends AppTest {

	/**
	 * The six hot-word views in their on-screen order, matched against the expected word list in
	 * the first test.
	 */
	static final int[] HOT = { R.id.item_text, R.id.item_texta, R.id.item_textb, R.id.item_textc, R.id.item_textd, R.id.item_texte };

	static SearchActivity openSearch() {
		SearchActivity a = open(SearchActivity.class);
		// The hot-word panel appearing shows that the hot words have loaded, so tests can tap
		// them.
		waitFor(() -> shown(a, R.id.layout_hotwords));
		return a;
	}

	static void search(SearchActivity a, String word) {
		((EditText) a.findViewById(R.id.et_search_subject)).setText(word);
		a.findViewById(R.id.btn_search).performClick();
	}

	static List<String> subjects(SearchActivity a) {
		List<String> out = new ArrayList<>();
		for (Object t : SearchActivity.getAdapter(a).items)
			out.add(((ThreadSummary) t).getSubject());
		return out;
	}

	static String footer(SearchActivity a, int id) {
		TextView v = LoadMoreListView.getFooter(SearchActivity.getListView(a)).findViewById(id);
		// Gives null unless the view exists and is visible, so waiting for a given footer text
		// also waits for that view to be shown.
		return v != null && v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
	}

	@Test
	public void aHotWordFindsTheThreadsWhoseSubjectHoldsItAndATapOpensOne() {
		SearchActivity a = openSearch();
		List<String> words = new ArrayList<>();
		for (int id : HOT)
			words.add(text(a, id));
		assertEquals(List.of("Android", "Gradle", "摄影", "布局", "Java", "签到"), words);

		// item_texta is the second hot word, "Gradle", and tapping it both fills the search box
		// and runs the search.
		a.findViewById(R.id.item_texta).performClick();
		waitFor(() -> text(a, R.id.txt_subject).startsWith("共找到"));
		assertEquals("共找到3个相关帖子", text(a, R.id.txt_subject));
		assertFalse(shown(a, R.id.layout_hotwords));
		assertEquals("Gradle", text(a, R.id.et_search_subject));
		for (String s : subjects(a))
			assertTrue(s, s.contains("Gradle"));
		waitFor(() -> "没有更多了".equals(footer(a, android.R.id.text1)));

		((ListView) a.findViewById(android.R.id.list)).performItemClick(null, 2, 0);
		Intent info = started(a);
		assertEquals(ThreadInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(store().threadBySubject(subjects(a).get(1)).tid, info.getIntExtra("tid", 0));
	}

	@Test
	public void theFooterLoadsTheNextPageOfALongSearch() {
		for (int i = 1; i <= 25; i++)
			store().postThread("carol", 7, "打卡 第" + i + "天", "今天也打卡了");
		SearchActivity a = openSearch();
		search(a, "打卡");
		waitFor(() -> "加载更多".equals(footer(a, android.R.id.hint)));
		assertEquals(20, subjects(a).size());
		assertEquals("共找到25个相关帖子", text(a, R.id.txt_subject));

		LoadMoreListView.getFooter(SearchActivity.getListView(a)).findViewById(android.R.id.hint).performClick();
		waitFor(() -> subjects(a).size() == 25);
		// A set of the same size shows the second page added five new subjects and no repeats of
		// the first twenty.
		assertEquals(25, new java.util.HashSet<>(subjects(a)).size());
		waitFor(() -> "没有更多了".equals(footer(a, android.R.id.text1)));

		// A new search replaces the list. "第2" matches 第2天 and 第20天 to 第25天, 1 + 6 = 7 threads.
		search(a, "第2");
		waitFor(() -> text(a, R.id.txt_subject).equals("共找到7个相关帖子"));
		assertEquals(7, subjects(a).size());
	}

	@Test
	public void aWordWithNoMatchSaysSoAndAnEmptyWordIsRefused() {
		SearchActivity a = openSearch();
		search(a, "火星");
		waitFor(() -> text(a, R.id.txt_subject).startsWith("没有找到"));
		assertEquals("没有找到与“火星”相关的帖子", text(a, R.id.txt_subject));
		assertEquals(0, SearchActivity.getAdapter(a).getCount());

		// A word of spaces only is refused with a dialog rather than searched.
		search(a, "  ");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("请输入搜索关键字！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
