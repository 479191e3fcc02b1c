/*
 * Loads the sub-forums of the activity's forum off the UI thread and shows them in the sub-board
 * adapter. A null or empty list reports failure with no result set.
 */
package unnamed;

import android.content.Context;

import com.aliyun.cynolia.controller.ThreadListActivity;

import java.util.List;

import org.json.JSONException;

public class ThreadListLoadTask extends AsyncLoadTask {
	final ThreadListActivity activity;
	
	public ThreadListLoadTask(ThreadListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		ThreadApi api = new ThreadApi();
		List data = api.getSubForums(ThreadListActivity.getForumId(activity));
		
		if(data != null && data.size() > 0){
			setResult(data);
			return TaskResult.success;
		}
		return TaskResult.failed;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress();
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		// data is cast to List, so the result set in doWork must stay a List.
		showResult(result, (List)data);
	}
	
	protected void showResult(TaskResult result, List data){
		activity.hideProgress();
		// The page-count label is cleared of text and drawables whatever the result.
		ThreadListActivity.getPageCountView(activity).setText("");
		ThreadListActivity.getPageCountView(activity).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		// The adapter's items are replaced only on non-empty data, so a failure leaves the
		// previous sub-board list in place.
		if(data != null && data.size() > 0){
			ThreadListActivity.getSubBoardAdapter(activity).items = data;
			ThreadListActivity.getSubBoardAdapter(activity).notifyDataSetChanged();
		}
	}
}
