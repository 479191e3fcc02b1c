/*
 * Shows or hides the face panel as the face checkbox changes, and swaps the panel with the
 * keyboard. A true tag marks a change made by code: that one change is skipped and the tag is
 * reset to false.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.aliyun.cynolia.controller.ThreadPostActivity;

public class ThreadPostFaceToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ThreadPostActivity activity;
	
	public ThreadPostFaceToggleListener(ThreadPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		if ((Boolean) ThreadPostActivity.getFaceCheckBox(activity).getTag() == true)
		{
			ThreadPostActivity.getFaceCheckBox(activity).setTag(false);
		}
		else
		{
		    if (checked) {
                ThreadPostActivity.getFaceView(activity).show();

                // While shown, the panel gets a fixed height of 400 pixels.
                ThreadPostActivity.getFaceView(activity).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 400));
                activity.hideKeyboard(button);
            } else {
                ThreadPostActivity.getFaceView(activity).hide();
                activity.toggleKeyboard();
            }
		}
	}
}
