package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Decodes the image picked from the gallery, scales it to the configured width and saves it as a
 * JPEG at the activity's file path; PickResultRunnable then hands the path to the callback.
 */
class PickImageTask extends AsyncLoadTask {

	final PickImageActivity activity;
	final Intent data;

	PickImageTask(PickImageActivity activity, Context context, Intent data) {
		super(context);
		this.activity = activity;
		this.data = data;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) {
		Bitmap origBitmap = DensityUtil.decodeBitmapFromUri(activity, data.getData(),
				AppState.getImageWidth(), AppState.getImageWidth());

		Bitmap scaledBitmap = activity.scaleBitmap(origBitmap, AppState.getImageWidth());

		DensityUtil.saveBitmap(activity.filePath, scaledBitmap);
		if (scaledBitmap != null && !scaledBitmap.isRecycled()) scaledBitmap.recycle();
		activity.handler.post(new PickResultRunnable(this));
		return TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		// On success PickResultRunnable delivers the path and hides the progress.
		if (result != TaskResult.success) {
			activity.hideProgress();
		}
	}
}
