/*
 * Reads and writes the BookmarkType table through a SQLiteDatabase obtained from MySQLiteHelper.
 * Callers must call open() before any other method, because only open() sets database, and call
 * close() when done. CreateTable runs the create statement only when dbHelper.isTableExists
 * reports the table missing.
 */
package com.velnonex.iThong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BookmarkTypeDataSource {

	// Database fields
	SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String CtreateTable = "CREATE TABLE  BookmarkType"
			+ " (Type_ID INTEGER PRIMARY KEY, Type_Name TEXT)";

	public BookmarkTypeDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
		// DATABASE_CREATE is a static field, so whichever data source was constructed last decides
		// its value for every helper.
		MySQLiteHelper.DATABASE_CREATE = CtreateTable;
	}

	public void open() throws SQLException {
		try {
			database = dbHelper.getWritableDatabase();
		}catch (Exception e) {}
	}
	
	public void CreateTable() throws SQLException {
		try {
			if(!dbHelper.isTableExists(database, "BookmarkType"))
				database.execSQL(CtreateTable);
		}catch(Exception e){}
	}

	public void close() {
		dbHelper.close();
	}	
	
	public void AddBookmarkType(BookmarkType _BookmarkType){
	    // Deleting the row with the same Type_ID first makes this a replace: adding Type_ID 3
	    // twice leaves one row holding the second name.
	    Delete(_BookmarkType.Type_ID);
	    
	    ContentValues values = new ContentValues();
	    values.put("Type_ID", _BookmarkType.Type_ID);
	    values.put("Type_Name", _BookmarkType.Type_Name);
	    database.insert("BookmarkType", null, values);
	}
	
	public void Delete(int _id)
	{
	    database.delete("BookmarkType", "Type_ID = " + _id, null);
	}
	
	/**
	 * With no where clause, every row in the table is removed.
	 */
	public void Delete()
	{
	    database.delete("BookmarkType", null, null);
	}
		
	public List<BookmarkType> getAll() {
		List<BookmarkType> _listBookmarkType = new ArrayList<BookmarkType>();
		String query = String.format("select Type_ID, Type_Name from BookmarkType");
		Cursor cursor = database.rawQuery(query, null);
		// On an empty result, moveToFirst leaves the cursor with isAfterLast true, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			BookmarkType _BookmarkType = new BookmarkType();
			_BookmarkType.Type_ID = cursor.getInt(0);
			_BookmarkType.Type_Name = cursor.getString(1);
			_listBookmarkType.add(_BookmarkType);
			cursor.moveToNext();
		}
		cursor.close();		
		return _listBookmarkType;
	}
}
