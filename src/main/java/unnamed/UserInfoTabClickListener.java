/*
 * Handles taps on the profile's first two rows. Row 0 opens FollowsActivity and row 1 opens
 * FansActivity; each gets the account's base user as the "user" extra. Any other row does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.FansActivity;
import com.aliyun.cynolia.controller.FollowsActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;

public class UserInfoTabClickListener implements AdapterView.OnItemClickListener {
	final UserInfoActivity activity;
	public UserInfoTabClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		switch (position) {
		case 0: {
			Intent intent = new Intent(activity,
					FollowsActivity.class);
			intent.putExtra("user", UserInfoActivity.getAccountData(activity)
					.getUserBase());
			// Request code 11 is also the code LogoutConfirmListener sets as its result and the
			// one WblogItemMenuClickListener uses to open a profile.
			activity.startActivityForResult(intent, 11);
			break;
		}
		case 1: {
			Intent intent = new Intent(activity,
					FansActivity.class);
			intent.putExtra("user", UserInfoActivity.getAccountData(activity)
					.getUserBase());
			activity.startActivityForResult(intent, 11);
			break;
		}
		default:
			break;
		}
	}
};
