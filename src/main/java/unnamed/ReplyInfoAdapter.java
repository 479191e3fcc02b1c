/*
 * Adapter for a thread's posts, where each row is a ThreadInfoView bound to the post and its floor
 * number. In browse mode 0, newly built rows hide their icon view. Rows tag the icon with the
 * current position, and recycled rows get the tag again.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ReplyInfoActivity;
import com.aliyun.cynolia.view.ThreadInfoView;

import java.util.List;

public class ReplyInfoAdapter extends BaseAdapter {

	/**
	 * Package-private and null until set elsewhere; getItem and getCount treat null as empty.
	 */
	List items;
	final ReplyInfoActivity activity;

	public ReplyInfoAdapter(ReplyInfoActivity activity) {
		this.activity = activity;
	}

	public Post getItem(int position) {
		return items != null ? (Post) items.get(position) : null;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View view, ViewGroup parent) {
		Post post = getItem(position);
		if (view == null) {
			view = ThreadInfoView.create(activity);
			if (AppState.browseType == 0) {
				View icon = view.findViewById(R.id.icon);
				icon.setVisibility(View.GONE);
				icon.setTag(Integer.valueOf(position));
			}
		} else {
			View icon = view.findViewById(R.id.icon);
			icon.setTag(Integer.valueOf(position));
		}
		((ThreadInfoView) view).bindReply(post, post.getFloor());
		return view;
	}
}
