/*
 * Callback that hands a view and a string result to apply.
 */
package unnamed;

import android.view.View;

public interface ViewStringCallback {

	public abstract void apply(View view, String result);

}
