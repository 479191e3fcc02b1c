/*
 * Switches a WblogNewActivity between its face view and the keyboard: checking the button shows
 * the face view and hides the keyboard for that button, and unchecking hides the face view and
 * toggles the keyboard.
 */
package unnamed;

import android.widget.CompoundButton;

import com.aliyun.cynolia.controller.WblogNewActivity;

public class WblogNewCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final WblogNewActivity activity;
	public WblogNewCheckedListener(WblogNewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			WblogNewActivity.getFaceView(activity).show();
			activity.hideKeyboard(buttonView);
		}else{
			WblogNewActivity.getFaceView(activity).hide();
			activity.toggleKeyboard();
		}
		
	}
	
}
