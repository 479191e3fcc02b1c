/*
 * Base adapter whose subclasses must also build an AliBarView for a given key.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.aliyun.cynolia.view.AliBarView;

public abstract class BarViewAdapter extends BaseAdapter{
	public abstract AliBarView createBarView(Object key);
}
