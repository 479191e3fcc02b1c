/*
 * Wraps an ErrorReport's time and message as the create_time and exception fields of the log_info
 * section.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInfoJson extends JSONObject {
  public LogInfoJson(ErrorReport report) {
    try {
      put("create_time", report.time);
      put("exception", report.message);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
