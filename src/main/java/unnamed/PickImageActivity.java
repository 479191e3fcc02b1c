/*
 * Base activity that lets a screen take a photo or pick one from the gallery into a chosen file
 * path, and be told the result through an ImageResultCallback. takePhoto and pickImage store
 * filePath and callback, then start the matching system activity. onActivityResult starts
 * ImageCompressTask for a camera result or PickImageTask for a gallery result, and those tasks
 * read filePath and callback back from this activity. A second request before the first returns
 * overwrites both fields.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

public abstract class PickImageActivity extends StatsAbstractActivity {
	
	/**
	 * Static, so the numbering is shared by all instances of every subclass.
	 */
	private static int counter;
	
	
	public static String newImagePath() {
		counter++;
		// The first call returns imagesDir + "image_1.jpg", the next "image_2.jpg", and so on.
		return AppState.imagesDir+"image_" + counter+".jpg";
	}
	public Bitmap scaleBitmap(Bitmap bitmap, float maxSize) {
		
		if (bitmap == null) {
			return null;
		}
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();
		Bitmap target = bitmap;
		// Scales only when a side exceeds maxSize and keeps the aspect ratio; smaller bitmaps come
		// back unchanged and not recycled.
		if ((width > maxSize) || (height > maxSize)) {
			float tmpWidth, tmpHeight;
			// The longer side becomes maxSize, and a square takes the else branch. For example,
			// 2000x1000 with maxSize 800 gives 800x400, and 1000x3000 gives 266x800 after the int
			// cast truncates.
			if (width > height) {
				tmpWidth = maxSize;
				tmpHeight = (tmpWidth / width) * height;
			} else {
				tmpHeight = maxSize;
				tmpWidth = (tmpHeight / height) * width;
			}
			Log.i("cynolia","width:"+tmpWidth+"  height:"+tmpHeight+"  size:"+maxSize+"   width:"+width+"  height:"+height);
			
			target = Bitmap.createScaledBitmap(bitmap, (int) tmpWidth,
					(int) tmpHeight, false);
			// The input is recycled once the scaled copy exists, so callers must use only the
			// returned bitmap.
			bitmap.recycle();
		}
		return target;
	}
	
	
	String filePath;
	ImageResultCallback callback;
	Handler handler = new Handler();
	
	public void takePhoto(String filePath,ImageResultCallback callback){
		this.filePath=filePath;
		this.callback=callback;
		File file=new File(this.filePath);
		Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// request code 2: camera capture
		startActivityForResult(intent,2);
	}
	public void pickImage(String filePath,ImageResultCallback callback) {
		this.filePath=filePath;
		this.callback=callback;
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Intent intent = new Intent(Intent.ACTION_PICK, uri);
		// request code 1: album pick
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// A cancelled or failed result starts no task, so the callback is not called in that case.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 2:
				executeTask(new ImageCompressTask(this, this));
				break;
			case 1:
					executeTask(new PickImageTask(this, this, imageReturnedIntent));
			}
		}
	}
}
