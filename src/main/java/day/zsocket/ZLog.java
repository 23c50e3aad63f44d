/*
 * Logging wrapper with two independent outputs: Android Logcat, gated by a static debug flag, and
 * an optional listener that receives timestamped lines. The flag starts false, so nothing reaches
 * Logcat until setDebugMode finds the app marked debuggable. The iOut, dOut and eOut variants
 * write to both outputs, while out alone reaches the listener regardless of the flag.
 */
package day.zsocket;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ZLog {

    private static boolean sIsDebugMode = false;

    private static LogcatListener listener;

    public static void setDebugMode(Context context) {
        sIsDebugMode = isApkInDebug(context);
    }

    /**
     * Tests FLAG_DEBUGGABLE in the application info; any exception, such as the one a null context
     * raises, yields false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void setLogcatListener(LogcatListener l){
        listener = l;
    }

    public static void iOut(String tag, String msg){
        i(tag, msg);
        out(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sIsDebugMode) {
            Log.i(tag, msg);
        }
    }

    public static void dOut(String tag, String msg){
        d(tag, msg);
        out(tag, msg);
    }
    public static void d(String tag, String msg) {
        if (sIsDebugMode) {
            Log.d(tag, msg);
        }
    }

    public static void eOut(String tag, String msg){
        e(tag, msg);
        out(tag, msg);
    }
    public static void e(String tag, String msg) {
        if (sIsDebugMode) {
            Log.e(tag, msg);
        }
    }

    /**
     * The formatted time is joined directly onto the tag with no space, giving time+tag+" : "+msg.
     * The format object is created per call, so no instance is shared between threads.
     */
    public static void out(String tag, String msg){
        if(listener != null){
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(date);
            listener.log(time + tag + " : " + msg);
        }
    }

    public interface LogcatListener{
        void log(String msg);
    }
}
