package unnamed;

import com.aliyun.AliAppInfo;

/**
 * Clears the shared app cache off the main thread.
 */
class AppInitThread extends Thread {

    final BaseApplication app;

    AppInitThread(BaseApplication baseapplication) {
        super();
        app = baseapplication;
    }

    public void run() {
        AliAppInfo.getInstance().clearCache(app.getApplicationContext());
    }
}
