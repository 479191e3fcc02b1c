/*
 * Caches the views of one follows row so that recycled rows skip findViewById, and keeps the
 * activity it was made for.
 */
package unnamed;

import android.widget.TextView;

import com.aliyun.cynolia.controller.FollowsActivity;
import com.cynolia.ui.view.PwImageView;

public class FollowsViewHolder {
	final FollowsActivity activity;
	
	public FollowsViewHolder(FollowsActivity activity) {
		this.activity = activity;
	}
	
	public PwImageView icon;
	public TextView username;
	public TextView followButton;
	public TextView honour;
}
