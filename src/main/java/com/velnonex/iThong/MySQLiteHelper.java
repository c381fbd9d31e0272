package com.velnonex.iThong;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's one database file. Each data source sets DATABASE_CREATE to its own table
 * before opening, and onCreate runs it when the file is new.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "iThong.db";
	private static final int DATABASE_VERSION = 1;
	public static String DATABASE_CREATE;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isTableExists(SQLiteDatabase database, String tableName) {
		Cursor cursor = database.rawQuery("select count(*) from sqlite_master where type = 'table' and name = ?", new String[] { tableName });
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count > 0;
	}
}
