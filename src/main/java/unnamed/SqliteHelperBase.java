/*
 * Base for table helpers that share one SQLite file, each bound to one table name. Every method
 * opens a writable database, works on it and closes it, so no connection is held between calls.
 * Subclasses override readRow to map the current cursor row to an object; findFirst and queryList
 * call it once per row. The add column methods extend the table with ALTER TABLE.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public abstract class SqliteHelperBase extends SQLiteOpenHelper {
	protected String tableName;

	public SqliteHelperBase(Context context, String tableName,int version) {
		// The database file name is fixed, so all subclasses share one file and differ only by
		// table.
		super(context, "cynolia.db", null, version);
		this.tableName = tableName;
	}

	public long update(ContentValues values,String whereClause)
	{
		SQLiteDatabase db = null;
		try {

			db = this.getWritableDatabase();

			// whereArgs is null, so whereClause must already hold literal values. The return value
			// is the number of rows changed.
			return db.update(tableName, values, whereClause, null);
		} finally {
			try {
				db.close();
				db = null;
			} catch (Exception ex) {

			}
		}
	}
	
	/**
	 * Default returns null, so lists and findFirst hold nulls unless a subclass maps the cursor
	 * row.
	 */
	public Object readRow(Cursor reader)
	{
		return null;
	}

	public List getColumnNames() {
		List names = new ArrayList<String>();

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query(tableName, null, null, null, "", "", "");

		if (cursor != null) {

			for (String s : cursor.getColumnNames()) {
				names.add(s);
			}
			cursor.close();

			cursor = null;
		} else {

			db.close();
			db = null;
			return null;
		}
		return names;
	}

	public void addTextColumn(String columnName) {
		// Table and column names are wrapped in single quotes and spliced into the SQL text, not
		// bound as arguments.
		execSql("ALTER TABLE '" + tableName + "' ADD '" + columnName
				+ "' TEXT;");
	}
	
	public void execute(String sql,Object[] args)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, args);
		db.close();
		db = null;
		
	}
	
	public long insert(String sql,Object[] args)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		SQLiteStatement stat = db.compileStatement(sql);
		if(args!=null)
		{
			for (int i = 0; i < args.length; i++) {
				// SQLite binding indexes start at 1, so args[i] binds to the (i + 1)th
				// placeholder.
				DatabaseUtils.bindObjectToProgram(stat, i + 1, args[i]);
			}
		}
		// Returns the new row's id.
		long result = stat.executeInsert();
		
		db.close();
		db = null;
		
		return result;
	}

	public void addIntegerColumn(String columnName) {
		execSql("ALTER TABLE '" + tableName + "' ADD '" + columnName
				+ "' INTEGER DEFAULT 0;");
	}

	public void addRealColumn(String columnName) {
		execSql("ALTER TABLE '" + tableName + "' ADD '" + columnName
				+ "' REAL DEFAULT 0;");
	}

	

	public Object findFirst(String whereClause) {
		Cursor reader = null;
		SQLiteDatabase db = null;
		Object result=null;
		try {

			db = this.getWritableDatabase();

			reader = db.query(tableName, null, whereClause, null, "", "", "");
			// Only the first matching row is read. With no match, findFirst returns null.
			if (reader.moveToNext()) {
				result=readRow(reader);
			}
		} finally {
			try {
				reader.close();
				reader = null;
			} catch (Exception ex) {

			}
			try {
				db.close();
				db = null;
			} catch (Exception ex) {

			}
		}
		return result;
	}
	
	public List queryList(String whereClause) {
		Cursor reader = null;
		SQLiteDatabase db = null;
		try {

			db = this.getWritableDatabase();

			reader = db.query(tableName, null, whereClause, null, "", "", "");
			List list=new ArrayList();
			while (reader.moveToNext()) {
				list.add(readRow(reader));
			}
			return list;
		} finally {
			try {
				reader.close();
				reader = null;
			} catch (Exception ex) {

			}
			try {
				db.close();
				db = null;
			} catch (Exception ex) {

			}
		}
		
	}

	
	public void execSql(String sql) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
		db.close();
	}

}
