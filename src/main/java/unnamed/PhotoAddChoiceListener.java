/*
 * Option 0 starts the camera and any other option the gallery. Each gets a fresh path from
 * PickImageActivity.newImagePath and a callback that adds the path to the photo list.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.PhotoListActivity;

public class PhotoAddChoiceListener implements DialogInterface.OnClickListener {

    final PhotoListActivity activity;

    public PhotoAddChoiceListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which == 0)
            activity.takePhoto(PickImageActivity.newImagePath(), new PhotoCameraCallback(this));
        else
            activity.pickImage(PickImageActivity.newImagePath(), new PhotoGalleryCallback(this));
    }
}
