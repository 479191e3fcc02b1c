package unnamed;

/**
 * Images downloaded and their bytes, on Wi-Fi and on mobile.
 */
public class ImageDownloadStats {
	public int wifiCount;
	public long wifiBytes;
	public int mobileCount;
	public long mobileBytes;
}
