/*
 * Counts bytes received and sent, split by whether the current network is mobile or Wi-Fi.
 */
package unnamed;

import android.net.ConnectivityManager;

import com.aliyun.AliAppInfo;

public class TrafficCounter {
	
	private int mobileRxCount = 0;
	private int mobileTxCount = 0;
	private int wifiRxCount = 0;
	private int wifiTxCount = 0;
	private int contentLength;
	
	/**
	 * 网络类型为1时的接收字节数
	 */
	public int getWifiRxCount() {
		return wifiRxCount;
	}
	
	/**
	 * The network type is read on each call. Example: addRxCount(512) on Wi-Fi adds 512 to
	 * wifiRxCount. On any other type, such as Ethernet, no counter changes.
	 */
	public void addRxCount(long count){
		if(AliAppInfo.getInstance().getNetworkType() == ConnectivityManager.TYPE_MOBILE){
			this.mobileRxCount += count;
		}else if(AliAppInfo.getInstance().getNetworkType() == ConnectivityManager.TYPE_WIFI){
			this.wifiRxCount += count;
		}
	}
	

	/**
	 * 网络类型为1时的发出字节数
	 */
	public int getWifiTxCount() {
		return wifiTxCount;
	}
	
	/**
	 * Same split as addRxCount, applied to sent bytes.
	 */
	public void addTxCount(long count){
		if(AliAppInfo.getInstance().getNetworkType() == ConnectivityManager.TYPE_MOBILE){
			this.mobileTxCount += count;
		}else if(AliAppInfo.getInstance().getNetworkType() == ConnectivityManager.TYPE_WIFI){
			this.wifiTxCount += count;
		}
	}

	/**
	 * The announced length of the download under way, -1 when the server gives none; its bytes are
	 * counted as they are read.
	 */
	public void setContentLength(int length) {
		this.contentLength = length;
	}

	/**
	 * 网络类型为0时的接收字节数
	 */
	public int getMobileRxCount() {
		return mobileRxCount;
	}

	/**
	 * 网络类型为0时的发出字节数
	 */
	public int getMobileTxCount() {
		return mobileTxCount;
	}
	
	
}
