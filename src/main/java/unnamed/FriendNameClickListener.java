/*
 * Sends the tapped name from the activity's autocomplete adapter back to the caller under
 * "username", with result code 102, then closes the friends screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.FriendsActivity;
import com.aliyun.cynolia.controller.MessageNewActivity;

public class FriendNameClickListener
  implements AdapterView.OnItemClickListener
{

    public FriendNameClickListener(FriendsActivity activity)
    {
        this.activity = activity;
        // One intent is built here and reused; each tap overwrites the username extra before
        // finishing.
        resultIntent = new Intent(activity, MessageNewActivity.class);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        String username = (String)FriendsActivity.getAutoAdapter(activity).getItem(position);
        resultIntent.putExtra("username", username);
        activity.setResult(102, resultIntent);
        activity.finish();
    }

    final FriendsActivity activity;
    Intent resultIntent;
}
