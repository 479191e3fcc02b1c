/*
 * For each successful pick, records the image path in the activity's list and shows the running
 * count as underlined text. With three paths the label reads "3张图片". Failed results change neither
 * the list nor the label.
 */
package unnamed;

import android.text.Html;

import com.aliyun.cynolia.controller.ThreadPostActivity;

public class ThreadPostImageListener implements ImageResultCallback {
	final ThreadPostActivity activity;

	public ThreadPostImageListener(ThreadPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String filePath, boolean isSuccess) {
		// Failed results are ignored.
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
