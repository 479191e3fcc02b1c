/*
 * Opens UserInfoActivity for the user ReplyActivity is showing, passing the activity's user info
 * as extra "user". The clicked view is ignored, so every view using this listener opens the same
 * profile.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.controller.ReplyActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;

public class ReplyUserClickListener implements android.view.View.OnClickListener {

    final ReplyActivity activity;

    public ReplyUserClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("user", ReplyActivity.getUserInfo(activity));
        activity.startActivity(intent);
    }
}
