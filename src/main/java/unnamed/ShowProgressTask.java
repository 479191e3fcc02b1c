package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.aliyun.cynolia.view.LoadMoreListView;

/**
 * Shows only the footer's progress view.
 */
public class ShowProgressTask implements Runnable {
	final LoadMoreListView LoadMoreListView;

    public ShowProgressTask(LoadMoreListView LoadMoreListView) {
		this.LoadMoreListView = LoadMoreListView;
	}

	public void run() {
        // The footer layout is inflated on first use, when it has no children, and the hint click
        // is wired to the load-more listener if one is set.
        if (com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView).getChildCount() <= 0) {
        	LayoutInflater
        	.from(LoadMoreListView.getContext())
            .inflate(
            		com.aliyun.cynolia.view.LoadMoreListView.getFooterLayoutRes(LoadMoreListView),
            		com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView));

            if (com.aliyun.cynolia.view.LoadMoreListView.getLoadMoreListener(LoadMoreListView) != null) {
            	com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
                    .findViewById(android.R.id.hint)
                    .setOnClickListener(com.aliyun.cynolia.view.LoadMoreListView.getLoadMoreListener(LoadMoreListView));
            }

        }

        // progress is visible; hint and text1 are gone.
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
            .findViewById(android.R.id.progress).setVisibility(View.VISIBLE);
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
            .findViewById(android.R.id.hint).setVisibility(View.GONE);
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
                .findViewById(android.R.id.text1).setVisibility(View.GONE);
    }
}
