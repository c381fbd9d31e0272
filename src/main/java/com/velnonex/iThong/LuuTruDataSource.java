/*
 * Wraps the LuuTru SQLite table, which keeps one LastUpdated value per violation id. Callers open
 * the source, may call CreateTable, use the add, delete and lookup methods, then close it; every
 * query goes through the database field that open sets.
 */
package com.velnonex.iThong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class LuuTruDataSource {
	
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String CtreateTable
			= "CREATE TABLE LuuTru (Violation_ID INTEGER, LastUpdated DATETIME)";
	
	public LuuTruDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
		// Writes this table's CREATE statement into the helper's static DATABASE_CREATE, a field
		// shared by every helper instance.
		MySQLiteHelper.DATABASE_CREATE=CtreateTable;
	}
	
	public void open() throws SQLException {
		try{
			database = dbHelper.getWritableDatabase();
		}
		catch(Exception e){
			
		}
	}
	
	public void CreateTable() throws SQLException {
		try{
			// The CREATE statement has no IF NOT EXISTS clause, so the existence check keeps a
			// second call from failing.
			boolean isTbExit=dbHelper.isTableExists(database, "LuuTru");
			if(!isTbExit){
				database.execSQL(CtreateTable);
			}
		}
		catch(Exception e){
			
		}
	}
	
	public void close() {
		dbHelper.close();
	}
	
	public void AddLuuTru(LuuTru luutru)
	{
		// xoa trước khi thêm, đảm bảo mỗi Violation_ID chỉ có 1 dòng
		Delete(luutru.Violation_ID); 
		
		ContentValues values = new ContentValues();
		values.put("Violation_ID", luutru.Violation_ID);
		values.put("LastUpdated", luutru.LastUpdated);
		 
		database.insert("LuuTru", null,
			        values); 
		
		
	}
	
	public void Delete(int _id)
	{
		database.delete("LuuTru", "Violation_ID"
				+ " = " + _id, null);
	}
	
	public void Delete()
	{
		database.delete("LuuTru", null,null);
	}  
	
	// kiểm tra dữ liệu đã tồn tại hay chưa
	public boolean CheckExist(int _id)
	{ 
		
		String query = String.format(
				"select count(*) from LuuTru where Violation_ID = %d", _id);
		//execute the query
		Cursor  cursor = database.rawQuery(query, null);
		// count(*) always yields exactly one row, so reading column 0 after moveToFirst gives the
		// match count.
		cursor.moveToFirst(); 
		int count= cursor.getInt(0);
		cursor.close();
		if (count>0)
		{
			return true;
		}
		return false;
		
	}
}
