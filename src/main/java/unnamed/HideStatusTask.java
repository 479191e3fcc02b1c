package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.aliyun.cynolia.view.LoadMoreListView;

/**
 * Hides all three footer views; the footer is still inflated if it is empty.
 */
public class HideStatusTask implements Runnable {
	final LoadMoreListView LoadMoreListView;

    public HideStatusTask(LoadMoreListView LoadMoreListView) {
    	 this.LoadMoreListView = LoadMoreListView;
     }

     public void run() {
         // Inflating here keeps the footer children present for later tasks.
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

         // progress, hint and text1 are all gone.
         com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
             .findViewById(android.R.id.progress).setVisibility(View.GONE);
         com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
             .findViewById(android.R.id.hint).setVisibility(View.GONE);
         com.aliyun.cynolia.view.LoadMoreListView.getFooter(LoadMoreListView)
                 .findViewById(android.R.id.text1).setVisibility(View.GONE);
     }
}
