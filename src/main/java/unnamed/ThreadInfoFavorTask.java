package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

/**
 * Favours the thread (thread.favor) or drops it from the favourites (thread.unfavor), then keeps
 * the thread's flag, the favourite box and the menu label in step. When it fails the box goes back
 * to the thread's flag.
 */
public class ThreadInfoFavorTask extends AsyncLoadTask {
	final ThreadInfoActivity activity;
	final boolean favor;

	public ThreadInfoFavorTask(ThreadInfoActivity activity, Context context, boolean favor) {
		super(context);
		this.activity = activity;
		this.favor = favor;
	}

	@Override
	protected TaskResult doWork(Object... params) {
		ThreadApi api = new ThreadApi();
		int tid = ThreadInfoActivity.getThread(activity).getTid();
		boolean done = favor ? api.favorThread(tid) : api.unfavorThread(tid);
		return done ? TaskResult.success : TaskResult.failed;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		ThreadSummary thread = ThreadInfoActivity.getThread(activity);
		if (result == TaskResult.success) {
			thread.setIsFavored(favor ? 1 : 0);
			activity.updateFavoriteText();
			Toast.makeText(activity, favor ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT).show();
		} else if (result == TaskResult.failed) {
			Toast.makeText(activity, favor ? "收藏失败" : "取消收藏失败", Toast.LENGTH_SHORT).show();
		}
		ThreadInfoActivity.getFavoriteCheckBox(activity).applyChecked(thread.getIsFavored() != 0);
	}
}
