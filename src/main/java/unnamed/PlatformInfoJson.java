/*
 * Snapshot of device and system details taken at construction from the AliAppInfo singleton and
 * the Build class, used as platform_info in uploads.
 */
package unnamed;

import android.os.Build;

import com.aliyun.AliAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformInfoJson extends JSONObject {
  public PlatformInfoJson() {
    try {
      // system holds the Java VM name property, not the Android release.
      put("system", System.getProperty("java.vm.name"));
      put("device_name", AliAppInfo.getInstance().networkState.deviceName);
      // Build.CPU_ABI is the primary ABI string, such as armeabi-v7a.
      put("cpu", Build.CPU_ABI);
      put("ip", AliAppInfo.getInstance().netInfo.ip);
      put("memory", AliAppInfo.getInstance().deviceInfo.getMemoryTotal());
      put("screen_resolution", AliAppInfo.getInstance().deviceInfo.screenSize);
      put("imei", AliAppInfo.getInstance().networkState.imei);
      put("framework_version", AliAppInfo.getInstance().networkState.frameworkVersion);
      put("baseband_version", AliAppInfo.getInstance().networkState.basebandVersion);
      put("kernel_version", AliAppInfo.getInstance().networkState.kernelVersion);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
