/*
 * Shows only the hint in a LoadMoreListView's footer, with progress and text1 set GONE. On first
 * use the empty footer is inflated from the list's footer layout. If a load-more listener is set
 * at that time, a click on the hint calls it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.aliyun.cynolia.view.LoadMoreListView;

public class ShowHintTask implements Runnable {
	final LoadMoreListView listView;

	public ShowHintTask(LoadMoreListView listView) {
		this.listView = listView;
	}

	public void run() {
        if (LoadMoreListView.getFooter(listView).getChildCount() <= 0) {
        	LayoutInflater
        	.from(listView.getContext())
            .inflate(
            		LoadMoreListView.getFooterLayoutRes(listView),
            		LoadMoreListView.getFooter(listView));

            // The listener is wired only when the footer is first inflated; one set later is not
            // attached here.
            if (LoadMoreListView.getLoadMoreListener(listView) != null) {
            	LoadMoreListView.getFooter(listView)
                    .findViewById(android.R.id.hint)
                    .setOnClickListener(LoadMoreListView.getLoadMoreListener(listView));
            }
        }

        LoadMoreListView.getFooter(listView)
            .findViewById(android.R.id.progress).setVisibility(View.GONE);
        LoadMoreListView.getFooter(listView)
            .findViewById(android.R.id.hint).setVisibility(View.VISIBLE);
        LoadMoreListView.getFooter(listView)
                .findViewById(android.R.id.text1).setVisibility(View.GONE);
    }
}
