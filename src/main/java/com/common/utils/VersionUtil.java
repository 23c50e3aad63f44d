package com.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorrador.main.PreferencesUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Version checks compare stored server versions with installed versions; all methods are static.
 */
public class VersionUtil {
    /**
     * @Description This module provides functions for comparing software version information.
     * 1. If the client has obtained a version update, compare the obtained version with the current version of the client to determine whether the APP needs to be updated;
     * 2. If the version of the connected device is received, compare it with the latest version information of the corresponding device saved on the client to determine whether the firmware needs to be updated;
     * */
    public static String SP_SERVER_VERSION_INFO = "server_version_info";

    //Compare the current APP version from the client. If an update is required, return true. Otherwise, return false。
    public static boolean isNewVersion(Context context) {
        // getAppVersion returns an empty string when the package is not found, and then this
        // returns false.
        return isNewAppVersion(context, getAppVersion(context));
    }

    //This version comparison is for the current APP version. If an update is required, return true. Otherwise, return false.
    // {@param:String saveServerVersion }
    // {@param:Strings currentVersion}
    public static boolean  isNewAppVersion(Context context, String currentVersion) {
        // A null argument throws here instead of returning false.
        if(currentVersion.isEmpty())  return false;
        String saveServerVersion = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SERVER_VERSION_INFO, Context.MODE_PRIVATE);
        // The app's server version is stored under the key "app" by SaveServerVerInfo.
        saveServerVersion = sharedPreferences.getString("app","");

        if(saveServerVersion.isEmpty()) return false;

        // compareVersion returns 1 only when the server version is the newer one.
        return compareVersion(saveServerVersion, currentVersion) == 1;
    }

    public static boolean  isNewAppVersion (String saveServerVersion, String currentVersion) {
        if(saveServerVersion.isEmpty())  return false;

        if(currentVersion.isEmpty()) return false;

        return compareVersion(saveServerVersion, currentVersion) == 1;
    }

    //Compare the current firmware version of the connected device. If an update is required, return true. Otherwise, return false。
    public static boolean  isNewFirmwareVersion(Context context, String currentVersion) {
        if(currentVersion.isEmpty())  return false;

        // The stored firmware name is the key under which SaveServerVerInfo saved that device's
        // server version.
        String deviceName = PreferencesUtils.getFirmwareName(context);
        if(deviceName.isEmpty()) return false;

        String saveServerVersion = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SERVER_VERSION_INFO, Context.MODE_PRIVATE);
        saveServerVersion = sharedPreferences.getString(deviceName,"");

        if(saveServerVersion.isEmpty()) return false;

        return compareVersion(saveServerVersion, currentVersion) == 1;
    }

    public static String getAppVersion(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // Each line has the form "name:version"; valid versions are saved locally under their name
    public static void SaveServerVerInfo (Context context, String serverVersion)
    {
        // Each line is parsed alone; a bad line is skipped and the others are still saved.
        String[] lines = serverVersion.split("\n");
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_SERVER_VERSION_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String line : lines) {
            String[] keyValue = line.split(":");
            // Lines with no colon or with more than one colon are skipped.
            if (keyValue.length != 2) {
                continue;
            }
            String version = versionFormName(keyValue[1]);
            if (version == null) {
                continue;
            }
            // The text before the colon is the key that the isNew checks read later, such as "app"
            // or a firmware name.
            editor.putString(keyValue[0], version);
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    /*
   Extract the version number from the file name. The version number here includes the last item to distinguish it from the update time
    @param fileName:
           Original file name, such as "BLE_OLD_SW_CO2MO_T3_V1.0.0.22_201212223", which needs to extract "1.0.0.22"
   return:
           Extracted version information, such as "1.0.0.22",
            If no version number is found, return null
    */
    public static String versionFormName(String fileName)
    {
        if(fileName == null) return null;
        //Search for a version number made of digits separated by "." symbols. If none is found, return null.
        String regex = "\\d+\\.\\d+\\.\\d+\\.\\d*";
        Pattern pattern =  Pattern.compile(regex);
        //指定在给定字符串中执行匹配操作
        Matcher matcher = pattern.matcher(fileName);
        boolean isMatch = matcher.find();
        if (!isMatch){
            return null;
        }
        // Only the first match is used.
        return matcher.group(0);
    }

    /**
     * Compare the product software version information
     *
     * @param v1 Compare the latest version of the server
     * @param v2 Compare the version of the software currently in use
     * @return Returns 0 if the versions are the same, 1 if the current version is lower than the server, and -1 if higher
     */
    public static int compareVersion(String v1, String v2) {
        // Identical strings return 0 before any number is parsed.
        if (v1.equals(v2)) {
            return 0;
        }
        //The version number is usually not outside the range of int, so it is not considered here. If int is out of range, you can use a string or BigInteger instead.
        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        int len1 = version1Array.length;
        int len2 = version2Array.length;
        int length = len1 > len2 ? len2 : len1;

        //According to the minimum length of the version, compare each segment
        for (int i = 0; i < length; i++){
            if (!version1Array[i].equals(version2Array[i])){
                // Segments compare as numbers, so "1.2.10" beats "1.2.9". A segment that is not a
                // number throws NumberFormatException.
                return Integer.parseInt(version1Array[i]) > Integer.parseInt(version2Array[i]) ? 1 : -1;
            }
        }

        // With an equal common prefix, the one with more segments is newer: "1.0.0" beats "1.0".
        if(len1 != len2) {
            //如果较短长度的版本一致时，版本号较高的即较新
            return len1 > len2 ? 1 : -1;
        } else {
            //长度相同，每段均一致（上面已经比较过了）
            return 0;
        }
    }
}
