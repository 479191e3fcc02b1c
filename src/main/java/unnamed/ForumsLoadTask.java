package unnamed;

import android.content.Context;

import com.aliyun.cynolia.controller.ForumsActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the board groups (favourite or hot boards first, then each top board with its children)
 * into the board list. ForumListApi.getForums also keeps the server's titlemax in
 * AppState.titleMax.
 */
public class ForumsLoadTask extends AsyncLoadTask {
	final ForumsActivity activity;

	public ForumsLoadTask(ForumsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		List groups = new ForumListApi().getForums();
		setResult(groups);
		return groups.size() > 0 ? TaskResult.success : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		// On a failure the list keeps the groups it had.
		if (data != null) {
			ForumsActivity.getAdapter(activity).groups = (List) data;
			ForumsActivity.getAdapter(activity).notifyDataSetChanged();
		}
	}
}
