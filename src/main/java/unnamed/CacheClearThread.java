/*
 * Clears the shared AliAppInfo cache on this thread, using the application context of the given
 * app.
 */
package unnamed;

import com.aliyun.AliAppInfo;

class CacheClearThread extends Thread {

    final BaseApplication app;

    CacheClearThread(BaseApplication app) {
        this.app = app;
    }

    public void run() {
        AliAppInfo.getInstance().clearCache(app.getApplicationContext());
    }
}
