package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aliyun.cynolia.view.LoadMoreListView;

/**
 * Shows message in the footer's text1, in gray.
 */
public class ShowMessageTask implements Runnable {
	final LoadMoreListView LoadMoreListView;
	final String message;
    public ShowMessageTask(LoadMoreListView LoadMoreListView,String message) {
		this.LoadMoreListView = LoadMoreListView;
		this.message = message;
	}

	public void run() {
        // The footer is inflated the first time, when empty, and the hint is wired to the
        // load-more listener.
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

        // Only text1 stays visible before its text is set.
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
            .findViewById(android.R.id.progress).setVisibility(View.GONE);
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
            .findViewById(android.R.id.hint).setVisibility(View.GONE);
        com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
                .findViewById(android.R.id.text1).setVisibility(View.VISIBLE);

        ((TextView)com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
                .findViewById(android.R.id.text1)).setText(message);
        ((TextView)com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
                .findViewById(android.R.id.text1)).setTextColor(Color.GRAY);
    }
}
