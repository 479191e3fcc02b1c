/*
 * Switches the message screen to the tab whose button was checked. The button's tag gives the tab
 * index, and the toolbar and right button are active only on tab 0. The adapter is pointed at the
 * new tab. Data is then refreshed if the tab has a pending count or nothing loaded; otherwise the
 * loaded items are shown from the top.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.MessageActivity;

public class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MessageActivity activity;
	
	public TabCheckListener(MessageActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// The tag must parse as an int; tag "1" selects getTabs()[1].
		MessageActivity.setSelectedTab(activity, Integer.parseInt(group.findViewById(checkedId).getTag().toString()));
		if(MessageActivity.getSelectedTab(activity)==0){
			AppState.notifier.clear();
			MessageActivity.getTabToolView(activity).setVisibility(View.VISIBLE);
			MessageActivity.getRightButton(activity).setBackgroundResource(R.drawable.tool_right_button);
			MessageActivity.getRightButton(activity).setClickable(true);
		}else{
			AppState.notifier.clear();
			MessageActivity.getTabToolView(activity).setVisibility(View.GONE);
			MessageActivity.getRightButton(activity).setBackgroundResource(R.drawable.tool_right);
			MessageActivity.getRightButton(activity).setClickable(false);
		}
		MessageActivity.getAdapter(activity).tab=MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)];
		MessageActivity.getAdapter(activity).notifyDataSetChanged();
		// Tab 0 keeps its count here; other tabs have theirs cleared after the refresh starts, and
		// broadcast "4" is sent.
		if(AppState.counts[MessageActivity.getSelectedTab(activity)]>0){
			//加载新数据
			MessageActivity.loadData(activity, LoadDirection.refresh);
			if(MessageActivity.getSelectedTab(activity)!=0)
				AppState.counts[MessageActivity.getSelectedTab(activity)]=0;
			Intent intent=new Intent("4");
			activity.sendBroadcast(intent);
		}else if(MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items==null||
				MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items.size()==0){
			MessageActivity.loadData(activity, LoadDirection.refresh);
		}else{
			//显示现有数据
			MessageActivity.showData(activity, LoadDirection.refresh,
					MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items.size()>0?TaskResult.lastData:TaskResult.noData,
					MessageActivity.getTabs(activity)[MessageActivity.getSelectedTab(activity)].items);
			MessageActivity.getMessageList(activity).setSelection(0);
		}
	}
}
