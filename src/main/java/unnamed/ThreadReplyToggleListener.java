/*
 * Swaps the reply screen's face panel with the soft keyboard as the face checkbox changes. Checked
 * shows the panel and hides the keyboard; unchecked hides the panel and toggles the keyboard.
 * Unlike the post screen, no tag check skips changes made by code.
 */
package unnamed;

import android.widget.CompoundButton;

import com.aliyun.cynolia.controller.ThreadReplyActivity;

public class ThreadReplyToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ThreadReplyActivity activity;
	
	public ThreadReplyToggleListener(ThreadReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            ThreadReplyActivity.getFaceView(activity).show();
            activity.hideKeyboard(button);
        } else {
            ThreadReplyActivity.getFaceView(activity).hide();
            activity.toggleKeyboard();
        }
	}

}
