package com.photopicker.common;

import java.util.Locale;

public class FileSizeTools {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Bytes as a readable size in steps of 1024, e.g. 512 gives "512B" and 1572864 gives "1.50MB".
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + UNITS[0];
        }
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
