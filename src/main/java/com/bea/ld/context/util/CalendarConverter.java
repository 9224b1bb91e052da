package com.bea.ld.context.util;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A utility class that converts a Calendar to a String and a String to
 * a Calendar. 
 */
public class CalendarConverter {

    private static String DATE_DELIMITER="-";
    private static String TIME_DELIMITER=":";
    private static String DATE_TIME_DELIMITER="T";

    
    /**
     * Converts a Calendar to a String using the format YYYY-MM-DDThh:mm:ss, 
     * which is a subset of the ISO 8601 recommendation.
     * 
     */
    public static String serialize(Calendar calendar) {
        StringBuffer result=new StringBuffer();
    
        // The month is zero-based in Calendar, so January (0) is written as "01". No time zone or
        // milliseconds are written. A year above 9999 gives five digits, which deserialize does
        // not accept.
        result
                .append(normalize(calendar.get(Calendar.YEAR),4))
                .append(DATE_DELIMITER)
                .append(normalize(calendar.get(Calendar.MONTH)+1,2))
                .append(DATE_DELIMITER)
                .append(normalize(calendar.get(Calendar.DAY_OF_MONTH),2))
            
                .append(DATE_TIME_DELIMITER)
            
                .append(normalize(calendar.get(Calendar.HOUR_OF_DAY),2))
                .append(TIME_DELIMITER)
                .append(normalize(calendar.get(Calendar.MINUTE),2))
                .append(TIME_DELIMITER)
                .append(normalize(calendar.get(Calendar.SECOND),2));
        
        return result.toString();
    }
    
    /**
     * Converts a String in the format YYYY-MM-DDThh:mm:ss to a Calendar.
     * 
     */
    public static Calendar deserialize(String serializedCalendar) {
        Calendar calendar=Calendar.getInstance();
        // Clearing drops the current time, so milliseconds and any field not parsed below stay at
        // zero.
        calendar.clear();
        
        Pattern p= Pattern.compile("(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)T(\\d\\d):(\\d\\d):(\\d\\d)");
        Matcher m=p.matcher(serializedCalendar);
        // A string that does not match makes the group calls below throw IllegalStateException.
        m.matches();
        
        calendar.set(Calendar.YEAR, Integer.parseInt(m.group(1)));
        // The text holds a one-based month, but Calendar months start at 0.
        calendar.set(Calendar.MONTH, Integer.parseInt(m.group(2))-1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(3)));
        
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
        calendar.set(Calendar.SECOND, Integer.parseInt(m.group(6)));
        
        
        return calendar;
    }

    /**
     * Returns a String representation of an integer with leading zeroes, if necessary. For
     * example, when representing the number 1 with 4 digits, the result will be "0001". This
     * method is not an overflow check.
     */
    private static String normalize(int intToNormilize, int numberOfDigits) {
        assert intToNormilize>=0;
        
            // Counts the digits, capped at numberOfDigits. For 42 the count is 2, so with 4 digits
            // two zeroes are prepended to give "0042". Zero skips the loop and becomes all zeroes.
            // 12345 with 4 digits is returned unpadded.
            int i=0;
        int radix=1;
        while(i<numberOfDigits && (intToNormilize/radix)!=0) {
            radix*=10;
                    i++;
            }

            StringBuffer zeroes=new StringBuffer();
            for (int j=0;j<numberOfDigits-i;j++) {
                zeroes.append("0");
        }
        
            return 
                zeroes.toString() + 
                    ((intToNormilize==0)?"":intToNormilize+"");
    }
}
