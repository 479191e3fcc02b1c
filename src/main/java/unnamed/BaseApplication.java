/*
 * Sets up process-wide services when the application starts. It registers one broadcast receiver
 * for connectivity changes, progress and network-error actions, the package-scoped exception and
 * URL-click actions, and any actions from getActions. It starts a background looper thread for
 * exception work and installs CrashHandler around the previous default handler. It also publishes
 * itself as handler, image provider and listener on the shared app-info singleton. onTerminate
 * unregisters the receiver and starts a cache-clearing thread.
 */
package unnamed;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;

import com.aliyun.AliAppInfo;

public abstract class BaseApplication extends Application implements ActionReceiver,AppEventListener,ImageProvider {

	HandlerThread exceptionThread;
	Handler exceptionHandler;
	
    private NetworkStatusReceiver receiver;

	@Override
	public void onCreate()
	{
		super.onCreate();
		AliAppInfo.getInstance().init(this);
		receiver = new NetworkStatusReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.android.broadcasttest.SHOW_PROGRESS");
		filter.addAction("com.android.broadcasttest.HIDE_PROGRESS");
		filter.addAction("com.android.broadcasttest.NO_NETWORK");
		filter.addAction("com.android.broadcasttest.NETWORK_UNKNWNHOST");
		filter.addAction("com.android.broadcasttest.NETWORK_UNREACHABLE");
		filter.addAction("com.android.broadcasttest.NETWORK_CONNECTTIMEOUT");
		filter.addAction(AliAppInfo.getInstance().config.packageName+".EXCEPTION");
		filter.addAction(AliAppInfo.getInstance().config.packageName+".URL_CLICK");
		// A null array from getActions adds no extra actions; any it returns are added after the
		// built-in ones.
		String[] actions=getActions();
		if(actions!=null){
			for(String action:actions)
				filter.addAction(action);
		}
		registerReceiver(receiver,filter);
		exceptionThread=new HandlerThread("ali_exception");
		exceptionThread.start();
		exceptionHandler=new Handler(exceptionThread.getLooper());
		// The previous default handler is handed to CrashHandler before it is replaced.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
		AliAppInfo.getInstance().handler=this;
		AliAppInfo.getInstance().imageProvider=this;
		AliAppInfo.getInstance().listener=this;
		ConnectivityManager cm=(ConnectivityManager)getSystemService(Application.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo=cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and the network type is
		// then set to null.
		if(netInfo!=null){
			AliAppInfo.getInstance().setNetworkType(netInfo.getType());				
			AliAppInfo.getInstance().netInfo.refresh();
		}else{
			AliAppInfo.getInstance().setNetworkType(null);
		}
	}
	
	@Override
	public void onTerminate()
	{
		super.onTerminate();
		unregisterReceiver(receiver);
		new CacheClearThread(this).start();
	}
	
}
