/*
 * On a tap in the friend list, sends the chosen friend's username back to the caller with result
 * code 101 and finishes the friends screen. The position indexes the friend adapter's friends list
 * directly, so it must match that list's order.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.FriendsActivity;
import com.aliyun.cynolia.controller.MessageNewActivity;

public class FriendSelectClickListener
  implements AdapterView.OnItemClickListener
{

    public FriendSelectClickListener(FriendsActivity activity)
    {
        this.activity = activity;
        resultIntent = new Intent(activity, MessageNewActivity.class);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        UserInfo friend = (UserInfo)FriendsActivity.getFriendAdapter(activity).friends.get(position);
        resultIntent.putExtra("username", friend.getUsername());
        activity.setResult(101, resultIntent);
        activity.finish();
    }

    final FriendsActivity activity;
    Intent resultIntent;
}
