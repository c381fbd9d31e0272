/*
 * Writes Group_Type rows, each linking a GroupID to a TransportID, in SQLite and counts them.
 * open() must be called first because it sets database, and close() afterwards. CreateTable
 * creates the table only when the helper reports it missing.
 */
package com.velnonex.iThong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class Group_TypeDataSource {
	// Database fields
	SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String CtreateTable = "CREATE TABLE  Group_Type"
			+ " (ID INTEGER PRIMARY KEY, GroupID INTEGER, TransportID INTEGER)";

	public Group_TypeDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
		// Sets the helper's static DATABASE_CREATE, which every data source shares, to this
		// table's statement.
		MySQLiteHelper.DATABASE_CREATE = CtreateTable;
	}

	public void open() throws SQLException {
		try {
			database = dbHelper.getWritableDatabase();
		}catch (Exception e) {}
	}
	
	public void CreateTable() throws SQLException {
		try {
			if(!dbHelper.isTableExists(database, "Group_Type"))
				database.execSQL(CtreateTable);
		}catch(Exception e){}
	}

	public void close() {
		dbHelper.close();
	}
	
	public void AddGroup_Type(Group_Type _Group_Type){
	    // Deleting by ID before inserting makes repeated adds of the same ID replace the row.
	    Delete(_Group_Type.ID);
	    
	    ContentValues values = new ContentValues();
	    values.put("ID", _Group_Type.ID);
	    values.put("GroupID", _Group_Type.GroupID);
	    values.put("TransportID", _Group_Type.TransportID);
	    database.insert("Group_Type", null, values);
	}
	
	public void Delete(int _id)
	{
	    database.delete("Group_Type", "ID = " + _id, null);
	}
	
	public void Delete()
	{
	    database.delete("Group_Type", null, null);
	}
	
	public int Total() {
		Cursor cursor = database.rawQuery(
				"select count(*) from Group_Type", null);
		// count(*) yields exactly one row, giving 0 for an empty table.
		cursor.moveToFirst();
		int total = cursor.getInt(0);
		cursor.close();
		return total;
	}
}
