/*
 * Supplies an Android Handler through which callers can post messages.
 */
package unnamed;

import android.os.Handler;

public interface HandlerProvider {
	public Handler getHandler();
}
