/*
 * Switches the board screen among three tabs: ordinary threads, top threads and sub-boards. Each
 * branch resets the notifier, sets the sub-board flag and picks an adapter and header state. The
 * top and sub-board tabs read a per-tab entry from getMenuCounts and either load data or show a
 * no-data message in place of the list. Unmatched ids do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadListActivity;

public class ThreadTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ThreadListActivity activity;

	public ThreadTypeCheckListener(ThreadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (id) {
			case R.id.ordinary_thread:
				AppState.notifier.reset();
				ThreadListActivity.setShowingSubBoards(activity, false);

				// The sub-board list may still be null if it was never loaded, so it is cleared
				// only when it exists.
				if (ThreadListActivity.getSubBoardAdapter(activity).items != null) {
					ThreadListActivity.getSubBoardAdapter(activity).items.clear();
					ThreadListActivity.getSubBoardAdapter(activity).notifyDataSetChanged();
				}

				// Unlike the top tab, this branch keeps the current thread items and the page
				// count before loadThreadList runs.
				ThreadListActivity.getThreadListView(activity).setAdapter(ThreadListActivity.getThreadAdapter(activity));
				ThreadListActivity.getThreadAdapter(activity).notifyDataSetChanged();
				
				activity.findViewById(R.id.tv_nodata).setVisibility(View.GONE);
				ThreadListActivity.getHeaderLayout(activity).setVisibility(View.VISIBLE);
                ThreadListActivity.getTitleView(activity).setText("普通主题");
				
				activity.collapseTabs();
				activity.loadThreadList();
				break;
			case R.id.top_thread:
				AppState.notifier.reset();
				ThreadListActivity.setShowingSubBoards(activity, false);
				ThreadListActivity.setPageCount(activity, 1);
				activity.collapseTabs();
                ThreadListActivity.getTitleView(activity).setText("置顶帖");
				
				if (ThreadListActivity.getSubBoardAdapter(activity).items != null) {
					ThreadListActivity.getSubBoardAdapter(activity).items.clear();
					ThreadListActivity.getSubBoardAdapter(activity).notifyDataSetChanged();
				}

				// This clears without a null check, so the thread adapter's items must already be
				// set when this tab is chosen.
				ThreadListActivity.getThreadAdapter(activity).items.clear();
				ThreadListActivity.getThreadAdapter(activity).notifyDataSetChanged();
				ThreadListActivity.getThreadListView(activity).setAdapter(ThreadListActivity.getThreadAdapter(activity));

				// Index 2 gates this tab: only a value of exactly 1 loads top threads. Any other
				// value hides the header, shows "暂无置顶帖" and sets the page label to " 1 / 1 ".
				if (ThreadListActivity.getMenuCounts(activity)[2] == 1) {
					activity.findViewById(R.id.tv_nodata).setVisibility(View.GONE);
					ThreadListActivity.getHeaderLayout(activity).setVisibility(View.VISIBLE);
					
					ThreadListActivity.getThreadListView(activity).setAdapter(ThreadListActivity.getThreadAdapter(activity));
					ThreadListActivity.loadTopThreads(activity);
				} else {
                    ThreadListActivity.getPageCountView(activity).setText(" 1 / 1 ");
					ThreadListActivity.getHeaderLayout(activity).setVisibility(View.GONE);
                    ThreadListActivity.getPageCountView(activity).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					activity.findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
					((TextView)activity.findViewById(R.id.tv_nodata)).setText("暂无置顶帖");
				}
				break;
			// Unlike the other tabs, this sets the sub-board flag to true. The long-press menu only
			// opens while that flag is set.
			case R.id.sub_thread:				
				AppState.notifier.reset();
				activity.collapseTabs();
				ThreadListActivity.getThreadAdapter(activity).items.clear();
				ThreadListActivity.getThreadAdapter(activity).notifyDataSetChanged();
                ThreadListActivity.getTitleView(activity).setText("子版块");
				ThreadListActivity.setShowingSubBoards(activity, true);
				ThreadListActivity.setPageCount(activity, 1);
				
				// Index 1 gates this tab the same way: a value of 1 swaps in the sub-board adapter
				// and loads boards. Anything else shows "暂无子版块" with a blank page label.
				if (ThreadListActivity.getMenuCounts(activity)[1] == 1) {
					ThreadListActivity.getHeaderLayout(activity).setVisibility(View.VISIBLE);
					activity.findViewById(R.id.tv_nodata).setVisibility(View.GONE);
					// Together with the true flag set above, this adapter makes each long-pressed
					// item a ForumBoard, which SubForumLongClickListener casts to.
					ThreadListActivity.getThreadListView(activity).setAdapter(ThreadListActivity.getSubBoardAdapter(activity));
					ThreadListActivity.getSubBoardAdapter(activity).notifyDataSetChanged();
					ThreadListActivity.loadSubBoards(activity);
				} else {
                    ThreadListActivity.getPageCountView(activity).setText("");
					ThreadListActivity.getHeaderLayout(activity).setVisibility(View.GONE);
                    ThreadListActivity.getPageCountView(activity).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					activity.findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
					((TextView)activity.findViewById(R.id.tv_nodata)).setText("暂无子版块");
				}
				
				break;
		}
	}

}
