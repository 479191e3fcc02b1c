/*
 * Collects the carrier name, operator code and network type from the AliAppInfo device info into
 * one JSON object, used as operator_info by both upload payloads.
 */
package unnamed;

import com.aliyun.AliAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorInfoJson extends JSONObject {
	public OperatorInfoJson() {
		try {
			put("operator_name", AliAppInfo.getInstance().deviceInfo.networkOperatorName);
			put("operator_code", AliAppInfo.getInstance().deviceInfo.networkOperator);
			put("operator_network_type", AliAppInfo.getInstance().deviceInfo.networkType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
