/*
 * Hides the whole footer of a LoadMoreListView: the progress, hint and text1 views are all set
 * GONE. If the footer has no children yet, it is first inflated from the list's footer layout.
 * When a load-more listener is set at that moment, it becomes the hint's click handler.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.aliyun.cynolia.view.LoadMoreListView;

public class HideStatusTask implements Runnable {
	final LoadMoreListView listView;

    public HideStatusTask(LoadMoreListView listView) {
    	 this.listView = listView;
     }

     public void run() {
         // The footer is inflated only once; later runs find its children and reuse them.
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

         // The footer layout must contain views with the progress, hint and text1 ids, or
         // findViewById returns null and this throws.
         LoadMoreListView.getFooter(listView)
             .findViewById(android.R.id.progress).setVisibility(View.GONE);
         LoadMoreListView.getFooter(listView)
             .findViewById(android.R.id.hint).setVisibility(View.GONE);
         LoadMoreListView.getFooter(listView)
                 .findViewById(android.R.id.text1).setVisibility(View.GONE);
     }
}
