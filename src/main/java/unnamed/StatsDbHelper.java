/*
 * Shared SQLite layer for the stats tables: one database at version 2 holding the profile and
 * business tables, with each helper bound to one table name. Rows travel as JSONObjects; insertRow
 * and updateRow build SQL from the object's keys, and nested JSONObjects are stored by their _id,
 * so a child must be inserted before a parent that refers to it. Upgrades drop and recreate the
 * tables, discarding stored counters.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsDbHelper extends SqliteHelperBase {
	/**
	 * Kept so subclasses can open other helpers, as the profile reader does for business rows.
	 */
	protected Context context;

	public StatsDbHelper(Context context, String table) {
		super(context, table, 2);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	private void createTables(SQLiteDatabase db) {
		String profileSql = "CREATE TABLE 'profile'('_id' INTEGER PRIMARY KEY,'start_time' TEXT NOT NULL,'end_time' TEXT,'wifi' INTEGER,'mobile' INTEGER,'offline' INTEGER);";
		db.execSQL(profileSql);
		// pv, upflow and downflow default to 0 so an insert naming only some columns still yields
		// counters.
		String businessSql = "CREATE TABLE 'business'('_id' INTEGER PRIMARY KEY,'pv' INTEGER DEFAULT 0,'upflow' INTEGER DEFAULT 0,'downflow' INTEGER DEFAULT 0);";
		db.execSQL(businessSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all data, including two tables that are no longer created
		// here.
		dropTables(db);
		createTables(db);
	}

	private void dropTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS 'profile';");
		db.execSQL("DROP TABLE IF EXISTS 'business';");
		db.execSQL("DROP TABLE IF EXISTS 'profile_data';");
		db.execSQL("DROP TABLE IF EXISTS 'network_data';");
	}

	/**
	 * Keys become column names in key iteration order, and the new row id is written back as _id
	 * so later updates and parent rows can refer to it. Example: a fresh {pv:0, upflow:0,
	 * downflow:0} in that order becomes INSERT INTO business (pv,upflow,downflow) VALUES (?,?,?);
	 * with args [0,0,0].
	 */
	public void insertRow(JSONObject json) throws JSONException {
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf.append("INSERT INTO ").append(tableName).append(" (");
		StringBuffer valueBuf = new StringBuffer();
		valueBuf.append(") VALUES (");
		ArrayList<Object> args = new ArrayList<Object>();
		Iterator<String> it = json.keys();
		while (it.hasNext()) {
			String key = it.next();
			sqlBuf.append(key);
			if (!key.equals("_id")) {
				valueBuf.append("?");
				if (it.hasNext()) {
					sqlBuf.append(",");
					valueBuf.append(",");
				}
			}

			// A nested object, such as wifi inside a profile, is stored as its _id, so it must
			// already have been inserted; getLong throws otherwise.
			if (json.get(key) instanceof JSONObject)
				args.add(((JSONObject) json.get(key)).getLong("_id"));
			else
				args.add(json.get(key));
		}
		valueBuf.append(");");
		long id = insert(sqlBuf.toString() + valueBuf.toString(), args.toArray());
		json.put("_id", id);
	}

	public void deleteAll() {
		execSql("DELETE FROM " + tableName);
	}
	/**
	 * Builds "UPDATE table SET k1=?,k2=? WHERE _id=N" from every key except _id, trimming the
	 * trailing comma before the WHERE clause is added.
	 */
	public void updateRow(JSONObject json) {
		StringBuffer sqlBuf = new StringBuffer();
		sqlBuf.append("UPDATE ").append(tableName).append(" SET ");
		ArrayList<Object> args = new ArrayList<Object>();
		Iterator<String> it = json.keys();
		do {
			if (!it.hasNext()) {
				break;
			}
			String key = it.next();
			if (!key.equals("_id")) {
				sqlBuf.append(key + "=?");
				sqlBuf.append(",");
				try {
					// Nested objects are written as their _id, matching insertRow.
					if (json.get(key) instanceof JSONObject) {
						args.add(((JSONObject) json.get(key)).get("_id"));
					} else {
						args.add(json.get(key));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} while (true);
		sqlBuf.deleteCharAt(sqlBuf.length() - 1);
		try {
			// When _id is absent the exception is printed and no WHERE clause is added, so the
			// update applies to every row of the table.
			long id = json.getLong("_id");
			sqlBuf.append(" WHERE _id=" + id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		execute(sqlBuf.toString(), args.toArray());
	}
}
