/*
 * Formats a duration in seconds as mm:ss under an hour and hh:mm:ss from an hour up, with each
 * part padded to two digits. Zero or less gives 00:00.
 */
package com.mivaro.mobile.mp.snview.svideo;

public class NumberFormatUtils {
    public static String unitFormat (int i){
        String retStr;
        if(i>=0 && i<10){
            retStr = "0" + Integer.toString(i);
        }else{
            retStr = "" + i;
        }
        return retStr;
    }

    public static String secToTime(int time){
        String timeStr;
        int hour;
        int minute;
        int second;
        if(time <= 0) {
            timeStr = "00:00";
        } else{
            minute = time / 60;
            if(minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else{
                hour = minute / 60;
                // Beyond 99 hours the text is capped. Example: 3725 s gives 62 minutes, so 1 h, 2
                // min and 3725 - 3720 = 5 s, printed as 01:02:05.
                if(hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - (hour * 3600 + minute * 60);
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }
}
