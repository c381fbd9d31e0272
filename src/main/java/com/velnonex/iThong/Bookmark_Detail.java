/*
 * Plain record of one bookmark detail, mirroring the columns of the Bookmark_Detail table.
 */
package com.velnonex.iThong;

public class Bookmark_Detail {
	int ID;
	int Violation_ID;
	int Type_ID;
	int Bookmark_ID;
	String Bookmark_Code;
	String LastUpdated;
}
