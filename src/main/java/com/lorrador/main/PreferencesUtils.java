/*
 * SharedPreferences access for app state, spread over three files. "first_pref" holds the
 * first-launch flag. SP_BING_DEVICE holds the saved device SSID and password, the device firmware
 * name and version, and the server firmware file name and version. SP_DEVICE_MODEL holds the
 * device model, which getDeviceProtocol maps to a DeviceProtocol. All writes use apply, so they
 * are queued to disk but readable at once.
 */
package com.lorrador.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.velraria.DeviceProtocol;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreferencesUtils {
    /**
     * File and key names are public non-final statics, so reassigning one changes where every
     * later read and write goes.
     */
    public static String SP_BING_DEVICE = "device_info";
    public static String SP_DEVICE_NAME = "device_name";
    public static String SP_DEVICE_MODEL = "DEVICE_MODEL";
    public static String SP_DEVICE_SSID = "device_ssid";
    public static String SP_DEVICE_PWD = "device_password";
    //////////////////////////////////////////保存初次启动app//////////////////////////////////////////////////
    // 判断是不是第一次进入
    public static boolean getIsFirstIn(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install counts as a first launch until putIsFirstIn stores
        // false.
        return preferences.getBoolean("isFirstIn", true);
    }

    // 把已经进入过了的录入sf中
    public static void putIsFirstIn(Context context, boolean isFirstIn) {
        SharedPreferences preferences = context.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", isFirstIn);
        editor.apply();
    }

    // Device SSID
    public static String getDeviceSSID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE);
        // Returns an empty string when no device has been saved yet; getDevicePWD behaves the
        // same.
        return preferences.getString(SP_DEVICE_SSID, "");
    }

    // Device PWD
    public static String getDevicePWD(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE);
        return preferences.getString(SP_DEVICE_PWD, "");
    }

    // 绑定app与device
    public static void putDeviceInfo(Context context, String name, String pwd) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE).edit();
        // SSID and password are written in one edit, so both land together.
        editor.putString(SP_DEVICE_SSID, name).putString(SP_DEVICE_PWD, pwd).apply();
    }

    // 将设备固件版本号保存到SP中
    public static void putFirmwareInfo(Context context, String name, String ver) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE).edit();
        // Device firmware is stored under "fn" and "fv", separate from the server values "sffn"
        // and "sfv".
        editor.putString("fn", name).putString("fv", ver).apply();
    }

    // 将服务端最新固件版本号保存到SP中
    public static void putNetFirmwareVer(Context context, String newVer) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE).edit();
        editor.putString("sfv", newVer).apply();
    }

    // 将设备固件版本号从SP删除
    public static void clearFirmwareInfo(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE).edit();
        // Removes only the device firmware keys; the server version and file name are kept.
        editor.remove("fn").remove("fv").apply();
    }

    // 将服务端最新固件版本号从SP删除
    public static void clearNetFirmwareVer(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE).edit();
        editor.remove("sfv").apply();
    }

    // 获取设备固件版本文件
    public static String getFirmwareName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE);
        return preferences.getString("fn", "");
    }

    // 获取设备固件版本号
    public static String getFirmwareVer(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE);
        return preferences.getString("fv", "");
    }

    // 将服务器最新固件文件名保存到SP中
    public static void putNetFirmwareFileName(Context context, String newFile) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE).edit();
        editor.putString("sffn", newFile).apply();
    }

    // 获取服务器最新固件文件名
    public static String getFirmwareFileName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_BING_DEVICE, Context.MODE_PRIVATE);
        // Reads the server file name saved by putNetFirmwareFileName under "sffn", not the device
        // firmware name under "fn".
        return preferences.getString("sffn", "");
    }

    //获取服务器最新固件版本号
    public static String getServerFirmwareVer(Context context) {
        String fileName = getFirmwareFileName(context);
        String reg = "\\d+\\.\\d+\\.\\d+\\.\\d*";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(fileName);
        // find returns the first match only, so a name containing two versions yields the earlier
        // one.
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    // 保存设备型号
    public static void putDeviceModel(Context context, String model) {
        // The model lives in its own preferences file, so clearing device info in SP_BING_DEVICE
        // leaves it untouched.
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_DEVICE_MODEL, Context.MODE_PRIVATE).edit();
        editor.putString("model", model).apply();
    }

    // Device Model
    public static String getDeviceModel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_DEVICE_MODEL, Context.MODE_PRIVATE);
        return preferences.getString("model", "");
    }

    public static DeviceProtocol getDeviceProtocol(Context context) {
        String deviceModel = getDeviceModel(context);
        // An unsaved model gives NULL, "T723" gives DY and any other stored name gives NTK, e.g.
        // "NV710S" maps to NTK.
        if ("".equals(deviceModel)) return DeviceProtocol.NULL;
        if (CommonVar.isDYDevice(deviceModel)) {
            return DeviceProtocol.DY;
        } else {
            return DeviceProtocol.NTK;
        }
    }

    // 将设备型号从SP删除
    public static void clearDeviceModel(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_DEVICE_MODEL, Context.MODE_PRIVATE).edit();
        // After removal, getDeviceProtocol returns DeviceProtocol.NULL until a model is saved
        // again.
        editor.remove("model").apply();
    }
}
