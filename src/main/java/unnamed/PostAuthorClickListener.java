/*
 * Opens UserInfoActivity for the user whose posts this screen lists, passing that user object
 * under the "user" extra key.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.controller.UserInfoActivity;
import com.aliyun.cynolia.controller.UserPostThreadsActivity;

public class PostAuthorClickListener implements View.OnClickListener {
	final UserPostThreadsActivity activity;
	public PostAuthorClickListener(UserPostThreadsActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				UserInfoActivity.class);
		intent.putExtra("user", UserPostThreadsActivity.getUser(activity));
		activity.startActivity(intent);
	}
}
