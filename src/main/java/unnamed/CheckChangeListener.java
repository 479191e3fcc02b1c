/*
 * Callback given a LoadingCheckBox and its previous checked value, returning a boolean.
 */
package unnamed;

import com.aliyun.cynolia.view.LoadingCheckBox;

public interface CheckChangeListener {
	boolean onCheckChanged(LoadingCheckBox checkBox,boolean oldChecked);
}
