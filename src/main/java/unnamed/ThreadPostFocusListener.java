/*
 * Enables the face checkbox only while the watched view has focus, and hides the face panel
 * whenever focus is lost. The checkbox itself is not unchecked here.
 */
package unnamed;

import android.view.View;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadPostActivity;

public class ThreadPostFocusListener implements View.OnFocusChangeListener {
	final ThreadPostActivity activity;
	
	public ThreadPostFocusListener(ThreadPostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.findViewById(R.id.cb_face).setEnabled(hasFocus);
		
		if (!hasFocus) {
			ThreadPostActivity.getFaceView(activity).hide();
		}
	}

}
