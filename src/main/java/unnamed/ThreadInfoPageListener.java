package unnamed;

import android.os.Message;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

/**
 * Shows the reply footer (mode 2) only when the top edge moves away from the window height, is
 * nonzero, and the jump bar is hidden.
 */
public class ThreadInfoPageListener implements BoundsChangeListener {
	final ThreadInfoActivity activity;
	
	public ThreadInfoPageListener(ThreadInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onBoundsChanged(int old_left, int old_top, int new_left,
			int new_top) {
		// Any other case sends mode 1, which ThreadInfoHandler turns into the normal footer.
		int mode = (old_top != ThreadInfoActivity.getWindowHeight(activity) && new_top != 0 && !ThreadInfoActivity.isJumpBarVisible(activity)) 
			? 2 : 1;
		Message msg = new Message();
		msg.arg1 = mode;
		ThreadInfoActivity.getHandler(activity).sendMessage(msg);
	}
	
}
