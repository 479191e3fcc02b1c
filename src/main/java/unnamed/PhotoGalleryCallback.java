/*
 * Gallery result handler: on success it appends the image path to PhotoListActivity's adapter list
 * and refreshes the list; on failure nothing changes.
 */
package unnamed;

import com.aliyun.cynolia.controller.PhotoListActivity;

class PhotoGalleryCallback implements ImageResultCallback {

    final PhotoAddChoiceListener owner;

    PhotoGalleryCallback(PhotoAddChoiceListener owner) {
        this.owner = owner;
    }

    public void onResult(String filePath, boolean isSuccess) {
        if (isSuccess) {
            PhotoListActivity.getPhotoAdapter(owner.activity).items.add(filePath);
            PhotoListActivity.getPhotoAdapter(owner.activity).notifyDataSetChanged();
        }
    }
}
