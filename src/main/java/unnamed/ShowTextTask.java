package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.aliyun.cynolia.view.LoadMoreListView;

/**
 * Shows only the footer's text1, with its current text.
 */
public class ShowTextTask implements Runnable {
	final LoadMoreListView LoadMoreListView;

	public ShowTextTask(LoadMoreListView LoadMoreListView) {
		this.LoadMoreListView = LoadMoreListView;
	}

	public void run() {
        // Inflates the footer when it has no children and wires the hint's click.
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

        // text1 is visible; progress and hint are gone.
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
            .findViewById(android.R.id.progress).setVisibility(View.GONE);
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
            .findViewById(android.R.id.hint).setVisibility(View.GONE);
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
                .findViewById(android.R.id.text1).setVisibility(View.VISIBLE);
    }
}
