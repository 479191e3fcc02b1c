package unnamed;

import android.content.Context;

import com.aliyun.cynolia.controller.ImageBrowsActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Loads the image of the browser's current page: one image a page, so the thread's image count is
 * the page count, written into the activity's page count array.
 */
public class ImagePageLoadTask extends AsyncLoadTask {
	final ImageBrowsActivity activity;

	public ImagePageLoadTask(ImageBrowsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		ThreadApi api = new ThreadApi();
		List data = api.getThreadImages(ImageBrowsActivity.getTid(activity), ImageBrowsActivity.getUid(activity),
				ImageBrowsActivity.getPage(activity) - 1, 1, ImageBrowsActivity.getPageCount(activity));
		setResult(data);
		return data.size() > 0 ? TaskResult.success : TaskResult.noData;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			ImageBrowsActivity.getAdapter(activity).images = (List) data;
			ImageBrowsActivity.getAdapter(activity).notifyDataSetChanged();
			ImageBrowsActivity.getGallery(activity).setSelection(0);
		}
	}
}
