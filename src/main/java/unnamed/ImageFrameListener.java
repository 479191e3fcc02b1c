/*
 * Notified by the decoder after each frame and once at the end, with a success flag.
 */
package unnamed;

public interface ImageFrameListener {
	//frameCount=-1 表示解析整个gif结束
	void onFrameDecoded(boolean success, int frameCount);
}
