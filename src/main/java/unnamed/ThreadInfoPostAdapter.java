/*
 * Feeds the thread page's post list: each row is a ThreadInfoView bound to a Post and a floor
 * number worked out from the page number and sort order at 20 posts per page. Click and content
 * listeners go only on newly created rows, while position tags are reset on every bind, so
 * recycled rows report their current position to the activity.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadInfoActivity;
import com.aliyun.cynolia.view.ThreadInfoView;
import com.cynolia.ui.view.PwMultipartTextView;

import java.util.List;

public class ThreadInfoPostAdapter extends BaseAdapter {
	final ThreadInfoActivity activity;
	
	public ThreadInfoPostAdapter(ThreadInfoActivity activity){
		this.activity = activity;
	}
	
	/**
	 * Null until assigned; getItem then returns null and getCount returns 0.
	 */
	public List items;

	@Override
	public Post getItem(int position) {
		return items == null ? null : (Post) items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Post item = getItem(position);
		
		ThreadInfoView itemView = null;
		PwMultipartTextView txt_content = null;
		if(convertView == null){
			itemView = ThreadInfoView.create(activity);
			//绑定点击事件
			if(AppState.browseType == 0){
				itemView.findViewById(R.id.icon).setOnClickListener(activity);
				itemView.findViewById(R.id.icon).setTag(position);
			}
			
			txt_content = (PwMultipartTextView)itemView.findViewById(R.id.txt_content);
			// The activity is set as the content listener only once per created view; recycled
			// views keep it.
			txt_content.setListener(activity);
		}
		else{
			itemView = (ThreadInfoView)convertView;
			
			if(AppState.browseType == 0)
				itemView.findViewById(R.id.icon).setTag(position);
			txt_content = (PwMultipartTextView)itemView.findViewById(R.id.txt_content);
		}
		
		// The tag is refreshed on every bind, because a recycled view still holds its old
		// position.
		txt_content.setTag(position);
		if(ThreadInfoActivity.isDescOrder(activity)){//倒序
			// Descending: counts[0] minus the posts on earlier pages minus the position; for
			// example, counts[0]=45, page 2, position 3 gives 45-20-3=22.
			ThreadInfoActivity.setFloor(activity, ((ThreadInfoActivity.getCounts(activity)[0] - (ThreadInfoActivity.getPageNumber(activity) - 1) * 20) - position));
			// A floor of 0 or below is mapped by -floor+2, so 0 becomes 2 and -1 becomes 3.
			if(ThreadInfoActivity.getFloor(activity) <= 0)
				ThreadInfoActivity.setFloor(activity, -ThreadInfoActivity.getFloor(activity) + 2);
			
			itemView.bindReply(item, ThreadInfoActivity.getFloor(activity));
		}
		else{
			// Ascending: page 2, position 3 gives 20+3+1=24.
			ThreadInfoActivity.setFloor(activity, ((ThreadInfoActivity.getPageNumber(activity) - 1) * 20) + position + 1);
			itemView.bindReply(item, ThreadInfoActivity.getFloor(activity));
		}
		return itemView;
	}
}
