/*
 * Per-network counter record: a JSON object with pv and, when flow is tracked, upflow and
 * downflow, each starting at zero.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// business
// |
// +--custom_var
public class BusinessDataJson extends JSONObject {
  public BusinessDataJson(boolean needflow) {
    try {
      put("pv", 0);
      if (needflow) {
        put("upflow", 0);
        put("downflow", 0);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Zeroes every key except _id, so the row id survives and the counters restart after a flush;
   * custom keys added later are zeroed too.
   */
  public void resetValues() {
    Iterator<String> it = this.keys();
    while (it.hasNext()) {
      String key = it.next();
      if (!key.equals("_id")) {
        try {
          this.put(key, 0);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
