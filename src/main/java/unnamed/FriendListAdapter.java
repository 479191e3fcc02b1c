/*
 * Supplies rows for a list of friends, each a UserInfo shown by username and avatar. The friends
 * list starts empty, and other code fills or replaces it through the package-visible field.
 * FriendSelectClickListener reads this same list by position, so row order and list order must
 * stay aligned. Each row reuses a recycled view when available and sets its avatar from an
 * ImageRequest built from the friend's icon.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.FriendsActivity;
import com.cynolia.ui.view.PwRoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter
{

    public FriendListAdapter(FriendsActivity activity)
    {
        friends = new ArrayList();
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        int count;
        // Guards against friends being set to null later; in that case the list reports zero rows.
        if(friends == null)
            count = 0;
        else
            count = friends.size();
        return count;
    }

    @Override
    public UserInfo getItem(int position)
    {
    	 return (UserInfo)friends.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The item id is simply the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LinearLayout view;
        if(convertView == null)
            view = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.msg_friend_list_item, null);
        else
            view = (LinearLayout)convertView;
        PwRoundedCornerImageView img = (PwRoundedCornerImageView)view.findViewById(R.id.friend_icon);
        img.setCornerRadius(1.0F);
        TextView tv = (TextView)view.findViewById(R.id.fd_username);
        UserInfo friend = (UserInfo)friends.get(position);
        tv.setText(friend.getUsername());
        // The default icon is set as the background, and the source built from the request is then
        // set on top of it.
        img.setBackgroundResource(R.drawable.default_icon_bitmap);
        ImageRequest ar = new ImageRequest(friend.getIcon());
        img.setSource(ar, "");
        return view;
    }

    List friends;
    final FriendsActivity activity;
}
