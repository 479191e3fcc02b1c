package unnamed;

import android.util.Log;

import com.aliyun.AliAppInfo;

public class AppLog {
	/**
	 * Logs only when AliAppInfo.a().e() is true; the tag comes from AliAppInfo.a().d.b.
	 */
	public static void i(String msg){
		if(AliAppInfo.a().e())
			Log.i(AliAppInfo.a().d.b, msg);
	}
	public static void e2(String msg){
		if(AliAppInfo.a().e())
			Log.e(AliAppInfo.a().d.b, msg);
	}
}
