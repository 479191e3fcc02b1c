/*
 * Opens the tapped favorite in ThreadInfoActivity and records its tid as visited in
 * AppState.cachedItems, so the list can be redrawn with that row marked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ThreadFavoriteActivity;
import com.aliyun.cynolia.controller.ThreadInfoActivity;

public class ThreadFavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final ThreadFavoriteActivity activity; 
	
	public ThreadFavoriteItemClickListener(ThreadFavoriteActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps straight to the adapter's items, since this list has no header offset.
		ThreadSummary item = (ThreadSummary) ThreadFavoriteActivity.getAdapter(activity).items.get(position);
		Intent intent = new Intent(activity, ThreadInfoActivity.class);
		intent.putExtra("threadinfo", item);
		activity.startActivity(intent);
		// The contains check keeps each tid in the visited list only once.
		if(!AppState.cachedItems.contains(item.getTid()))
			AppState.cachedItems.add(item.getTid());
		// Redraws the rows so the visited state is picked up on the next bind.
		ThreadFavoriteActivity.getAdapter(activity).notifyDataSetChanged();
	}

}
