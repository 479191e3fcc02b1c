/*
 * Reads profile rows back as nested StatsProfileJson objects: the wifi and mobile columns hold
 * business-row ids that are expanded into full counter objects, while offline is reduced to its pv
 * alone.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONException;

public class ProfileDbHelper extends StatsDbHelper {

	public static long defaultId = -1;

	public ProfileDbHelper(Context context) {
		super(context, "profile");
	}


	@Override
	public StatsProfileJson readRow(Cursor cursor) {
		StatsProfileJson json = new StatsProfileJson();
		String names[] = cursor.getColumnNames();
		// A separate helper reads the business table so each referenced id can be looked up while
		// this cursor is still open.
		BusinessDbHelper business = new BusinessDbHelper(context);
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals("_id"))
				continue;
			try {
				if (names[i].equals("wifi") || names[i].equals("mobile")) {
					// findFirst with "_id=<column value>" returns the business row the profile
					// points to, e.g. wifi=2 pulls business row 2.
					BusinessDataJson businessJson = (BusinessDataJson) business.findFirst("_id=" + cursor.getString(i));
					json.put(names[i], businessJson);
				}else if(names[i].equals("offline")){
					BusinessDataJson offlineJson=new BusinessDataJson(false);
					// getPv returns -1 when the id matches no row, and that -1 is then placed as
					// the offline pv.
					int pv=business.getPv("_id=" + cursor.getString(i));
					offlineJson.put("pv", pv);
					json.put(names[i], offlineJson);
				} else {
					json.put(names[i], cursor.getString(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

}
