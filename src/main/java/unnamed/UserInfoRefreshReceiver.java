/*
 * Refetches the account shown in UserInfoActivity by running its getAccount task when the action
 * "4" arrives. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aliyun.cynolia.controller.UserInfoActivity;

public class UserInfoRefreshReceiver extends BroadcastReceiver {
    final UserInfoActivity activity;
    public UserInfoRefreshReceiver(UserInfoActivity activity){
    	this.activity = activity;
    }
 
        @Override
        public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("4")) {
                	UserInfoActivity.runAccountTask(activity, UserInfoAction.getAccount);
        		} 
        }
}
