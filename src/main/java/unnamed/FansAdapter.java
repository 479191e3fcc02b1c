/*
 * Binds a list of UserProfile items to the rows of the fans list, each showing avatar, username,
 * honour text and a follow label. Rows are recycled through a FansViewHolder kept as the row's
 * tag. The follow label has three states, the signed-in user, followed and not followed, chosen by
 * comparing with AppState.user.
 */
package unnamed;

import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.FansActivity;
import com.cynolia.ui.view.PwImageView;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends BaseAdapter {

	/**
	 * Raw list of UserProfile, read directly by FansItemClickListener.
	 */
	List items = new ArrayList();
	private LayoutInflater inflater;
	final FansActivity activity;
	
	public FansAdapter(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the profile, so getItem(3) is 3.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserProfile user = (UserProfile) items.get(position); 
		
		FansViewHolder holder;
			
		// Only new rows inflate and look up their views; recycled rows reuse the holder from the
		// tag.
		if (convertView == null) {
			holder = new FansViewHolder();
			inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.follow_item, null);
			holder.icon = (PwImageView) convertView.findViewById(R.id.follow_icon);
			holder.username = (TextView) convertView.findViewById(R.id.follow_username);
			holder.username.setMovementMethod(LinkMovementMethod.getInstance());
			holder.username.setFocusable(false);
			holder.followButton = (TextView) convertView.findViewById(R.id.follow);
			holder.honour = (TextView) convertView.findViewById(R.id.honour);
			convertView.setTag(holder);
		} else {
			holder = (FansViewHolder) convertView.getTag();
			// Only recycled rows get this row's user set as the follow view's tag.
			convertView.findViewById(R.id.follow).setTag(user);
		}
		
		// The own-user check comes first, so the signed-in user shows 自己 even when isFollowed is
		// true.
		if(user.getUid() == AppState.user.getUid()){
			holder.followButton.setText("自己");
			holder.followButton.setTextColor(Color.WHITE);
			holder.followButton.setBackgroundResource(R.drawable.floor);
		}else if (user.isFollowed) {
			holder.followButton.setText("已关注");
			holder.followButton.setTextColor(Color.WHITE);
			holder.followButton.setBackgroundResource(R.drawable.floor);
		} else {
			holder.followButton.setText("未关注");
			holder.followButton.setTextColor(Color.parseColor("#666666"));
			holder.followButton.setBackgroundResource(R.drawable.floor_sex);
		}
		
		holder.username.setText(user.getUsername());
		// Honour text is HTML and is shown as styled text.
		holder.honour.setText(Html.fromHtml(user.getHonor()));
		
		// Drops the signed-in user's avatar from FaceCache before the request, so it is fetched
		// again.
		if(user.getUid() == AppState.user.getUid())
			FaceCache.getInstance().removeCache(user.getIcon());

	    ImageRequest avatar = new ImageRequest(user.getIcon(), 1);
	    holder.icon.setSource(avatar, "");
		
		return convertView;
	}

}
