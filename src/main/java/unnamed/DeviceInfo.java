/*
 * Records the telephony network details and the screen size in pixels when it is built, and reads
 * the total memory from /proc/meminfo on demand.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceInfo{
	
	public String networkOperatorName;
	public String networkOperator;
	public int  networkType;
	public String screenSize;

	private DeviceInfo() {


	}
	/**
	 * Needs a Context that provides telephony and window services; screenSize reads as width x
	 * height, for example 1080x1920.
	 */
	public DeviceInfo(Context context) {
		readNetworkInfo(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenSize = metrics.widthPixels + "x"
                + metrics.heightPixels;
	}
	
	
	/**
	 * The first line of /proc/meminfo is read as kB and multiplied by 1024 as a long; returns "0"
	 * on an IOException.
	 */
	public String getMemoryTotal() {
        long memoryTotal = 0;

        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // The first line looks like "MemTotal: 2048 kB", so token 1 is the kB value; 2048
            // becomes 2097152.
            memoryTotal = Integer.valueOf(
            		br.readLine().split("\\s+")[1]).intValue()*1024L;
            br.close();
        } catch (IOException e) {

        }

        return String.valueOf(memoryTotal);
    }
	
	/**
	 * The values are copied straight from TelephonyManager; networkType is its integer
	 * network-type constant.
	 */
	public void readNetworkInfo(Context context) {
		 TelephonyManager t = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		 this.networkOperatorName = t.getNetworkOperatorName();
		 this.networkOperator = t.getNetworkOperator();
		 this.networkType = t.getNetworkType();
	}
}
