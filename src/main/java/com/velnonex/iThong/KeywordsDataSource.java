/*
 * Wraps the Keywords table, an FTS3 virtual table, behind open and close calls. Every query method
 * uses the database field set by open, so callers open before each batch and close after it. Rows
 * are written by delete-then-insert on Keyword_ID and read in pages ordered by Sort descending,
 * then name. Searches use LIKE on the English name, and the table is summarized by row count and
 * latest LastUpdated.
 */
package com.velnonex.iThong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class KeywordsDataSource {

	SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	/**
	 * FTS3 table statement, used by CreateTable and also handed to the helper as its create
	 * statement.
	 */
	private String CtreateTable = "CREATE VIRTUAl TABLE Keywords USING FTS3(Keyword_ID INTEGER PRIMARY KEY, Keyword_Name TEXT, Keyword_NameEN TEXT, Sort INTEGER, LastUpdated DATETIME)";

	public KeywordsDataSource(Context context) {

		dbHelper = new MySQLiteHelper(context);
		// Assigns a static field on MySQLiteHelper, so the value is shared by every helper
		// instance, not only dbHelper.
		MySQLiteHelper.DATABASE_CREATE = CtreateTable;
	}

	public void open() throws SQLException {

		try {

			// Any exception here is caught and dropped, leaving database at its previous value.
			database = dbHelper.getWritableDatabase();

		} catch (Exception ex) {

		}
	}

	public void CreateTable() throws SQLException {

		try {

			// Creates the table only when the helper reports it missing.
			if (!dbHelper.isTableExists(database, "Keywords"))
				database.execSQL(CtreateTable);

		} catch (Exception ex) {

		}
	}

	public void close() {

		dbHelper.close();
	}

	public void AddKeywords(Keywords keywords) {

		// Deleting by ID first makes the insert act as a replace for an existing keyword.
		Delete(keywords.Keyword_ID);
		
		ContentValues values = new ContentValues();
		values.put("Keyword_ID", keywords.Keyword_ID);
		values.put("Keyword_Name", keywords.Keyword_Name);
		values.put("Keyword_NameEN", keywords.Keyword_NameEN);
		values.put("Sort", keywords.Sort);
		values.put("LastUpdated", keywords.LastUpdated);

		database.insert("Keywords", null, values);
	}

	public void Delete(int _id) {

		database.delete("Keywords", "Keyword_ID = " + _id, null);
	}

	public void Delete() {

		database.delete("Keywords", null, null);
	}

	public List<Keywords> getAll(int item, int page) {

		List<Keywords> keywords = new ArrayList<Keywords>();

		// The offset is (page - 1) * item: page 3 with 50 items gives limit 100,50, which is rows
		// 101 to 150.
		String limit = String.format("limit %d,%d", (page - 1) * item, item);

		String query = String.format(
				"select Keyword_ID, Keyword_Name from Keywords order by Sort DESC, Keyword_Name ASC  %s", limit);

		Cursor cursor = database.rawQuery(query, null);

		cursor.moveToFirst();

		// isAfterLast is true at once for an empty result, so the loop adds nothing.
		while (!cursor.isAfterLast()) {

			Keywords keyword = new Keywords();
			keyword.Keyword_ID = cursor.getInt(0);
			keyword.Keyword_Name = cursor.getString(1);

			keywords.add(keyword);

			cursor.moveToNext();
		}

		cursor.close();

		return keywords;
	}

	public List<Keywords> Search(String _keyword) {

		List<Keywords> keywords = new ArrayList<Keywords>();

		// Only ID and name are read, so the other fields of each returned object keep their
		// defaults; the caller supplies any wildcards.
		String query = "select Keyword_ID, Keyword_Name from Keywords where Keyword_NameEN like ? order by Sort DESC, Keyword_Name";

		Cursor cursor = database.rawQuery(query, new String[] { _keyword });

		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {

			Keywords keyword = new Keywords();
			keyword.Keyword_ID = cursor.getInt(0);
			keyword.Keyword_Name = cursor.getString(1);

			keywords.add(keyword);

			cursor.moveToNext();
		}

		cursor.close();

		return keywords;
	}

	public int Total() {

		Cursor cursor = database.rawQuery("select count(*) from Keywords", null);

		// count(*) always returns exactly one row, so reading column 0 is valid even for an empty
		// table.
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		cursor.close();

		return count;
	}

	public String LastUpdated() {

		// max compares the stored LastUpdated values; on an empty table the single result row
		// holds NULL.
		Cursor cursor = database.rawQuery("select max(LastUpdated) from Keywords", null);

		cursor.moveToFirst();

		String LastUpdated = cursor.getString(0);

		cursor.close();

		return LastUpdated;
	}
}
