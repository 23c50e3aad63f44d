/*
 * Formats the current moment as "yyyy/MM/dd-HH:mm:ss" in the default locale and time zone.
 */
package com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtils {
    //获取当前时间
    public static String getTimeInfo(){
        // One Calendar reading feeds both formatters, so the date and time parts come from the
        // same instant.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return dateFormat.format(calendar.getTime()) + "-"  + timeFormat.format(calendar.getTime());
    }
}
