/*
 * Hides the face panel and unchecks the face checkbox. The checkbox is first tagged true so that
 * ThreadPostFaceToggleListener skips its show, hide and keyboard handling for this change.
 */
package unnamed;

import android.view.View;

import com.aliyun.cynolia.controller.ThreadPostActivity;

public class ThreadPostFaceCloseListener implements View.OnClickListener {
	final ThreadPostActivity activity;

	public ThreadPostFaceCloseListener(ThreadPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThreadPostActivity.getFaceView(activity).hide();

		ThreadPostActivity.getFaceCheckBox(activity).setTag(true);
		ThreadPostActivity.getFaceCheckBox(activity).setChecked(false);

	}

}
