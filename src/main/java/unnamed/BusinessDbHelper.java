/*
 * Data access for the business table, where each row holds one network's counters: readRow turns a
 * cursor row into a BusinessDataJson, updateBusiness writes column values for a where clause, and
 * getPv reads one pv count.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;

public class BusinessDbHelper extends StatsDbHelper {

	public BusinessDbHelper(Context context) {
		super(context, "business");
	}

	@Override
	public BusinessDataJson readRow(Cursor cursor) {
		// Starts with pv, upflow and downflow at 0 so they exist even if a column is absent; each
		// non-_id column then overwrites its key with a string value, so numbers come back as
		// strings.
		BusinessDataJson json = new BusinessDataJson(true);
		String names[] = cursor.getColumnNames();
		for (int i = 0; i < names.length; i++) {
			if (!names[i].equals("_id"))
				try {
					json.put(names[i], cursor.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}

		return json;
	}

	public void updateBusiness(ContentValues values, String whereEq) {
		update(values, whereEq);
	}

	/**
	 * Returns -1 when no cursor is returned or no row matches.
	 */
	public int getPv(String whereEq) {
		int pv = -1;
		SQLiteDatabase db = getWritableDatabase();
		// whereEq is used as the raw selection, e.g. "_id=3"; only the first matching row's pv is
		// read.
		Cursor cursor = db.query("business", null, whereEq, null, "", "", "");
		if (cursor != null) {
			if (cursor.moveToNext())
				pv = cursor.getInt(cursor.getColumnIndex("pv"));
			cursor.close();
		}
		db.close();
		return pv;
	}
}
