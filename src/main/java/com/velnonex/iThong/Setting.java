/*
 * Static-style helpers: one parses a yyyyMMddHHmmss string into a Date, the other strips
 * Vietnamese diacritics by mapping each accented letter to a plain Latin one.
 */
package com.velnonex.iThong;

import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Setting {

	public static Intent it;
	public Date ConvertStringToDateTime(String day) throws ParseException
	{
	Date date = null;
	// Locale.ENGLISH keeps parsing independent of the device locale; text not matching the pattern
	// throws ParseException.
	SimpleDateFormat dateFormat = new SimpleDateFormat(
			  "yyyyMMddHHmmss", Locale.ENGLISH);

	date = dateFormat.parse(day);
	return date;
	}
	
	public static String getKeyword(String STR)
	{
		String Vietnam="ĂÂÀẰẦÁẮẤẢẲẨÃẴẪẠẶẬỄẼỂẺÉÊÈỀẾẸỆÔÒỒƠỜÓỐỚỎỔỞÕỖỠỌỘỢƯÚÙỨỪỦỬŨỮỤỰÌÍỈĨỊỲÝỶỸỴĐăâàằầáắấảẳẩãẵẫạặậễẽểẻéêèềếẹệôòồơờóốớỏổởõỗỡọộợưúùứừủửũữụựìíỉĩịỳýỷỹỵđ";
    	String Latin="AAAAAAAAAAAAAAAAAEEEEEEEEEEEOOOOOOOOOOOOOOOOOUUUUUUUUUUUIIIIIYYYYYDaaaaaaaaaaaaaaaaaeeeeeeeeeeeooooooooooooooooouuuuuuuuuuuiiiiiyyyyyd";
    	for (int i = 0; i < Latin.length(); i++) 
    	{
    		// Each character of Vietnam is replaced by the one at the same index in Latin, so Ắ
    		// becomes A and đ becomes d; the two strings must stay aligned.
    		STR=STR.replace(Vietnam.charAt(i), Latin.charAt(i));
		}
    	return STR;
	}
}
