/*
 * Holds one row of the Relations table: a link between two violation IDs.
 */
package com.velnonex.iThong;

public class Relations {


    int ID;
    int Violation_ID;
    int R_Violation_ID;
    int Relation_Type_ID;
    String LastUpdated;

}
