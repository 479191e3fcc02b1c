/*
 * Shows the footer's text1 view of a LoadMoreListView, with progress and hint set GONE, and leaves
 * its text unchanged. It shows whatever ShowMessageTask last set, or the layout's own text. The
 * footer is inflated on first use, as in the other footer tasks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.aliyun.cynolia.view.LoadMoreListView;

public class ShowTextTask implements Runnable {
	final LoadMoreListView listView;

	public ShowTextTask(LoadMoreListView listView) {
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

        LoadMoreListView.getFooter(listView)
            .findViewById(android.R.id.progress).setVisibility(View.GONE);
        LoadMoreListView.getFooter(listView)
            .findViewById(android.R.id.hint).setVisibility(View.GONE);
        LoadMoreListView.getFooter(listView)
                .findViewById(android.R.id.text1).setVisibility(View.VISIBLE);
    }
}
