/*
 * When the reset dialog is confirmed, blanks the traffic display through the activity's handler,
 * sets the reset flag in AppState, and saves the reset time and the current counters as baselines.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Message;

import com.aliyun.cynolia.controller.DataActivity;

import java.util.Date;

//处理确认流量统计页面信息重置对话框事件
public class DataResetConfirmListener implements DialogInterface.OnClickListener{
	
	final DataActivity activity;
	
	public DataResetConfirmListener(DataActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		Message msg = new Message();
		// arg1 of 1 is the value DataUpdateHandler acts on to zero the shown figures.
		msg.arg1 = 1;
		DataActivity.getUpdateHandler(activity).sendMessage(msg);
		
		AppState.dataReset = true;
		SharedPreferences pref = activity.getSharedPreferences(
				AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		
		// Counters are stored negated, so a mobile send count of 5000 is saved as -5000.0. commit
		// writes at once, and these key spellings must match wherever the values are read.
		editor.putLong("start_data", new Date().getTime())
				.putFloat("data_mobile_send", DataActivity.getDataStats(activity).getMobileTxCount() * -1.0F)
				.putFloat("data_mobile_revice", DataActivity.getDataStats(activity).getMobileRxCount() * -1.0F)
				.putFloat("data_wifi_send", DataActivity.getDataStats(activity).getWifiTxCount() * -1.0F)
				.putFloat("data_wifi_revice", DataActivity.getDataStats(activity).getWifiRxCount() * -1.0F).commit();
		
		dialog.dismiss();
	}
	
}
