/*
 * Shows the given message in gray in the footer's text1 view of a LoadMoreListView, with progress
 * and hint set GONE. On first use the empty footer is inflated from the list's footer layout, and
 * the hint gets the load-more listener if one is set.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aliyun.cynolia.view.LoadMoreListView;

public class ShowMessageTask implements Runnable {
	final LoadMoreListView listView;
	final String message;
    public ShowMessageTask(LoadMoreListView listView,String message) {
		this.listView = listView;
		this.message = message;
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
        // text1 must be a TextView, since it is cast to set the message and color; the text stays
        // there for later tasks that show text1.
        LoadMoreListView.getFooter(listView)
                .findViewById(android.R.id.text1).setVisibility(View.VISIBLE);

        ((TextView)LoadMoreListView.getFooter(listView)
                .findViewById(android.R.id.text1)).setText(message);
        ((TextView)LoadMoreListView.getFooter(listView)
                .findViewById(android.R.id.text1)).setTextColor(Color.GRAY);
    }
}
