/*
 * Plain record of one group: its ID, name, sort value and the Group_Value tagged onto its row.
 */
package com.velnonex.iThong;

public class Groups {
	int Group_ID;
	String Group_Name;
	int SortValue;
	int Group_Value;	
}
