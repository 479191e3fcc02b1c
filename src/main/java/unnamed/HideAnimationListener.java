/*
 * Hides the activity's tab group with GONE when an animation ends, so the group also stops taking
 * layout space. Start and repeat events do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.aliyun.cynolia.controller.ThreadListActivity;

public class HideAnimationListener implements Animation.AnimationListener {
	final ThreadListActivity activity;
	
	public HideAnimationListener(ThreadListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		ThreadListActivity.getTabGroup(activity).setVisibility(View.GONE);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
