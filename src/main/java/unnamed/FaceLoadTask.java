package unnamed;

import android.content.Context;

import com.aliyun.cynolia.view.FaceView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the face list (the weibo set in wblogMode) from the server, keeps it in the preferences
 * under "wblogface" or "face", fills the face grid and tells the host through the view's listener.
 */
public class FaceLoadTask extends AsyncLoadTask {

	final FaceView faceView;

	public FaceLoadTask(FaceView faceView, Context context) {
		super(context);
		this.faceView = faceView;
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		String faces = new UpdateClient().getSmiles(faceView.wblogMode);
		JSONArray array = new JSONArray(faces);
		faceView.host.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(faceView.wblogMode ? "wblogface" : "face", faces).commit();
		setResult(array);
		return TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		if (result == TaskResult.success) {
			faceView.faceAdapter.items = (JSONArray) data;
			faceView.faceAdapter.notifyDataSetChanged();
			faceView.listener.onComplete();
		}
	}
}
