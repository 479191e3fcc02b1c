/*
 * For messages whose arg1 is 1, shows the start date of the traffic period and resets the six
 * mobile and Wi-Fi send, receive and total labels to 0.0 K. Any other message goes only to the
 * base Handler.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.DataActivity;

//处理流量状态更新
public class DataUpdateHandler extends Handler{
	
	final DataActivity activity;
	
	public DataUpdateHandler(DataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.arg1 == 1) {
			SharedPreferences pref = activity.getSharedPreferences(
					AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
			// The start comes from the "start_data" preference; if it was never saved, the default
			// 0 is formatted as the start of the epoch.
			DataActivity.getDateView(activity).setText(DataActivity.getDateFormat(activity).format(pref.getLong("start_data", 0)) + " 至今,已使用"
					+ 0.0 + " K");
			((TextView)(activity.findViewById(R.id.mobile_send))).setText("    发送                   0.0 K");
			((TextView)(activity.findViewById(R.id.mobile_revice))).setText("    接收                   0.0 K");
			((TextView)(activity.findViewById(R.id.mobile_all))).setText("    总共                   0.0 K");
			((TextView)(activity.findViewById(R.id.wifi_send))).setText("    发送                   0.0 K");
			((TextView)(activity.findViewById(R.id.wifi_revice))).setText("    接收                   0.0 K");
			((TextView)(activity.findViewById(R.id.wifi_all))).setText("    总共                   0.0 K");
		}
	}
}
