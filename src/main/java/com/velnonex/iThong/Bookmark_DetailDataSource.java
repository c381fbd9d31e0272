/*
 * Stores Bookmark_Detail rows in SQLite and reads them back per Violation_ID, along with a row
 * count and the newest LastUpdated value. open() must run before the other methods because it sets
 * database, and close() releases the helper afterwards. AddBookmark_Detail deletes any row with
 * the same ID before inserting, so it replaces rather than duplicates.
 */
package com.velnonex.iThong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Bookmark_DetailDataSource {
	// Database fields
	SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String CtreateTable = "CREATE TABLE Bookmark_Detail"
			+ " (ID INTEGER PRIMARY KEY, Violation_ID INTEGER, Type_ID INTEGER, Bookmark_ID INTEGER, Bookmark_Code TEXT, LastUpdated DATETIME)";

	public Bookmark_DetailDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
		// This overwrites the static DATABASE_CREATE shared by all data sources, so its value
		// depends on which data source was built last.
		MySQLiteHelper.DATABASE_CREATE = CtreateTable;
	}
	
	public void open() throws SQLException {
		try {
			database = dbHelper.getWritableDatabase();
		}catch (Exception e) {}
	}
		
	public void CreateTable() throws SQLException {
		try {
			if(!dbHelper.isTableExists(database, "Bookmark_Detail"))
				database.execSQL(CtreateTable);
		}catch(Exception e){}
	}

	public void close() {
		dbHelper.close();
	}	
	
	public void AddBookmark_Detail(Bookmark_Detail _Bookmark_Detail){
	    Delete(_Bookmark_Detail.ID);
	    
	    ContentValues values = new ContentValues();
	    values.put("ID", _Bookmark_Detail.ID);
	    values.put("Violation_ID", _Bookmark_Detail.Violation_ID);
	    values.put("Type_ID", _Bookmark_Detail.Type_ID);
	    values.put("Bookmark_ID", _Bookmark_Detail.Bookmark_ID);
	    values.put("Bookmark_Code", _Bookmark_Detail.Bookmark_Code);
	    values.put("LastUpdated", _Bookmark_Detail.LastUpdated);
	    database.insert("Bookmark_Detail", null, values);
	}
	
	public void Delete(int _id)
	{
	    database.delete("Bookmark_Detail", "ID = " + _id, null);
	}
	
	public void Delete()
	{
	    database.delete("Bookmark_Detail", null, null);
	}
		
	/**
	 * Only Type_ID, Bookmark_ID and Bookmark_Code are selected, so ID, Violation_ID and
	 * LastUpdated stay 0 or null in the returned objects. A Violation_ID with no rows gives an
	 * empty list.
	 */
	public List<Bookmark_Detail> getAll(int _Violation_ID) {
		List<Bookmark_Detail> _listBookmark_Detail = new ArrayList<Bookmark_Detail>();
		String query = String
				.format("select Type_ID, Bookmark_ID, Bookmark_Code from Bookmark_Detail where Violation_ID = %d",
						_Violation_ID);
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Bookmark_Detail _Bookmark_Detail = new Bookmark_Detail();
			_Bookmark_Detail.Type_ID = cursor.getInt(0);
			_Bookmark_Detail.Bookmark_ID = cursor.getInt(1);
			_Bookmark_Detail.Bookmark_Code = cursor.getString(2);
			_listBookmark_Detail.add(_Bookmark_Detail);
			cursor.moveToNext();
		}
		cursor.close();		
		return _listBookmark_Detail;
	}
	
	public int Total() {
		Cursor cursor = database.rawQuery(
				"select count(*) from Bookmark_Detail", null);
		// count(*) always returns exactly one row, so reading column 0 of the first row is enough;
		// an empty table gives 0.
		cursor.moveToFirst();
		int total = cursor.getInt(0);
		cursor.close();
		return total;
	}
	
	public String LastUpdated() {
		Cursor cursor = database.rawQuery(
				"select max(LastUpdated) from Bookmark_Detail", null);
		cursor.moveToFirst();
		String LastUpdate = cursor.getString(0);
		cursor.close();
		return LastUpdate;
	}
}
