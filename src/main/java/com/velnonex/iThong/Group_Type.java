/*
 * Plain record linking a group ID to a transport ID, matching one row of Group_Type.
 */
package com.velnonex.iThong;

public class Group_Type {
	int ID;
	int GroupID;
	int TransportID;
}
