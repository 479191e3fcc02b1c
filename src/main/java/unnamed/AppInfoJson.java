/*
 * JSON object carrying the app name and the configured version name; any failure while filling it
 * is only printed.
 */
package unnamed;

import com.aliyun.AliAppInfo;

import org.json.JSONObject;

public class AppInfoJson extends JSONObject {

  public AppInfoJson() {
    try {
      put("app_name", AppConstants.appName);
      put("app_version", AliAppInfo.getInstance().config.versionName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
