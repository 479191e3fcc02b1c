package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.UserInfoActivity;

import org.json.JSONException;

/**
 * Runs one account action for UserInfoActivity: loads the shown profile (by name when the screen
 * was opened from a link, else by uid), follows or unfollows that user, or uploads the cropped
 * avatar. After a follow, unfollow or avatar change the profile is loaded again, so the counts,
 * the follow button and the icon show the server's state.
 */
public class AccountTask extends AsyncLoadTask {
	final UserInfoActivity activity;
	final UserInfoAction action;

	public AccountTask(UserInfoActivity activity, Context context, UserInfoAction action) {
		super(context);
		this.activity = activity;
		this.action = action;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		UserApi api = new UserApi();
		switch (action) {
		case getAccount:
			String name = UserInfoActivity.getUserName(activity);
			UserProfile profile = name != null ? api.getUserByName(name)
					: api.getUser(UserInfoActivity.getUserInfo(activity).uid, true);
			setResult(profile);
			return TaskResult.success;
		case follow:
			return api.followUser(AppState.user.getUid(),
					UserInfoActivity.getAccountData(activity).getUid()) ? TaskResult.success : TaskResult.failed;
		case unfollow:
			return api.unfollowUser(AppState.user.getUid(),
					UserInfoActivity.getAccountData(activity).getUid()) ? TaskResult.success : TaskResult.failed;
		case updateFace:
			String oldIcon = UserInfoActivity.getAccountData(activity).getIcon();
			api.uploadIcon(UserInfoActivity.getCurrentFacePath());
			// The old picture is dropped from the caches so the reloaded profile shows the new one.
			if (oldIcon != null) {
				FaceCache.getInstance().removeCache(oldIcon);
				new ImageRequest(oldIcon, 1).deleteLocal();
			}
			return TaskResult.success;
		default:
			return TaskResult.failed;
		}
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		switch (action) {
		case getAccount:
			if (result == TaskResult.success) {
				UserProfile profile = (UserProfile) data;
				UserInfoActivity.setAccountData(activity, profile);
				UserInfoActivity.setUserInfo(activity, profile.getUserBase());
				activity.showAccountInfo();
			}
			break;
		case follow:
			if (result == TaskResult.success) {
				UserInfoActivity.getAccountData(activity).isFollowed = true;
				Toast.makeText(activity, R.string.follow_success, Toast.LENGTH_SHORT).show();
				UserInfoActivity.runAccountTask(activity, UserInfoAction.getAccount);
			} else if (result == TaskResult.failed) {
				Toast.makeText(activity, R.string.follow_fail, Toast.LENGTH_SHORT).show();
			}
			break;
		case unfollow:
			if (result == TaskResult.success) {
				UserInfoActivity.getAccountData(activity).isFollowed = false;
				Toast.makeText(activity, R.string.unfavor_follow_success, Toast.LENGTH_SHORT).show();
				UserInfoActivity.runAccountTask(activity, UserInfoAction.getAccount);
			} else if (result == TaskResult.failed) {
				Toast.makeText(activity, R.string.unfavor_follow_fail, Toast.LENGTH_SHORT).show();
			}
			break;
		case updateFace:
			if (result == TaskResult.success) {
				UserInfoActivity.runAccountTask(activity, UserInfoAction.getAccount);
			}
			break;
		default:
			break;
		}
	}
}
