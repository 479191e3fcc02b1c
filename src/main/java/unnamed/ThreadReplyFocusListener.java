/*
 * Enables the reply screen's face checkbox only while the watched view has focus. Losing focus
 * leaves the face panel as it is.
 */
package unnamed;

import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadReplyActivity;

public class ThreadReplyFocusListener implements View.OnFocusChangeListener {
	final ThreadReplyActivity activity;

	public ThreadReplyFocusListener(ThreadReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.findViewById(R.id.cb_face).setEnabled(hasFocus);
	}

}
