/*
 * Builds the two upload payloads: an app_stats payload wrapping the app info, and an error-log
 * payload typed by its report. Both carry the IMEI plus newly built operator and platform info, so
 * each construction reads device state again.
 */
package unnamed;

import com.aliyun.AliAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsPayloadJson extends JSONObject {

  public StatsPayloadJson(AppInfoJson appInfo) {
    try {
      put("type", "app_stats");
      put("imei", AliAppInfo.getInstance().networkState.imei);
      put("operator_info", new OperatorInfoJson());
      put("platform_info", new PlatformInfoJson());
      put("app_info", appInfo);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public StatsPayloadJson(ErrorReport errorReport) {
    try {
      put("type", errorReport.type);
      put("imei", AliAppInfo.getInstance().networkState.imei);
      put("operator_info", new OperatorInfoJson());
      put("platform_info", new PlatformInfoJson());
      // Only the log payload records the current network type.
      put("network_type", AliAppInfo.getInstance().networkState.networkType);
      put("log_info", new LogInfoJson(errorReport));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
