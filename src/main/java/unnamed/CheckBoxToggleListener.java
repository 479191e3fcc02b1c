/*
 * Click listener that toggles the given LoadingCheckBox, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.aliyun.cynolia.view.LoadingCheckBox;

public class CheckBoxToggleListener implements View.OnClickListener{
	final LoadingCheckBox checkBox;
	public CheckBoxToggleListener(LoadingCheckBox checkBox) {
    	this.checkBox = checkBox;
    }
	@Override
	public void onClick(View v) {
		checkBox.toggle();
	}

}
