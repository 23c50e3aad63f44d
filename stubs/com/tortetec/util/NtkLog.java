// Stand-in for the camera vendor's NVTKit library (com.tortetec.util), which no registry serves: its logcat helper.
package com.tortetec.util;

import android.util.Log;

public final class NtkLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
