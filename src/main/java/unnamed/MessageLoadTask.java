/*
 * Background load for the selected message tab. onPreExecute shows loading, fills an empty tab
 * from the per-user file cache and displays it at once, and on refresh resets pageIndex. doWork
 * fetches a page through the tab, saves non-empty refresh results back to the cache and grades the
 * result. onResult hides loading and shows the list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.aliyun.cynolia.controller.MessageActivity;

import java.util.List;

import org.json.JSONException;

public class MessageLoadTask extends AsyncLoadTask
{
	final MessageActivity activity;
	final LoadDirection loadType;

	public MessageLoadTask(MessageActivity activity,Context context,LoadDirection loadType)
	{
		super(context);	
		this.activity=activity;
		this.loadType=loadType;
	}
	
	@Override
	protected TaskResult doWork(Object... params)throws JSONException 
	{
		List list=
			MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].loadPage(loadType);
		// Hands the list to the base task so it is returned to onResult.
		setResult(list);
		if(loadType==LoadDirection.refresh&&list!=null&&list.size()>0){
			// The cache key is uid + "msg" + tab index, so uid 42 on tab 1 gives "42msg1";
			// onPreExecute reads the same key.
			ObjectFileStore.writeObject(list, 
				AppState.user.getUid()+"msg"+MessageActivity.getSelectedTab(activity));
		}
		// 20 or more items is success, 1 to 19 is lastData and 0 is noData. MessageListTab asks
		// for 100, so 50 messages there still count as success.
		return list.size()>=20?TaskResult.success:list.size()>0?TaskResult.lastData:TaskResult.noData;
	}

	@Override
	protected void onPreExecute()
	{ 
		activity.showLoading();

		// The cache is read only when the tab has nothing loaded, and resetPage then recomputes
		// paging from the cached items.
		if(MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items==null||
			MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items.size()<=0)
				{
					MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items=
						(List)ObjectFileStore.readObject(AppState.user.getUid()+"msg"+MessageActivity.getSelectedTab(activity));
					MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].resetPage();
					if(MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items!=null&&
							MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items.size()>0)
						MessageActivity.showData(activity, loadType, TaskResult.lastData, MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items);
					else
						MessageActivity.showData(activity, loadType, TaskResult.noData, MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items);
					MessageActivity.getAdapter(activity).notifyDataSetChanged();
				}
		// The reset comes after the cache step, so a refresh starts at 0 even when resetPage set a
		// cursor.
		if(loadType==LoadDirection.refresh){
			MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].pageIndex=0;
			if(MessageActivity.getSelectedTab(activity)==0){
				activity.sendBroadcast(new Intent("3"));
			}
		}
	}
	

	@Override
	protected void onResult(TaskResult result, Object data)
	{
		showResult(result,(List)data);
	}
	
	protected void showResult(TaskResult result, List list)
	{
		activity.hideLoading();
		activity.refreshViews();
		if(list!=null&&list.size()>0)
		{
			MessageActivity.showData(activity, loadType, result, list);
			//如果刷新数据，则焦点应该最上面
			if(loadType==LoadDirection.refresh){
				MessageActivity.getMessageList(activity).setSelection(0);
			}
		}
	}
}
