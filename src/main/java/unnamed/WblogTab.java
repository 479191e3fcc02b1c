/*
 * Tab of Microblog items fetched by getReferWeibos for the user's uid, 20 at a time. The last
 * loaded post's mid is the cursor. Rows are WblogView instances, and a click opens the post's
 * detail screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.controller.MessageActivity;
import com.aliyun.cynolia.controller.WblogInfoActivity;
import com.aliyun.cynolia.view.WblogView;

import java.util.List;

import org.json.JSONException;

public class WblogTab extends MessageTab {

	final MessageActivity messageActivity;

	public WblogTab(MessageActivity activity)
	{
		super(activity);
		this.messageActivity=activity;
	}

	@Override
	public synchronized View createView(int position, View convertView)
	{
		WblogView wblog;
		// Tag "1" keeps other tabs' rows from being reused here.
		if(convertView != null&&convertView.getTag().equals("1")){
			wblog=(WblogView)convertView;
		}else{
			wblog=WblogView.create(messageActivity);
			wblog.setTag("1");
		}

		wblog.bind((Microblog)items.get(position));
		return wblog;
    }

	@Override
	public List loadPage(LoadDirection loadType) throws JSONException
	{
		WeiboApi api = new WeiboApi();
		return api.getReferWeibos(AppState.user.getUid(), pageIndex, 20);
	}

	@Override
	public void resetPage()
	{
		// Example: a last item with mid 5012 gives pageIndex 5012; no items give 0.
		if(items!=null&&items.size()>0)
			pageIndex=((Microblog)items.get(items.size()-1)).getMid();
		else
			pageIndex=0;
	}

	@Override
	public void onItemClick(int position)
	{
		Intent i = new Intent(messageActivity, WblogInfoActivity.class);
		// The list header count is subtracted to get the index into items.
		Microblog wblog=(Microblog)items.get(position-
				MessageActivity.getMessageList(messageActivity).getHeaderViewsCount());
		i.putExtra("wblog", wblog);
		messageActivity.startActivity(i);
	}
}
