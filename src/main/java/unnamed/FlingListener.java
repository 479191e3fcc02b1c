package unnamed;

import android.view.MotionEvent;

/**
 * Gets a fling gesture with its velocities.
 */
public interface FlingListener {

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY);
}
