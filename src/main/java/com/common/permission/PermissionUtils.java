package com.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Storage access for the albums and downloads, by SDK level.
 */
public class PermissionUtils {

    /**
     * Up to API 28 the app writes the shared folders itself; API 29 to 32 saves through MediaStore
     * and only needs to read; from API 33 reading is split into images and video.
     */
    public static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * True when storage access is granted. Otherwise false, and with an activity the request is
     * explained and asked (its result comes to onRequestPermissionsResult with code 9).
     */
    public static boolean writeStorage(Context context, Activity activity) {
        List<String> denied = PermissionUtil.findDeniedPermissions(context, storagePermissions());
        if (denied.isEmpty()) {
            return true;
        }
        if (activity != null) {
            final String[] permissions = denied.toArray(new String[0]);
            new PermissionDialog(activity, () -> PermissionUtil.requestRuntimePermissions(activity,
                    permissions, PermissionUtil.REQUEST_PERMISSION_CODE)).show();
        }
        return false;
    }
}
