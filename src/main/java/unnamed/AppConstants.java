package unnamed;

/**
 * The app's settings. CynoliaApp sets most of them from the string resources when it starts; the
 * preference-file names all name the one file called appName.
 */
public class AppConstants {
	public static String appName;
	public static String PREFS_NAME;
	public static String PREFERENCES_NAME;
	public static String appLabel;
	/** The forum API address every HttpHelper request goes to. */
	public static String serverApi;
	public static Float serverVersion;
	/** The key HttpHelper signs each request with. */
	public static String key;
	public static String sid;
	public static String webBid;
	public static String webSid;
	public static String appType = "android";
	/** The host of serverApi. */
	public static String serverHost;
	public static String feedbackUrl = "http://stats.example/phonetjApp/?g=Home&m=Feedback&a=setDataApi";
}
