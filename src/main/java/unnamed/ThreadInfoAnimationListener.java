/*
 * Hides the activity's animated view once its animation finishes, leaving it GONE instead of
 * showing the animation's end frame; start and repeat are ignored.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

//动画监听器
public class ThreadInfoAnimationListener implements Animation.AnimationListener {
	final ThreadInfoActivity activity;
	
	public ThreadInfoAnimationListener(ThreadInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ThreadInfoActivity.getAnimatedView(activity).setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
