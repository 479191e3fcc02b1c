package unnamed;

import android.util.Log;

import com.aliyun.AliAppInfo;

public class AppLog {
	/**
	 * Logs only when AliAppInfo.getInstance().isDebug() is true; the tag comes from AliAppInfo.getInstance().config.packageName.
	 */
	public static void i(String msg){
		if(AliAppInfo.getInstance().isDebug())
			Log.i(AliAppInfo.getInstance().config.packageName, msg);
	}
	public static void e(String msg){
		if(AliAppInfo.getInstance().isDebug())
			Log.e(AliAppInfo.getInstance().config.packageName, msg);
	}
}
