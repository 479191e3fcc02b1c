package unnamed;

import com.aliyun.cynolia.controller.PhotoListActivity;

class PhotoCameraCallback implements ImageResultCallback {

    final PhotoAddChoiceListener owner;

    PhotoCameraCallback(PhotoAddChoiceListener owner) {
        this.owner = owner;
    }

    /**
     * The path is added only when isSuccess is true; otherwise the list is left as is.
     */
    public void onResult(String filePath, boolean isSuccess) {
        if (isSuccess) {
            PhotoListActivity.getPhotoAdapter(owner.activity).items.add(filePath);
            PhotoListActivity.getPhotoAdapter(owner.activity).notifyDataSetChanged();
        }
    }
}
