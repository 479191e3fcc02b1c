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

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position 0 is a header row and is ignored; other positions shift down by one to index
        // the results.
        if (i != 0) {
            ThreadSummary threadsummary = SearchActivity.getAdapter(activity).getItem(i - 1);
            Intent intent = new Intent(activity, ThreadInfoActivity.class);
            intent.putExtra("tid", threadsummary.getTid());
            activity.startActivity(intent);
        }
    }
}
