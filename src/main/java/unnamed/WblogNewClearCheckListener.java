/*
 * On any click, unchecks the activity's face toggle; if it was checked, this fires the toggle's
 * checked-change listener.
 */
package unnamed;

import android.view.View;

import com.aliyun.cynolia.controller.WblogNewActivity;

public class WblogNewClearCheckListener implements View.OnClickListener {
	final WblogNewActivity activity;
	public WblogNewClearCheckListener(WblogNewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		WblogNewActivity.getFaceToggle(activity).setChecked(false);
	}

}
