/*
 * doWork fetches the hot words and onResult hands them to the activity as keywords. It fills the
 * labels in order, one word per label, and hides the labels left over. The panel is made visible
 * only when at least one word arrived.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.SearchActivity;

import org.json.JSONException;

/**
 * Loads the hot search words (search.hotwords) into the six hot-word labels and shows their panel.
 */
public class HotWordsTask extends AsyncLoadTask {
	final SearchActivity activity;

	public HotWordsTask(SearchActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		String[] words = new ThreadApi().getHotWords();
		setResult(words);
		return words.length > 0 ? TaskResult.success : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		String[] words = (String[]) data;
		// A null array covers results where doWork never set one. An empty array also returns
		// here, before the panel is made visible.
		if (words == null || words.length == 0)
			return;
		SearchActivity.setKeywords(activity, words);
		TextView[] views = SearchActivity.getHotWordViews(activity);
		// Labels past the last word stay hidden.
		for (int i = 0; i < views.length; i++) {
			if (i < words.length) {
				views[i].setText(words[i]);
				views[i].setVisibility(View.VISIBLE);
			} else {
				views[i].setVisibility(View.GONE);
			}
		}
		activity.findViewById(R.id.layout_hotwords).setVisibility(View.VISIBLE);
	}
}
