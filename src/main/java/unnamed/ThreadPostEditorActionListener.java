package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.aliyun.cynolia.controller.ThreadPostActivity;

/**
 * IME_NULL comes from the Enter key, and it sets the activity's faceOpen flag.
 */
public class ThreadPostEditorActionListener implements TextView.OnEditorActionListener {
	final ThreadPostActivity activity;
	
	public ThreadPostEditorActionListener(ThreadPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	    if (actionId == EditorInfo.IME_NULL) {
	        ThreadPostActivity.setFaceOpen(activity, true);
	    }
	    
		// Returning false lets the editor handle the action as well.
		return false;
	}

}
