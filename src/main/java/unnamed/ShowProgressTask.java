/*
 * Shows only the progress view in a LoadMoreListView's footer, with hint and text1 set GONE. The
 * footer is inflated on first use, and the hint's click is wired to the load-more listener if one
 * is set then.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.aliyun.cynolia.view.LoadMoreListView;

public class ShowProgressTask implements Runnable {
	final LoadMoreListView listView;

    public ShowProgressTask(LoadMoreListView listView) {
		this.listView = listView;
	}

	public void run() {
        if (LoadMoreListView.getFooter(listView).getChildCount() <= 0) {
        	LayoutInflater
        	.from(listView.getContext())
            .inflate(
            		LoadMoreListView.getFooterLayoutRes(listView),
            		LoadMoreListView.getFooter(listView));

            if (LoadMoreListView.getLoadMoreListener(listView) != null) {
            	LoadMoreListView.getFooter(listView)
                    .findViewById(android.R.id.hint)
                    .setOnClickListener(LoadMoreListView.getLoadMoreListener(listView));
            }

        }

        // The footer layout must supply progress, hint and text1 views, or these lookups return
        // null and throw.
        LoadMoreListView.getFooter(listView)
            .findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
        LoadMoreListView.getFooter(listView)
            .findViewById(android.R.id.hint).setVisibility(View.GONE);
        LoadMoreListView.getFooter(listView)
                .findViewById(android.R.id.text1).setVisibility(View.GONE);
    }
}
