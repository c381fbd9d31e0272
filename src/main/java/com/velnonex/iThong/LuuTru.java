/*
 * Holds one LuuTru row: a violation id and its LastUpdated text.
 */
package com.velnonex.iThong;

public class LuuTru {
	int Violation_ID;
	String LastUpdated;
	
}
