/*
 * Adds the file path of each successful photo result to the activity's shared image list and
 * refreshes the count label. The number and "张图片" are wrapped in u tags, which Html.fromHtml
 * renders as underlined text. After a first photo the label reads "1张图片".
 */
package unnamed;

import android.text.Html;

import com.aliyun.cynolia.controller.ThreadPostActivity;

public class ThreadPostPhotoListener implements ImageResultCallback {
    final ThreadPostActivity activity;

    public ThreadPostPhotoListener(ThreadPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String filePath, boolean isSuccess) {
        // Only successful results count; other results leave the list unchanged.
        if (isSuccess) {
            ThreadPostActivity.getImagePaths(activity).add(filePath);

            if (ThreadPostActivity.getImagePaths(activity).size() > 0) {
                ThreadPostActivity.getImageCountView(activity).setText(Html.fromHtml("<u>" + ThreadPostActivity.getImagePaths(activity).size() + "张图片</u>"));
            } else {
                ThreadPostActivity.getImageCountView(activity).setText("");
            }
        }
    }

}
