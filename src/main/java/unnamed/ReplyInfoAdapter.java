package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ReplyInfoActivity;
import com.aliyun.cynolia.view.ThreadInfoView;

import java.util.List;

public class ReplyInfoAdapter extends BaseAdapter {

	List items;
	final ReplyInfoActivity activity;

	public ReplyInfoAdapter(ReplyInfoActivity activity) {
		this.activity = activity;
	}

	public Post getItem(int i) {
		// getItem returns null when items is null, but getView would then fail on post.getFloor().
		return items != null ? (Post) items.get(i) : null;
	}

	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public long getItemId(int i) {
		// All rows share id 0.
		return 0L;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		Post post = getItem(i);
		if (view == null) {
			view = ThreadInfoView.create(activity);
			// The icon tag is set only when the view is created in browse mode 0; recycled views
			// always get it.
			if (AppState.browseType == 0) {
				android.view.View view1 = view.findViewById(R.id.icon);
				view1.setVisibility(View.GONE);
				view1.setTag(Integer.valueOf(i));
			}
		} else {
			android.view.View view2 = view.findViewById(R.id.icon);
			view2.setTag(Integer.valueOf(i));
		}
		((ThreadInfoView) view).bindReply(post, post.getFloor());
		return view;
	}
}
