/*
 * Opens the user info page, passing what FollowsActivity.getUser returns as the "user" extra; each
 * click starts a new page without waiting for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.controller.FollowsActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;

public class FollowsUserClickListener implements View.OnClickListener{

	final FollowsActivity activity;
	
	public FollowsUserClickListener(FollowsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,UserInfoActivity.class);  
        intent.putExtra("user", FollowsActivity.getUser(activity));
        activity.startActivity(intent);  
	}

}
