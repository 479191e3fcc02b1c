/*
 * Reacts to the current board's favorite checkbox. Without a login it asks the user to log in and
 * returns false. Otherwise it passes the new checked value to favorBoard for the activity's board
 * and returns true.
 */
package unnamed;

import com.aliyun.cynolia.controller.LoginActivity;
import com.aliyun.cynolia.controller.ThreadListActivity;
import com.aliyun.cynolia.view.LoadingCheckBox;

public class ThreadListCheckListener implements CheckChangeListener {
	final ThreadListActivity activity;
	
	public ThreadListCheckListener(ThreadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCheckChanged(LoadingCheckBox checkbox, boolean value) {
        if (!AppState.isLoggedIn()) {
            LoginActivity.showLoginRequired(102, activity);
            return false;
        } else {
            ThreadListActivity.favorBoard(activity, value, ThreadListActivity.getForum(activity));
            return true;
        }
	}
}
