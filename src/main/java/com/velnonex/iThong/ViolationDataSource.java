/*
 * Stores and reads traffic violation records in an SQLite full-text table named Violation, using a
 * helper object for the connection. Callers construct the source, call open(), optionally
 * CreateTable(), then run queries, and finish with close(). The list queries return only ID,
 * Object, Name and Fines for rows whose Disabled is 0, while GetByID fills most columns. The paged
 * and count methods share one filter on the Type_Value and Group_Value bit masks, so a list page
 * and its total stay consistent.
 */
package com.velnonex.iThong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ViolationDataSource {

	/**
	 * Used both as the helper's creation statement and by CreateTable(), so both paths build the
	 * same column layout.
	 */
	private String CtreateTable = "CREATE VIRTUAl TABLE Violation USING FTS3(ID INTEGER PRIMARY KEY, Object TEXT, Name TEXT, NameEN TEXT, LawID INTEGER, Bookmark_ID INTEGER, MainContent TEXT, Fines TEXT, IsWarning INTEGER, IsPoppular INTEGER, Additional_Penalties TEXT, Remedial_Measures TEXT, Other_Penalties TEXT, Group_Value INTEGER, Type_Value INTEGER, Disabled INTEGER, LawTitle TEXT, LastUpdated DATETIME)";
	
	/**
	 * Stays null until open() succeeds; every query method uses it directly.
	 */
	SQLiteDatabase database;

	private MySQLiteHelper dbHelper;

	public ViolationDataSource(Context context) {

		dbHelper = new MySQLiteHelper(context);
		// DATABASE_CREATE is static, so this assignment applies to every MySQLiteHelper, not only
		// the instance created above.
		MySQLiteHelper.DATABASE_CREATE = CtreateTable;
	}

	public void open() throws SQLException {
		try {
			// Any exception is caught below, in which case database keeps its previous value.
			database = dbHelper.getWritableDatabase();
		} catch (Exception e) {
		}

	}

	public void CreateTable() throws SQLException {
		try {
			// Requires open() first, because the existence check and the create both use database.
			if (!dbHelper.isTableExists(database, "Violation")) {
				database.execSQL(CtreateTable);
			}
		} catch (Exception e) {
		}

	}

	public void close() {
		dbHelper.close();
	}

	public void AddViolation(Violation o) {

		// Removing the existing row first means re-adding an ID replaces the earlier record
		// instead of leaving two rows with that ID.
		Delete(o.ID);

		ContentValues values = new ContentValues();
		values.put("ID", o.ID);
		values.put("Object", o.Object);
		values.put("Name", o.Name);
		values.put("NameEN", o.NameEN);
		values.put("LawID", o.LawID);
		values.put("Bookmark_ID", o.Bookmark_ID);
		values.put("MainContent", o.MainContent);
		values.put("Fines", o.Fines);
		values.put("IsWarning", o.IsWarning);
		values.put("IsPoppular", o.IsPoppular);
		values.put("Additional_Penalties", o.Additional_Penalties);
		values.put("Remedial_Measures", o.Remedial_Measures);
		values.put("Other_Penalties", o.Other_Penalties);
		values.put("Group_Value", o.Group_Value);
		values.put("Type_Value", o.Type_Value);
		values.put("Disabled", o.Disabled);
		values.put("LawTitle", o.LawTitle);
		values.put("LastUpdated", o.LastUpdated);

		database.insert("Violation", null, values);

	}

	/**
	 * The ID is concatenated into the where clause rather than passed as an argument.
	 */
	public void Delete(int _id) {

		database.delete("Violation", "ID = " + _id, null);
	}

	/**
	 * A null where clause removes every row in the table.
	 */
	public void Delete() {

		database.delete("Violation", null, null);
	}

	public Violation GetByID(int _id) {

		Violation violation = null;

		String sql_get = String
				.format("select ID, Name, LawID, Bookmark_ID, MainContent, Fines, IsWarning, Additional_Penalties, Remedial_Measures, Other_Penalties, Group_Value, Type_Value, Disabled, LawTitle, Object, IsPoppular from Violation v where ID = %d",
						_id);

		Cursor cursor = database.rawQuery(sql_get, null);
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and null is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// If several rows share the ID, each replaces the previous object and the last row
			// wins.
			violation = new Violation();
			violation.ID = cursor.getInt(0);
			violation.Name = cursor.getString(1);
			violation.LawID = cursor.getInt(2);
			violation.Bookmark_ID = cursor.getInt(3);
			violation.MainContent = cursor.getString(4);
			violation.Fines = cursor.getString(5);
			violation.IsWarning = cursor.getInt(6);
			violation.Additional_Penalties = cursor.getString(7);
			violation.Remedial_Measures = cursor.getString(8);
			violation.Other_Penalties = cursor.getString(9);
			violation.Group_Value = cursor.getInt(10);
			violation.Type_Value = cursor.getInt(11);
			violation.Disabled = cursor.getInt(12);
			violation.LawTitle = cursor.getString(13);
			violation.Object = cursor.getString(14);
			violation.IsPoppular = cursor.getInt(15);
			cursor.moveToNext();
		}

		cursor.close();
		return violation;
	}

	public List<Violation> Search(int t, int g, String s, int item, int page) {

		// Page numbers start at 1; page 0 is treated as the first page.
		if (page == 0)
			page = 1;
		// Offset is (page - 1) * item; for example page 3 with 20 items gives "limit 40,20".
		String limit = String.format("limit %d,%d",
				(page - 1) * item, item);

		String cond = "";
		String[] args = null;
		// An empty search string adds no name filter and leaves args null, so the query has no
		// placeholder to bind.
		if (s.length() > 0) {
			cond = " and v.NameEN Like ? ";
			// Wrapping in % makes the match a substring match on NameEN, with s bound as a
			// parameter.
			args = new String[] { "%" + s + "%" };
		}

		// Type_Value and Group_Value are bit masks; all requested bits must be set
		String sql = String
				.format("select v.ID, Object, Name, Fines from Violation v where Disabled = 0 and (v.Type_Value & %d) = %d and (v.Group_Value & %d) = %d %s %s",
						t, t, g, g, cond, limit);

		List<Violation> listResult = new ArrayList<Violation>();

		Cursor cursor = database.rawQuery(sql, args);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Violation c = new Violation();
			c.ID = cursor.getInt(0);
			c.Object = cursor.getString(1);
			c.Name = cursor.getString(2);
			c.Fines = cursor.getString(3);
			listResult.add(c);
			cursor.moveToNext();
		}

		cursor.close();
		return listResult;
	}

	/**
	 * Applies the same filter as Search without the limit, giving the total a caller can use to
	 * work out how many pages exist.
	 */
	public int SearchTotal(int t, int g, String s) {

		String cond = "";
		String[] args = null;
		if (s.length() > 0) {
			cond = " and v.NameEN Like ? ";
			args = new String[] { "%" + s + "%" };
		}

		String sql = String
				.format("select count(*) from Violation v where Disabled = 0 and (v.Type_Value & %d) = %d and (v.Group_Value & %d) = %d %s",
						t, t, g, g, cond);

		Cursor cursor = database.rawQuery(sql, args);
		cursor.moveToFirst();
		// count(*) always yields exactly one row, so reading the first row needs no empty check.
		int c = cursor.getInt(0);
		cursor.close();
		return c;
	}

	/**
	 * Same as Search but without the name filter; t = 0 or g = 0 drops that mask test, since x & 0
	 * = 0 for every x.
	 */
	public List<Violation> GetAll(int t, int g, int item, int page) {

		if (page == 0)
			page = 1;
		String limit = String.format("limit %d,%d",
				(page - 1) * item, item);

		String sql = String
				.format("select ID, Object, Name, Fines from Violation v where Disabled = 0 and (v.Type_Value & %d) = %d and (v.Group_Value & %d) = %d %s",
						t, t, g, g, limit);

		List<Violation> listResult = new ArrayList<Violation>();

		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Violation c = new Violation();
			c.ID = cursor.getInt(0);
			c.Object = cursor.getString(1);
			c.Name = cursor.getString(2);
			c.Fines = cursor.getString(3);
			listResult.add(c);
			cursor.moveToNext();
		}

		cursor.close();
		return listResult;
	}
	
	/**
	 * Row count for GetAll(t, g, item, page) under the same mask filter.
	 */
	public int GetAll(int t, int g) {

		String sql = String
				.format("select count(*) from Violation v where Disabled = 0 and (v.Type_Value & %d) = %d and (v.Group_Value & %d) = %d",
						t, t, g, g);

		Cursor cursor = database.rawQuery(sql, null);
		cursor.moveToFirst();
		int c = cursor.getInt(0);
		cursor.close();
		return c;
	}

	public List<Violation> GetRelation(int id) {

		// Relations are matched in both directions and the violation itself is excluded; DISTINCT
		// collapses a violation reached through more than one relation row into a single result.
		String sql_get = String
				.format("select DISTINCT v.ID, v.Object, v.Name, v.Fines from Violation v join Relations r on (v.ID = r.Violation_ID or v.ID = r.R_Violation_ID) where v.Disabled = 0 and (r.Violation_ID = %d or r.R_Violation_ID = %d) and v.ID <> %d",
						id, id, id);

		List<Violation> listResult = new ArrayList<Violation>();

		Cursor cursor = database.rawQuery(sql_get, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Violation c = new Violation();
			c.ID = cursor.getInt(0);
			c.Object = cursor.getString(1);
			c.Name = cursor.getString(2);
			c.Fines = cursor.getString(3);
			listResult.add(c);
			cursor.moveToNext();
		}

		cursor.close();
		return listResult;
	}

	public List<Violation> GetRelation(List<Relations> listRelation) {
		// An empty list returns an empty result without running any query.
		if(listRelation.size() > 0){
		String cond = " and v.ID in (";

		// Builds a comma-separated ID list from each relation's Violation_ID; IDs 4, 9 and 12 give
		// " and v.ID in (4,9,12)".
		for (int i = 0; i < listRelation.size(); i++) {
			if (i == 0)
				cond += listRelation.get(i).Violation_ID;
			else
				cond += "," + listRelation.get(i).Violation_ID;
		}

		cond += ")";

		String sql_get = String
				.format("select DISTINCT v.ID, v.Object, v.Name, v.Fines from Violation v where v.Disabled = 0 %s",
						cond);

		List<Violation> listResult = new ArrayList<Violation>();

		Cursor cursor = database.rawQuery(sql_get, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Violation c = new Violation();
			c.ID = cursor.getInt(0);
			c.Object = cursor.getString(1);
			c.Name = cursor.getString(2);
			c.Fines = cursor.getString(3);
			listResult.add(c);
			cursor.moveToNext();
		}

		cursor.close();
		return listResult;
		}else
		{
			List<Violation> listResult = new ArrayList<Violation>();
			return listResult;
		}
	}
	
	
	public List<Violation> GetLuuTru() {
		// Returns violations that have a Luutru entry, most recently updated entry first.
		String sql_get = String
				.format("select DISTINCT v.ID, v.Object, v.Name, v.Fines from Violation v join Luutru l on v.ID = l.Violation_ID where v.Disabled = 0 order by l.LastUpdated desc");
		
		List<Violation> listResult = new ArrayList<Violation>();

		Cursor cursor = database.rawQuery(sql_get, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Violation c = new Violation();
			c.ID = cursor.getInt(0);
			c.Object = cursor.getString(1);
			c.Name = cursor.getString(2);
			c.Fines = cursor.getString(3);
			listResult.add(c);
			cursor.moveToNext();
		}

		cursor.close();
		return listResult;
	}

	public int Total() {

		// Counts only enabled rows, unlike LastUpdated(), which looks at every row.
		String sql_get = String
				.format("select count(*) from Violation v where Disabled = 0");

		Cursor cursor = database.rawQuery(sql_get, null);
		cursor.moveToFirst();
		int c = cursor.getInt(0);
		cursor.close();
		return c;

	}
	
	public String LastUpdated() {

		// MAX over an empty table yields NULL, so this method returns null when there are no rows.
		String sql_get = String
				.format("select max(LastUpdated) from Violation v");

		Cursor cursor = database.rawQuery(sql_get, null);
		cursor.moveToFirst();
		String c = cursor.getString(0);
		cursor.close();
		return c;

	}

}
