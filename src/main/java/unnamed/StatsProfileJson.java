/*
 * One profile session as JSON: start and end times plus the wifi, mobile and offline counter
 * objects.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

// profile
// |
// +--business(wifi,mobile)
public class StatsProfileJson extends JSONObject {

  /**
   * Empty form, filled column by column by ProfileDbHelper.readRow.
   */
  public StatsProfileJson() {
  }

  public StatsProfileJson(String start_time, String end_time,
      BusinessDataJson wifi, BusinessDataJson mobile,
      BusinessDataJson offline) {
    try {
      put("start_time", start_time);
      put("end_time", end_time);
      // The counter objects are stored by reference, so later changes to them show up here and
      // insertRow stores their ids.
      put("wifi", wifi);
      put("mobile", mobile);
      put("offline", offline);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
