/*
 * Fetches one conversation's letters by message id and reply id and replaces the adapter's rows
 * with them. It then records the row count in the activity and scrolls to the last row. An empty
 * or failed load only hides the progress.
 */
package unnamed;

import android.content.Context;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.MessageInfoActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the letters of one conversation (message.getreply) into the conversation's list and
 * scrolls to the newest one.
 */
public class LoadLettersTask extends AsyncLoadTask {
	final MessageInfoActivity activity;

	public LoadLettersTask(MessageInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		MessageApi api = new MessageApi();
		List letters = api.getReplies(MessageInfoActivity.getMessageId(activity),
				MessageInfoActivity.getReplyId(activity));
		setResult(letters);
		return letters.size() > 0 ? TaskResult.success : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			MessageDetailAdapter adapter = MessageInfoActivity.getLetterAdapter(activity);
			// Clearing and refilling happen in one step under the adapter's lock, so other code
			// that synchronizes on the adapter never sees a half-filled list.
			synchronized (adapter) {
				adapter.items.clear();
				adapter.items.addAll((List) data);
			}
			adapter.notifyDataSetChanged();
			MessageInfoActivity.setReplyCount(activity, adapter.items.size());
			((ListView) activity.findViewById(R.id.letter_list)).setSelection(adapter.getCount() - 1);
		}
	}
}
