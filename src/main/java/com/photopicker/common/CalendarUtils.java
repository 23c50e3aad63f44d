package com.photopicker.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for the album titles and file info.
 */
public class CalendarUtils {

    // e.g. 2024-05-01 13:45:30
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    // e.g. 2024-05-01 13:45
    public static String formatDateTimeNotSecond(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
