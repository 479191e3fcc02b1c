/*
 * Captures the connection type and device fields once, at construction. The type comes from the
 * active network and stays -1 when there is none. The device id falls back to InstallationId when
 * reading it throws a SecurityException.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The device and its connection as the statistics and the feedback report them.
 */
public class NetworkState {
	/** 0 mobile, 1 Wi-Fi, -1 no connection. */
	public int networkType = -1;
	public String imei;
	public String deviceName = Build.MODEL;
	public String frameworkVersion = Build.VERSION.RELEASE;
	public String basebandVersion = Build.getRadioVersion();
	public String kernelVersion = System.getProperty("os.version");

	public NetworkState(Context context) {
		NetworkInfo active = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (active != null)
			networkType = active.getType();
		try {
			imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			imei = InstallationId.getInstallationId(context);
		}
	}
}
