/*
 * Background task that decodes the image at the activity's filePath, shrinks it so neither side
 * exceeds AppState.getImageWidth(), and writes it back over the same file. It shows the activity's
 * progress before it starts. When it finishes it passes the path to the activity's callback and
 * hides the progress.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

class ImageCompressTask extends AsyncLoadTask {

	final PickImageActivity activity;
	ImageCompressTask(PickImageActivity activity,Context context) {
		super(context);
		this.activity=activity;
	}

	@Override
	protected TaskResult doWork(Object... args) {
			Bitmap origBitmap = DensityUtil.decodeBitmapFromFile(activity, activity.filePath,
			AppState.getImageWidth(), AppState.getImageWidth());
	
			Bitmap scaledBitmap = activity.scaleBitmap(origBitmap, AppState.getImageWidth());
			
			DensityUtil.saveBitmap(activity.filePath, scaledBitmap);
			// scaleBitmap has already recycled the original if it scaled it; this frees the saved
			// result.
			if(scaledBitmap!=null&&!scaledBitmap.isRecycled()) scaledBitmap.recycle();
		return TaskResult.success;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress();
	}

	@Override
	protected void onResult(TaskResult res, Object result) {
		onResultReady(res, (String)result);
	}
	
	protected void onResultReady(TaskResult res, String result) {
		// Reports success whatever res holds.
		activity.callback.onResult(activity.filePath, true);
		activity.hideProgress();
	}
}
