/*
 * On success, shows the image decoded from filePath in the activity's preview; on failure, clears
 * the activity's stored image path and leaves the preview as it was.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.aliyun.cynolia.controller.WblogNewActivity;

public class WblogNewImageCallback implements ImageResultCallback {
	final WblogNewActivity activity;
	public WblogNewImageCallback(WblogNewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onResult(String filePath, boolean isSuccess) {
		if(isSuccess){
			WblogNewActivity.getImagePreview(activity).setImageBitmap(BitmapFactory.decodeFile(filePath));
		}else{
			WblogNewActivity.setImagePath(activity, null);
		}
		
		
	}

}
