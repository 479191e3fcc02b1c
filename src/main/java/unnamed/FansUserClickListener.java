/*
 * Opens the user info page, passing what FansActivity.getUserInfo returns as the "user" extra, and
 * does not wait for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.controller.FansActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;

public class FansUserClickListener implements View.OnClickListener{

	final FansActivity activity;
	
	public FansUserClickListener(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,UserInfoActivity.class);  
        intent.putExtra("user", FansActivity.getUserInfo(activity));
        activity.startActivity(intent);  
	}

}
