/*
 * Shared constants and path helpers for the app and its camera devices: device model names, status
 * codes, stream addresses, camera folder paths, the update server location and local storage
 * folders. The string helpers map camera file names to their thumbnail names. The stream addresses
 * are static finals, so they are computed once when the class is first loaded.
 */
package com.lorrador.main;

import android.content.Context;
import android.os.Environment;

import com.tortetec.util.Util;

import java.io.File;

public class CommonVar {
    public static final String APP_NAME_MODEL = "LORRADOR";
    public static final String DEVICE_WIFI_HEAD = APP_NAME_MODEL + "-" + "XXXXXX";
    public static final String DEVICE_MODEL_DY = "DY";
    public static final String DEVICE_MODEL_T723 = "T723";

    public static final String ON_VIDEO = "2";
    public static final String OFF_VIDEO = "3";
    public static final String OFF_WIFI = "1";  //wifi关闭
    public static final String LOW_POWER = "4";     // 低电量
    // DY camera address; the system property lorrador.dy.ip points it elsewhere (e.g. at a stand-in)
    public static final String DY_IP = System.getProperty("lorrador.dy.ip", "192.168.1.1");
    /**
     * Built from DY_IP at class load, so setting the system property afterwards does not change
     * it.
     */
    public static final String RTSP = "rtsp://" + DY_IP + ":554/h264/channel=0/video/";     //  T723 RTSP协议地址
    /**
     * Util.getDeciceIP is called once at class load; a later change of device address is not
     * reflected here.
     */
    public static final String NTK_LIVE_RTSP = "rtsp://" + Util.getDeciceIP() + "/xxx.mov";  //ntk协议RTSP视频地址
    public static final String NTK_MOVIE_URI = "/DCIM/MOVIE/";
    public static final String NTK_PHOTO_URI = "/DCIM/PHOTO/";
    public static final String MOVIE_URI = "/MOVIE/";
    public static final String PHOTO_URI = "/PHOTO/";
    public static final String THUMBNAIL = "THUMBNAIL/";
    public static final String PHOTO_SAVE_TEMP = "temp";

    public static final String VER_INFO = "Version.txt";
    // Update server (Version.txt and the files it names); the system property lorrador.update.url points it elsewhere (e.g. at a stand-in)
    public static final String SERVER_URL = System.getProperty("lorrador.update.url", "http://www.vendor.example/upload/downs/" + APP_NAME_MODEL + "/");   // 服务器地址
    public static final String FRONT = "http://";

    public static final String MEDIA_PATH = Environment.DIRECTORY_DCIM + File.separator + APP_NAME_MODEL;    // 设置存储图片的路径即应用名
    public static final String DOWNLOADER = "/Download/" + APP_NAME_MODEL + "/";     // 设置下载文件的路径即应用名

    /**
     * Public and mutable, so any caller can change the list for the whole process.
     */
    public static String[] deviceModel = {"NV710S", "NV700S", "NV810", "CY789", "T723"};

    public static final boolean IS_ACCESS_COARSE_LOCATION = false;

    /**
     * Replaces the last four characters with ".JPG", e.g. "A001.MOV" becomes "A001.JPG"; names
     * shorter than four characters throw.
     */
    public static String toIcon(String mov) { return mov.substring(0, mov.length() - 4) + ".JPG"; }

    /**
     * Every "E/" gets "THUMBNAIL/" inserted after it, then the 4-character extension becomes
     * "_1.mp4", e.g. "/DCIM/MOVIE/clip.MOV" becomes "/DCIM/MOVIE/THUMBNAIL/clip_1.mp4".
     */
    public static String toMinVideo(String videoName) {
        String s = videoName.replace("E/", "E/" + THUMBNAIL);
        return s.substring(0, s.length() - 4) + "_1.mp4";
    }

    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static String getDownloaderDir() {
        return getRootDir() + MEDIA_PATH;
    }

    /**
     * The video and photo paths resolve to the same folder, the DCIM subfolder named after
     * APP_NAME_MODEL.
     */
    public static String getVideoStoragePath() {
        return Environment.getExternalStorageDirectory().toString() + File.separator + MEDIA_PATH;
    }

    public static String getPhotoStoragePath() {
        return Environment.getExternalStorageDirectory().toString() + File.separator + MEDIA_PATH;
    }

    /**
     * True only for the exact string "T723"; PreferencesUtils.getDeviceProtocol relies on this to
     * choose DeviceProtocol.DY.
     */
    public static boolean isDYDevice(String device) {
        return DEVICE_MODEL_T723.equals(device);
    }

    /**
     * 获取应用程序外部文件夹
     */
    public static File getSpecificDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * 获取应用程序临时文件夹
     */
    public static File getSpecificTempDir(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so callers receive
        // null in that case.
        return context.getExternalFilesDir(PHOTO_SAVE_TEMP);
    }

    /**
     * 获取应用程序外部文件夹路径
     */
    public static String getSpecificPath(Context context) {
        return context.getExternalFilesDir(null).getPath();
    }
}
