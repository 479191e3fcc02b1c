package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.aliyun.cynolia.CynoliaApp;

/**
 * Registered by CynoliaApp for screen on/off and connectivity: a connectivity change updates the
 * image size setting.
 */
public class ScreenReceiver extends BroadcastReceiver {
	private final CynoliaApp app;

	public ScreenReceiver(CynoliaApp app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			CynoliaApp.updateNetworkType(app);
	}
}
