package unnamed;

import com.aliyun.cynolia.controller.PhotoListActivity;

class PhotoGalleryCallback implements ImageResultCallback {

    final PhotoAddChoiceListener owner;

    PhotoGalleryCallback(PhotoAddChoiceListener photoaddchoicelistener) {
        owner = photoaddchoicelistener;
    }

    /**
     * Same as the camera case: on success the new path is appended and the list refreshed.
     */
    public void onResult(String s, boolean flag) {
        if (flag) {
            PhotoListActivity.getPhotoAdapter(owner.activity).items.add(s);
            PhotoListActivity.getPhotoAdapter(owner.activity).notifyDataSetChanged();
        }
    }
}
