package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadPostActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.entity.mime.content.FileBody;

/**
 * Sends the new thread: subject, content, the chosen topic type and sub-type and the attached
 * images. On success the board list is told to reload (result 12) and the screen closes.
 */
public class PostThreadTask extends ViewDisablingTask {
	final ThreadPostActivity activity;
	private String subject;
	private String content;
	private int topicType;
	private int childType;
	private ArrayList imagePaths;

	public PostThreadTask(ThreadPostActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		// The form is read on the UI thread. Spinner position 0 is the prompt, so position n is
		// entry n - 1 of the id lists; no choice gives topic type 0 and no sub-type (-1).
		subject = ThreadPostActivity.getSubjectEdit(activity).getText().toString();
		content = ThreadPostActivity.getContentEdit(activity).getText().toString();
		int parentPos = ThreadPostActivity.getParentSpinner(activity).getSelectedItemPosition();
		topicType = parentPos > 0 ? (Integer) ThreadPostActivity.getForumIds(activity).get(parentPos - 1) : 0;
		Spinner childSpinner = ThreadPostActivity.getChildSpinner(activity);
		int childPos = childSpinner.getSelectedItemPosition();
		childType = childSpinner.getVisibility() == View.VISIBLE && childPos > 0
				? (Integer) ThreadPostActivity.getChildForumIds(activity).get(childPos - 1) : -1;
		imagePaths = new ArrayList(ThreadPostActivity.getImagePaths(activity));
		activity.showProgress(activity.getString(R.string.post_loading));
	}

	@Override
	protected TaskResult doWork(Object... params) {
		// Each image goes as a file part named after its file.
		LinkedHashMap attachments = new LinkedHashMap();
		for (Object path : imagePaths) {
			File file = new File((String) path);
			attachments.put(file.getName(), new FileBody(file));
		}
		ThreadApi api = new ThreadApi();
		setResult(api.postThread(ThreadPostActivity.getFid(activity), subject, content,
				topicType, childType, attachments));
		return TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			Toast.makeText(activity, activity.getString(R.string.post_success), Toast.LENGTH_SHORT).show();
			activity.setResult(12);
			activity.exit(true);
		} else {
			Toast.makeText(activity, activity.getString(R.string.post_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
