/*
 * Dispatches taps on the popup menu by position: 0 opens the main screen, 1 resets the notifier
 * and reloads the thread list, and 2 opens search. Position 3 starts login or offers logout,
 * depending on login state. The popup is dismissed after every tap, including positions no case
 * handles.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.LoginActivity;
import com.aliyun.cynolia.controller.MainActivity;
import com.aliyun.cynolia.controller.SearchActivity;
import com.aliyun.cynolia.controller.ThreadListActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;

public class ThreadListMenuClickListener implements AdapterView.OnItemClickListener {
	final ThreadListActivity activity;
	
	public ThreadListMenuClickListener(ThreadListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (position) {
		case 0:
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			break;
		case 1:
			AppState.notifier.reset();
			activity.loadThreadList();
			break;
		case 2:
			intent = new Intent(activity, SearchActivity.class);
			activity.startActivity(intent);
			break;
		case 3:
			if (!AppState.isLoggedIn()) {
				intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				// With request code -1, Android delivers no result back to this activity.
				activity.startActivityForResult(intent, -1);
			} else {
				UserInfoActivity.showLogoutDialog(activity);
			}
			break;
		}
		
		ThreadListActivity.getPopupMenu(activity).dismiss();
	}

}
