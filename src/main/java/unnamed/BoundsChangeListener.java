/*
 * Callback that receives a view's new left, top, width and height.
 */
package unnamed;

public interface BoundsChangeListener {
	void onBoundsChanged(int left,int top,int width,int height);
}
