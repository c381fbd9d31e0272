/*
 * Reads and writes rows of the SQLite table Groups through a MySQLiteHelper. The constructor also
 * stores the table's CREATE statement in a static field of MySQLiteHelper. Callers must call
 * open() before CreateTable, AddGroups, Delete, getAll or Total, because each of them uses the
 * database field that open() assigns. AddGroups works as an insert-or-replace keyed on Group_ID.
 * getAll returns only the groups that are linked to one transport through the Group_Type table.
 */
package com.velnonex.iThong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class GroupsDataSource 
{
	/**
	 * Holds the handle set by open(). If getWritableDatabase throws, the exception is caught and
	 * this field keeps its previous value.
	 */
	SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private String CtreateTable = "CREATE TABLE Groups (Group_ID INTEGER PRIMARY KEY, Group_Name TEXT, Group_Value INTEGER, SortValue INTEGER)";
	
	public GroupsDataSource(Context context) 
	{
	    dbHelper = new MySQLiteHelper(context);
	    // DATABASE_CREATE is static, so this value is shared by every MySQLiteHelper until
	    // something assigns it again.
	    MySQLiteHelper.DATABASE_CREATE = CtreateTable;
	}

	public void open() throws SQLException {
		try
		{
			database = dbHelper.getWritableDatabase();
		}
		catch(Exception e)
		{
			
		}
	}
	
	public void CreateTable() throws SQLException {
		try
		{
			// The existence check stops execSQL from failing when Groups is already present, so
			// calling this more than once is harmless.
			if(!dbHelper.isTableExists(database, "Groups"))
			{
				database.execSQL(CtreateTable);
			}
		}
		catch(Exception e)
		{
			
		}
	}

	public void close() {
		dbHelper.close();
	}
	
	public void AddGroups(Groups _gr)
	{
		// Removing any row with the same Group_ID first keeps the insert from hitting the primary
		// key. Adding Group_ID 3 twice leaves one row holding the second set of values.
		Delete(_gr.Group_ID);
		
		ContentValues values = new ContentValues();
	    values.put("Group_ID", _gr.Group_ID);
	    values.put("Group_Name", _gr.Group_Name);
	    values.put("Group_Value", _gr.Group_Value);
	    values.put("SortValue", _gr.SortValue);
	    
	    database.insert("Groups", null, values);
	}
	
	public void Delete(int _id)
    {
		database.delete("Groups", "Group_ID = " + _id, null);
    }
	
	public void Delete()
    {
		database.delete("Groups", null, null);
    }
	
	public List<Groups> getAll(int transportID)
	{
		List<Groups> Groups = new ArrayList<Groups>();

	    // The inner join keeps only groups that have a Group_Type row for this transport. A group
	    // linked twice to the same transport comes back twice, and no match gives an empty list.
	    String selectQuery = String.format("select g.Group_ID, g.Group_Name, g.Group_Value, g.SortValue from Groups g join Group_Type gt on g.Group_ID  = gt.GroupID where gt.TransportID = %d order by g.SortValue", transportID);

	    Cursor cursor = database.rawQuery(selectQuery, null);

	    // looping through all rows and adding to list
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast())
	    {
	        Groups g = new Groups();
	        g.Group_ID = cursor.getInt(0);
	        g.Group_Name = cursor.getString(1);
	        g.Group_Value = cursor.getInt(2);
	        g.SortValue = cursor.getInt(3);
	        Groups.add(g);
	        cursor.moveToNext();
	    }
	    
	    cursor.close();
	    return Groups;
	}
	
	public int Total()
	{
		// count(*) always returns exactly one row, so moveToFirst cannot leave the cursor empty
		// here.
		String selectQuery = "select count(*) from Groups";
		Cursor cursor = database.rawQuery(selectQuery, null);
	    
	    cursor.moveToFirst();
	    int total = cursor.getInt(0);
	    cursor.close();
	    return total;
	}
}
