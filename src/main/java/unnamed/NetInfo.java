package unnamed;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The current network: its type (0 mobile, 1 Wi-Fi, -1 none), this device's address and the
 * traffic counted on it.
 */
public class NetInfo {
	public String ip;
	private int networkType = -1;
	private TrafficCounter traffic = new TrafficCounter();

	public void setNetworkType(Integer type) {
		networkType = type == null ? -1 : type;
	}

	public int getNetworkType() {
		return networkType;
	}

	/**
	 * Reads the first IPv4 address that is not a loopback one.
	 */
	public void refresh() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						ip = address.getHostAddress();
						return;
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public TrafficCounter getTraffic() {
		return traffic;
	}

	@Override
	public String toString() {
		return ip;
	}
}
