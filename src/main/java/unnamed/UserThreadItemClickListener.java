/*
 * Opens a tapped thread from a user's post list and marks it as seen. It maps the row to an
 * adapter item, starts ThreadInfoActivity with the thread's "tid", adds that tid to
 * AppState.cachedItems, and redraws the list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ThreadInfoActivity;
import com.aliyun.cynolia.controller.UserPostThreadsActivity;

public class UserThreadItemClickListener implements AdapterView.OnItemClickListener{
	final UserPostThreadsActivity activity;
	public UserThreadItemClickListener(UserPostThreadsActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// List positions count header rows, so the header count is subtracted to index items; with
		// one header, position 1 maps to items[0].
		ThreadSummary post = (ThreadSummary) UserPostThreadsActivity.getAdapter(activity).items.get(position - UserPostThreadsActivity.getThreadList(activity).getHeaderViewsCount());
			
		Intent intent = new Intent(activity, ThreadInfoActivity.class);
		intent.putExtra("tid",post.getTid());
		activity.startActivity(intent);
		// The contains check keeps each tid in cachedItems only once. notifyDataSetChanged then
		// rebinds the visible rows.
		if (!AppState.cachedItems.contains(post.getTid())) {
			AppState.cachedItems.add(post.getTid());
		}
		UserPostThreadsActivity.getAdapter(activity).notifyDataSetChanged();
	}
}
