/*
 * Plain data holder with public text and integer fields and no behavior.
 */
package com.velnonex.iThong;

public class Violation {
	public int ID;	
	public String Name,NameEN,Object,MainContent,Fines,Additional_Penalties,Remedial_Measures,Other_Penalties,LawTitle,LastUpdated;
	public int Type_Value,Group_Value,Bookmark_ID,LawID,IsWarning,IsPoppular,Disabled;
	
}
