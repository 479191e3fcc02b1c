package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadListActivity;

/**
 * Favours (favor true) or unfavours a board from the thread list: the shown board through the
 * favourite box, or a sub-board through its long-press menu.
 */
public class BoardFavorTask extends AsyncLoadTask {
	final ThreadListActivity activity;
	final boolean favor;
	final ForumBoard forum;

	public BoardFavorTask(ThreadListActivity activity, Context context, boolean favor, ForumBoard forum) {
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
			// The screen that opened this one reloads its boards on result code 12.
			ThreadListActivity.setResultCode(activity, 12);
			Toast.makeText(activity, favor ? R.string.favor_board_success : R.string.unfavor_board_success,
					Toast.LENGTH_SHORT).show();
		} else if (result == TaskResult.failed) {
			Toast.makeText(activity, favor ? R.string.favor_board_fail : R.string.unfavor_board_fail,
					Toast.LENGTH_SHORT).show();
		}
		// The box shows the shown board's state, so a refused change is turned back.
		ThreadListActivity.getFavCheckBox(activity).applyChecked(ThreadListActivity.getForum(activity).getIsFavored() != 0);
	}
}
