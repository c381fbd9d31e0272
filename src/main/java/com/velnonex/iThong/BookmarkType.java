/*
 * Plain record of one bookmark type, holding its numeric ID and its name.
 */
package com.velnonex.iThong;

public class BookmarkType {
	int Type_ID;
	String Type_Name;
}
