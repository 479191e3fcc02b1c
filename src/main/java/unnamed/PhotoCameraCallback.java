package unnamed;

import com.aliyun.cynolia.controller.PhotoListActivity;

class PhotoCameraCallback implements ImageResultCallback {

    final PhotoAddChoiceListener owner;

    PhotoCameraCallback(PhotoAddChoiceListener photoaddchoicelistener) {
        owner = photoaddchoicelistener;
    }

    /**
     * The path is added only when the flag reports success; otherwise the list is left as is.
     */
    public void onResult(String s, boolean flag) {
        if (flag) {
            PhotoListActivity.getPhotoAdapter(owner.activity).items.add(s);
            PhotoListActivity.getPhotoAdapter(owner.activity).notifyDataSetChanged();
        }
    }
}
