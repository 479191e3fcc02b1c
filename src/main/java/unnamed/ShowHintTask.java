package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.aliyun.cynolia.view.LoadMoreListView;

/**
 * Shows only the footer's hint, which loads more when clicked if a listener was set.
 */
public class ShowHintTask implements Runnable {
	final LoadMoreListView LoadMoreListView;

	public ShowHintTask(LoadMoreListView LoadMoreListView) {
		this.LoadMoreListView = LoadMoreListView;
	}

	public void run() {
        // The footer layout is inflated when empty; the hint listener is attached only then.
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

        // hint is visible; progress and text1 are gone.
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
            .findViewById(android.R.id.progress).setVisibility(View.GONE);
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
            .findViewById(android.R.id.hint).setVisibility(View.VISIBLE);
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
                .findViewById(android.R.id.text1).setVisibility(View.GONE);
    }
}
