/*
 * Opens a tapped search result in ThreadInfoActivity, passing its thread id as extra "tid".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.SearchActivity;
import com.aliyun.cynolia.controller.ThreadInfoActivity;

public class SearchResultClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    public SearchResultClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 opens nothing, and every other row is shifted down by one, so position 1
        // opens adapter item 0.
        if (position != 0) {
            ThreadSummary summary = SearchActivity.getAdapter(activity).getItem(position - 1);
            Intent intent = new Intent(activity, ThreadInfoActivity.class);
            intent.putExtra("tid", summary.getTid());
            activity.startActivity(intent);
        }
    }
}
