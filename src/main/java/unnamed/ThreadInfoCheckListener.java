/*
 * Gates the favorite checkbox on login: if logged out it shows the login prompt with request code
 * 101 and returns false, otherwise it calls setFavored with the new state and returns true.
 */
package unnamed;

import com.aliyun.cynolia.controller.LoginActivity;
import com.aliyun.cynolia.controller.ThreadInfoActivity;
import com.aliyun.cynolia.view.LoadingCheckBox;

public class ThreadInfoCheckListener implements CheckChangeListener {
	final ThreadInfoActivity activity;
	
	public ThreadInfoCheckListener(ThreadInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onCheckChanged(LoadingCheckBox cb, boolean isChecked) {
		if(!AppState.isLoggedIn()){
			LoginActivity.showLoginRequired(101, activity);
			return false;
		}
		else{
			ThreadInfoActivity.setFavored(activity, isChecked);				
			return true;
		}
	}
}
