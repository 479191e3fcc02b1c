/*
 * Switches a WblogTransmitActivity between its face view and the keyboard: checking the button
 * shows the face view and hides the keyboard for that button, and unchecking hides the face view
 * and toggles the keyboard again.
 */
package unnamed;

import android.widget.CompoundButton;

import com.aliyun.cynolia.controller.WblogTransmitActivity;

public class WblogTransmitCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final WblogTransmitActivity activity;
	public WblogTransmitCheckedListener(WblogTransmitActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			WblogTransmitActivity.getFaceView(activity).show();
			activity.hideKeyboard(buttonView);
		}else{
			WblogTransmitActivity.getFaceView(activity).hide();
			activity.toggleKeyboard();
		}
		
	}

	
	
}
