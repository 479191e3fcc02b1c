/*
 * Routes taps on the thread list: row 0 does nothing, and other rows, shifted down by one, open
 * either a sub-board list or a thread page, depending on which mode the activity is showing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ThreadInfoActivity;
import com.aliyun.cynolia.controller.ThreadListActivity;

public class ThreadListItemClickListener implements AdapterView.OnItemClickListener {
	final ThreadListActivity activity;
	
	public ThreadListItemClickListener(ThreadListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position == 0){
			//点击0是什么都不做，类似头部(此时点击第0个没有响应)
		}
		else if(ThreadListActivity.isShowingSubBoards(activity)){
			// Subtracting 1 skips row 0; for example, position 3 maps to adapter item 2.
			ForumBoard item = ThreadListActivity.getSubBoardAdapter(activity).getItem(position - 1);
			Intent intent = new Intent(activity, ThreadListActivity.class);
			intent.putExtra("forum", item);
			activity.startActivity(intent);
		}
		else{
			ThreadSummary item = ThreadListActivity.getThreadAdapter(activity).getItem(position - 1);
			Intent intent = new Intent(activity, ThreadInfoActivity.class);//跳转至帖子页面
			intent.putExtra("threadinfo", item);//在Intent的Bundle中加入一个对象数据
			// The thread page is opened for a result with request code 0, unlike the favorites
			// screen, which just starts it.
			activity.startActivityForResult(intent, 0);
			//一旦访问了便记录在表
			if(!AppState.cachedItems.contains(item.getTid()))
				AppState.cachedItems.add(item.getTid());
			// The tid is added only once, and the redraw lets rows show that the thread was
			// visited.
			ThreadListActivity.getThreadAdapter(activity).notifyDataSetChanged();
		}
	}

}
