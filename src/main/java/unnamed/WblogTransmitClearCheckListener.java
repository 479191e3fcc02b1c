/*
 * On any click, unchecks the activity's face toggle; if it was checked, this fires that toggle's
 * checked-change listener.
 */
package unnamed;

import android.view.View;

import com.aliyun.cynolia.controller.WblogTransmitActivity;

public class WblogTransmitClearCheckListener implements View.OnClickListener {
	final WblogTransmitActivity activity;
	public WblogTransmitClearCheckListener(WblogTransmitActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		WblogTransmitActivity.getFaceToggle(activity).setChecked(false);
	}

}
