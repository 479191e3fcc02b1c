/*
 * One decoded frame: bitmap, display delay, and link to the next frame.
 */
package unnamed;

import android.graphics.Bitmap;

public class FrameResult {

	public Bitmap bitmap;
	public int delay;
	public FrameResult next;

	public FrameResult(Bitmap bitmap, int delay) {
		next = null;
		this.bitmap = bitmap;
		this.delay = delay;
	}
}
