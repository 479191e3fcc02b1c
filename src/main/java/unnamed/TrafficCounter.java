package unnamed;

import com.aliyun.AliAppInfo;

public class TrafficCounter {
	
	private int rxCount0 = 0;
	private int txCount0 = 0;
	private int rxCount1 = 0;
	private int txCount1 = 0;
	private int contentLength;
	
	/**
	 * 网络类型为1时的接收字节数
	 */
	public int getRxCount1() {
		return rxCount1;
	}
	
	public void addRxCount(long count){
		if(AliAppInfo.getInstance().getNetworkType() == 0){
			this.rxCount0 += count;
		}else if(AliAppInfo.getInstance().getNetworkType() == 1){
			this.rxCount1 += count;
		}
	}
	

	/**
	 * 网络类型为1时的发出字节数
	 */
	public int getTxCount1() {
		return txCount1;
	}
	
	public void addTxCount(long count){
		if(AliAppInfo.getInstance().getNetworkType() == 0){
			this.txCount0 += count;
		}else if(AliAppInfo.getInstance().getNetworkType() == 1){
			this.txCount1 += count;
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
	public int getRxCount0() {
		return rxCount0;
	}

	/**
	 * 网络类型为0时的发出字节数
	 */
	public int getTxCount0() {
		return txCount0;
	}
	
	
}
