/*
 * Callback pair bracketing a decoder thread's run: start before decoding, end after.
 */
package unnamed;

public interface DecodeStateListener {
	void onDecodeStart();
	void onDecodeEnd();
}
