/*
 * Process-wide collector of page-view and traffic counters. On first use it inserts three fresh
 * business rows for wifi, mobile and offline plus one profile row pointing to them, then keeps
 * in-memory counters that countPageView and the put methods increment. flushStats adds those
 * deltas to the stored rows and zeroes the in-memory copies, and sendStats uploads every stored
 * profile with device info, sends pending error logs, and clears the tables after a successful
 * upload. flushStats must run before sendStats for the latest counts to be included.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.aliyun.AliAppInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class StatsManager {
  /**
   * Created lazily by getInstance and kept for the life of the process.
   */
  private static StatsManager instance;
  private ProfileDbHelper profileDb;
  private BusinessDbHelper businessDb;

  private BusinessDataJson wifiData = new BusinessDataJson(true);
  private BusinessDataJson mobileData = new BusinessDataJson(true);
  private BusinessDataJson offlineData = new BusinessDataJson(false);
  /**
   * Links the three counter objects so insertRow on the profile stores their ids; start_time comes
   * from the config and end_time starts as "0".
   */
  private StatsProfileJson profile = new StatsProfileJson(String.valueOf(AliAppInfo
      .getInstance().config.startTime), "0", wifiData, mobileData, offlineData);

  private AppInfoJson appInfo = new AppInfoJson();
  /**
   * Optional; when null, custom keys held in memory simply replace the stored values during a
   * flush.
   */
  private ValueMerger merger;

  /**
   * The first caller's context is the one both database helpers keep; contexts passed later are
   * ignored.
   */
  public static StatsManager getInstance(Context context) {
    if (instance == null) {
      instance = new StatsManager(context);
    }
    return instance;
  }

  private StatsManager(Context context) {
    profileDb = new ProfileDbHelper(context);
    businessDb = new BusinessDbHelper(context);
    // Order matters: the business rows are inserted first so each has an _id before the profile
    // row stores those ids in its wifi, mobile and offline columns. Each new StatsManager
    // therefore starts a new profile session.
    try {
      businessDb.insertRow(wifiData);
      businessDb.insertRow(mobileData);
      businessDb.insertRow(offlineData);
      profileDb.insertRow(profile);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private String buildVerifyToken(long time) {
    // Encodes token, time and secret together, tying the verify value to the time parameter sent
    // in the same request.
    return PasswordEncoder.encode("YOUR_STATS_TOKEN" + time + "YOUR_STATS_SECRET");
  }

  private void clearTables() {
    profileDb.deleteAll();
    businessDb.deleteAll();
  }

  private void sendLogFiles() {
    File dir = new File(AliAppInfo.getInstance().config.getLogDir());
    if (dir.exists()) {
      // Each file is read as one serialized ErrorReport; a file that fails to read or send is kept
      // and tried again on the next call.
      File logFiles[] = dir.listFiles();
      for (File logFile : logFiles) {
        Log.i("stats", "============log file, name:" + logFile.getName());
        try (FileInputStream fin = new FileInputStream(logFile);
            ObjectInputStream ois = new ObjectInputStream(fin)) {
          ErrorReport report = (ErrorReport) ois.readObject();

          // attach upload_time
          StatsPayloadJson log_info = new StatsPayloadJson(report);
          long time = System.currentTimeMillis();
          log_info.put("upload_time", time);
          Log.i("stats", "log_info:" + log_info.toString());

          String result = HttpClientUtil.request("http://stats.example/phonetjApp/?g=Home&m=Sitestatistics&a=setDataApi",
              new String[] {"stats", "time", "verify", "token"},
              new String[] {log_info.toString(), String.valueOf(time),
                  buildVerifyToken(time), "YOUR_STATS_TOKEN"}, true);

          // A non-null response counts as delivered and the file is deleted; null leaves it for a
          // later attempt.
          if (result != null) {
            Log.i("stats", "============log file send success!=========");
            logFile.delete();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Absent keys read as 0 so callers can increment without first setting the key.
   */
  public Object getWifiValue(String key) throws JSONException {
    if (!wifiData.has(key))
      return Integer.valueOf(0);
    return wifiData.get(key);
  }

  /**
   * Folds in-memory deltas into the stored rows: pv is added to the stored pv, upflow and downflow
   * are replaced by the traffic counter totals, and custom keys are replaced or merged. Each
   * in-memory object is reset only after its row is written. Example: stored wifi pv 5 plus 3 in
   * memory writes 8 and leaves 0 in memory.
   */
  public void flushStats() {
    try {
      profile.put("end_time", System.currentTimeMillis());
      profileDb.updateRow(profile);

      // offline data
      long oid = offlineData.getLong("_id");
      ContentValues values = new ContentValues();
      String whereEq = "_id=" + oid;
      // The offline row holds only pv, so it is summed through a ContentValues update; e.g. stored
      // 2 plus 4 pending writes 6.
      values.put("pv", businessDb.getPv(whereEq) + offlineData.getInt("pv"));
      businessDb.updateBusiness(values, whereEq);
      // 重置offlineData
      offlineData.resetValues();

      // wifi data
      long wifiId = wifiData.getLong("_id");
      whereEq = "_id=" + wifiId;
      // readRow reads every column as a string, so getInt on "pv" relies on JSONObject converting
      // the string.
      BusinessDataJson oldWifiData = (BusinessDataJson) businessDb.findFirst(whereEq);
      // readRow skips _id, so it is restored here for updateRow's WHERE clause.
      oldWifiData.put("_id", wifiId);
      Iterator<String> keys = wifiData.keys();
      String k;
      while (keys.hasNext()) {
        k = keys.next();
        if (!"_id".equals(k)) {
          // The traffic values are taken from the counter as totals, not deltas, so they overwrite
          // rather than add.
          if (k.equals("pv"))
            oldWifiData.put("pv", oldWifiData.getInt("pv") + wifiData.getInt("pv"));
          else if (k.equals("upflow"))
            oldWifiData.put("upflow",
                AliAppInfo.getInstance().getTrafficCounter().getWifiTxCount());
          else if (k.equals("downflow"))
            oldWifiData.put("downflow",
                AliAppInfo.getInstance().getTrafficCounter().getWifiRxCount());
          else if (merger == null)
            oldWifiData.put(k, wifiData.get(k));
          else
            oldWifiData.put(k,
                merger.mergeValue(k, oldWifiData.get(k), wifiData.get(k)));
        }
      }
      // Written before the reset, so a JSONException earlier in this block leaves the in-memory
      // counts for the next flush.
      businessDb.updateRow(oldWifiData);

      // 重置wifiData
      wifiData.resetValues();

      // mobile data
      long mobileId = mobileData.getLong("_id");
      whereEq = "_id=" + mobileId;
      BusinessDataJson oldMobileData = (BusinessDataJson) businessDb.findFirst(whereEq);
      // Restores _id as for wifi; the flow fields below take the mobile traffic counts.
      oldMobileData.put("_id", mobileId);
      keys = mobileData.keys();
      while (keys.hasNext()) {
        k = keys.next();
        if (!"_id".equals(k)) {
          if (k.equals("pv"))
            oldMobileData.put("pv", oldMobileData.getInt("pv") + mobileData.getInt("pv"));
          else if (k.equals("upflow"))
            oldMobileData.put("upflow",
                AliAppInfo.getInstance().getTrafficCounter().getMobileTxCount());
          else if (k.equals("downflow"))
            oldMobileData.put("downflow",
                AliAppInfo.getInstance().getTrafficCounter().getMobileRxCount());
          else if (merger == null)
            oldMobileData.put(k, mobileData.get(k));
          else
            oldMobileData.put(k,
                merger.mergeValue(k, oldMobileData.get(k), mobileData.get(k)));
        }
      }
      businessDb.updateRow(oldMobileData);
      // 重置mobileData
      mobileData.resetValues();
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void putWifiValue(String key, Object value) throws JSONException {
    // A key unknown both in memory and as a column gets a new column whose kind follows the value:
    // Integer, Double and String each get their matching column; any other type adds no column.
    if (!wifiData.has(key) && !businessDb.getColumnNames().contains(key)) {
      if (value instanceof Integer)
        businessDb.addIntegerColumn(key);
      else if (value instanceof Double)
        businessDb.addRealColumn(key);
      else if (value instanceof String)
        businessDb.addTextColumn(key);
    }
    wifiData.put(key, value);
  }

  public void setMerger(ValueMerger merger) {
    this.merger = merger;
  }

  public Object getMobileValue(String key) throws JSONException {
    if (!mobileData.has(key))
      return Integer.valueOf(0);
    return mobileData.get(key);
  }

  public void putMobileValue(String key, Object value) throws JSONException {
    // Mirrors putWifiValue for the mobile counters; both add columns to the same business table.
    if (!mobileData.has(key) && !businessDb.getColumnNames().contains(key)) {
      if (value instanceof Integer)
        businessDb.addIntegerColumn(key);
      else if (value instanceof Double)
        businessDb.addRealColumn(key);
      else if (value instanceof String)
        businessDb.addTextColumn(key);
    }
    mobileData.put(key, value);
  }

  /**
   * Only runs when networkType is above -1, that is, when not offline. Tables are cleared only
   * after the stats request succeeds. Log files are sent whatever the stats request returns.
   */
  public boolean sendStats() {
    try {
      if (AliAppInfo.getInstance().networkState.networkType > -1) {
        long time = System.currentTimeMillis();
        JSONArray apps = new JSONArray();
        // Every stored profile is sent, including earlier sessions not yet cleared, each expanded
        // with its business rows by ProfileDbHelper.readRow.
        List<StatsProfileJson> profiles = (List<StatsProfileJson>) profileDb.queryList(null);
        for (StatsProfileJson profile : profiles) {
          apps.put(profile);
        }
        // app_stats is replaced on each send, so the shared appInfo carries only the current
        // batch.
        appInfo.put("app_stats", apps);
        StatsPayloadJson stats = new StatsPayloadJson(appInfo);
        String url = "http://stats.example/phonetjApp/?g=Home&m=Sitestatistics&a=setDataApi";
        Log.i("stats", "send URL: " + url);
        Log.i("stats", "sendStatisticsInfo: " + stats.toString());
        // The time parameter is the same value used to build the verify token.
        String result = HttpClientUtil.request(
            url, new String[] {"stats", "time", "verify", "token"},
            new String[] {stats.toString(), String.valueOf(time),
                buildVerifyToken(time), "YOUR_STATS_TOKEN"}, true);

        sendLogFiles();
        if (result != null) {
          clearTables();
          return true;
        } else {
          return false;
        }
      }
    } catch (Exception e) {
      // Failures, network errors included, are printed only in debug builds and end in false.
      if (AliAppInfo.getInstance().isDebug()) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * networkType -1 counts as offline and 1 as wifi; every other value counts as mobile.
   */
  public void countPageView() {
    try {
      if (AliAppInfo.getInstance().networkState.networkType == -1) {
        // Offline pv is incremented directly; the cast holds because pv is stored as an Integer at
        // construction, on reset and by this increment.
        offlineData.put("pv", ((Integer) offlineData.get("pv")).intValue() + 1);
        Log.i("stats", "offline.pv=" + offlineData.get("pv"));
      } else if (AliAppInfo.getInstance().networkState.networkType == ConnectivityManager.TYPE_WIFI) {
        // Goes through the get and put helpers so a missing pv reads as 0 and gets a column if the
        // table lacks one.
        putWifiValue("pv", Integer.valueOf(((Integer) getWifiValue("pv")).intValue() + 1));
        Log.i("stats", "wifi.pv=" + getWifiValue("pv"));
      } else {
        putMobileValue("pv", Integer.valueOf(((Integer) getMobileValue("pv")).intValue() + 1));
        Log.i("stats", "mobile.pv=" + getMobileValue("pv"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * The names screens call before a reload or a new page: each counts as a page view.
   */
  public void clear() {
    countPageView();
  }

  public void reset() {
    countPageView();
  }

  public void notifyAction() {
    countPageView();
  }

  public void cancel() {
    countPageView();
  }

  /**
   * Fields set here travel in app_info on every later sendStats.
   */
  public void putAppInfo(String key, Object value) throws JSONException {
    appInfo.put(key, value);
  }

}
