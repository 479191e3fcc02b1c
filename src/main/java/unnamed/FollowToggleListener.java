/*
 * Turns a change on the follow check box into a follow or unfollow task run through
 * UserInfoActivity.
 */
package unnamed;

import com.aliyun.cynolia.controller.UserInfoActivity;
import com.aliyun.cynolia.view.LoadingCheckBox;

public class FollowToggleListener implements CheckChangeListener {
	final UserInfoActivity activity;
	public FollowToggleListener(UserInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onCheckChanged(LoadingCheckBox checkbox, boolean isChecked) {
		// Both branches choose the same way: the stored isFollowed flag decides, not isChecked. A
		// followed account is unfollowed, and any other account is followed.
		if (isChecked) {
			if (UserInfoActivity.getAccountData(activity).isFollowed) {
				UserInfoActivity.runAccountTask(activity, UserInfoAction.unfollow);
			} else {
				UserInfoActivity.runAccountTask(activity, UserInfoAction.follow);
			}
		} else {
			if (UserInfoActivity.getAccountData(activity).isFollowed) {
				UserInfoActivity.runAccountTask(activity, UserInfoAction.unfollow);
			} else {
				UserInfoActivity.runAccountTask(activity, UserInfoAction.follow);
			}
		}
		return true;
	}
}
