/*
 * Callback with one no-argument hook, called when some work completes.
 */
package unnamed;

public interface CompletionCallback {
	void onComplete();
}
