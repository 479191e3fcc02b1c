/*
 * Opens a tapped thread from ReplyActivity's list in ReplyInfoActivity, passing the user's uid and
 * the thread summary. It then records the thread's tid in AppState.cachedItems and refreshes the
 * list, so the rows are rebound with the updated set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ReplyActivity;
import com.aliyun.cynolia.controller.ReplyInfoActivity;

public class ReplyItemClickListener implements AdapterView.OnItemClickListener {

    final ReplyActivity activity;

    public ReplyItemClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list has header views, so the tapped position is shifted by their count; with one
        // header, position 3 maps to item 2.
        ThreadSummary summary = (ThreadSummary)ReplyActivity.getReplyAdapter(activity).items.get(position - ReplyActivity.getReplyList(activity).getHeaderViewsCount());
        Intent intent = new Intent(activity, ReplyInfoActivity.class);
        intent.putExtra("uid", ReplyActivity.getUserInfo(activity).uid);
        intent.putExtra("threadinfo", summary);
        activity.startActivity(intent);
        // The contains check keeps each tid in cachedItems only once.
        if (!AppState.cachedItems.contains(Integer.valueOf(summary.getTid())))
            AppState.cachedItems.add(Integer.valueOf(summary.getTid()));
        ReplyActivity.getReplyAdapter(activity).notifyDataSetChanged();
    }
}
