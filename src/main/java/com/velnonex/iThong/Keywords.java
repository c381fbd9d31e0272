/*
 * Plain record for one keyword row, filled in by KeywordsDataSource.
 */
package com.velnonex.iThong;

public class Keywords {
	
	int Keyword_ID;
	
	String Keyword_Name;
	String Keyword_NameEN;

	int Sort;
	String LastUpdated;
}
