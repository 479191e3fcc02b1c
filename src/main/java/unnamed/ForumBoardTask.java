/*
 * doWork sends one favour or unfavour request and copies the outcome into the board's isFavored
 * flag (1 or 0) only when the call reports success. onResult then hides the progress shown in
 * prepare, toasts the outcome and reloads the list after a success.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ForumsActivity;

/**
 * Favours (favor true) or unfavours a board from the board list's long-press menu, then reloads
 * the list so the favourite group shows the change.
 */
public class ForumBoardTask extends AsyncLoadTask {
	final ForumsActivity activity;
	final boolean favor;
	final ForumBoard forum;

	public ForumBoardTask(ForumsActivity activity, Context context, boolean favor, ForumBoard forum) {
		super(context);
		this.activity = activity;
		this.favor = favor;
		this.forum = forum;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) {
		ForumListApi api = new ForumListApi();
		// Both calls take the board's fid, and a false return leaves the board's local flag as it
		// was.
		boolean done = favor ? api.favorForum(forum.getFid()) : api.unfavorForum(forum.getFid());
		if (done) {
			forum.setIsFavored(favor ? 1 : 0);
			return TaskResult.success;
		}
		return TaskResult.failed;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			Toast.makeText(activity, favor ? R.string.favor_board_success : R.string.unfavor_board_success,
					Toast.LENGTH_SHORT).show();
			activity.reload();
		} else if (result == TaskResult.failed) {
			Toast.makeText(activity, favor ? R.string.favor_board_fail : R.string.unfavor_board_fail,
					Toast.LENGTH_SHORT).show();
		}
	}
}
