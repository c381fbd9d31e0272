/*
 * Stores and reads rows linking two violation IDs in an SQLite table named Relations. Call open
 * before any other method, since each one uses the database handle it assigns. AddRelations
 * replaces a row by its ID, GetAll finds the violations linked to one violation from either side,
 * and Total and LastUpdated summarise the whole table.
 */
package com.velnonex.iThong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class RelationsDataSource {

	SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String CtreateTable = "CREATE TABLE Relations (ID INTEGER PRIMARY KEY, Violation_ID INTEGER, R_Violation_ID INTEGER, Relation_Type_ID INTEGER, LastUpdated DATETIME)";

	public RelationsDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
		// This is a static field shared by every helper, so constructing another data source
		// overwrites the statement this one set.
		MySQLiteHelper.DATABASE_CREATE = CtreateTable;
	}

	public void open() throws SQLException {
		try{
			database = dbHelper.getWritableDatabase();
		}catch (Exception e){

		}
	}

	public void CreateTable() throws SQLException {
		try{
			// Creation is skipped when the table already exists, so repeated calls add nothing.
			if (!dbHelper.isTableExists(database, "Relations")) {
				database.execSQL(this.CtreateTable);
			}
		}catch (Exception e){

		}
	}

	public void close() {
		dbHelper.close();
	}

	public void AddRelations(Relations relations){

		// Deleting any row with the same ID first turns the insert into a replace: adding ID 7
		// twice leaves one row.
		Delete(relations.ID);

		ContentValues values = new ContentValues();
		values.put("ID", relations.ID);
		values.put("Violation_ID", relations.Violation_ID);
		values.put("R_Violation_ID", relations.R_Violation_ID);
		values.put("Relation_Type_ID", relations.Relation_Type_ID);
		values.put("LastUpdated", relations.LastUpdated);

		this.database.insert("Relations", null, values);
	}

	public List<Relations> GetAll(int ViolationID) {

		List<Relations> lst = new ArrayList<Relations>();
		// The two halves match the violation on either side of a link, and UNION drops duplicates,
		// so rows (5→9) and (9→5) queried with 5 yield 9 once.
		String SQL = String.format("select Violation_ID from Relations where R_Violation_ID = %d union select R_Violation_ID from Relations where Violation_ID = %d",ViolationID, ViolationID);

		Cursor cursor = database.rawQuery(SQL, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			Relations relations = new Relations();
			// Only Violation_ID is filled, and it holds the linked violation rather than the one
			// queried.
			relations.Violation_ID = cursor.getInt(0);
			lst.add(relations);

			cursor.moveToNext();
		}
		cursor.close();

		return lst;
	}

	public void Delete(int _id) {
		database.delete("Relations", "ID = " + _id, null);
	}

	public void Delete() {
		database.delete("Relations", null, null);
	}

	public int Total(){

		int total = 0;
		String SQL = "select count(*) from Relations";

		Cursor cursor = database.rawQuery(SQL, null);
		cursor.moveToFirst();
		// count(*) always returns exactly one row, so this read is valid and gives 0 for an empty
		// table.
		total = cursor.getInt(0);
		cursor.close();

		return total;
	}

	public String LastUpdated(){

		String LU = "";
		String SQL = "select max(LastUpdated) from Relations";

		Cursor cursor = database.rawQuery(SQL, null);
		cursor.moveToFirst();
		// max compares the stored text and returns NULL on an empty table, so the result is then
		// null.
		LU = cursor.getString(0);
		cursor.close();

		return LU;
	}

}
