/*
 * Checks Android runtime permissions and, when some are denied, shows an explanation dialog before
 * asking the system for them. The entry point is checkPermission. Below API 23 it reports success
 * at once. Otherwise it collects denied permissions with findDeniedPermissions, reports them
 * through fail, and opens a PermissionDialog whose confirm calls requestRuntimePermissions with
 * REQUEST_PERMISSION_CODE. The system's answer arrives in the calling activity's own result
 * callback, where verifyPermissions can check the grant array. requestPermissionInSettings is a
 * separate route that opens this app's details screen with REQUEST_PERMISSION_SEETING after the
 * user confirms a ToSettingDialog.
 */
package com.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.szshanhai.lorrador.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Android 6.0获取权限工具类
 */
public class PermissionUtil {

    /**
     * Request code passed to ActivityCompat.requestPermissions; the activity's permission result
     * callback must match it to recognise this request.
     */
    public static final int REQUEST_PERMISSION_CODE = 9;
    /**
     * Request code for the settings screen started for result, kept distinct from the permission
     * request code so the activity can tell the two apart.
     */
    public static final int REQUEST_PERMISSION_SEETING = 8;

    /**
     * 权限请求回调接口
     */
    public interface PermissionInterface {
        void success(); //权限通过后的回调

        void fail(List<String> deniedPermission); //权限申请失败后的回调
    }

    /**
     * 检查权限
     *
     * @param activity
     */
    public static void checkPermission(final Activity activity, String[] permissions, PermissionInterface permissionInterface) {
        List<String> permissionList;
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT < 23) {
            permissionInterface.success();
            return;
        } else {
            // 逐个判断哪些权限未授予，未授予的权限存储到permissionList中
            permissionList = findDeniedPermissions(activity, permissions);
        }

        // findDeniedPermissions always returns a list, so the size check is what decides the
        // branch.
        if (permissionList != null && permissionList.size() > 0) {
            // fail runs before the request dialog is shown, so it reports only what was denied at
            // check time, not what the user answers later.
            permissionInterface.fail(permissionList);
            // The denied list becomes an array for the dialog and system request, e.g. a list
            // holding only CAMERA becomes a one-element array.
            requestPermission(activity, permissionList.toArray(new String[permissionList.size()]));
        } else {
            //说明权限都已经通过
            permissionInterface.success();
        }
    }


    /**
     * Shows a non-cancelable prompt; only its confirm opens the system settings page, and the
     * activity's onActivityResult later receives REQUEST_PERMISSION_SEETING. Cancel does nothing.
     */
    public static void requestPermissionInSettings(final Activity activity, final String[] permissions) {
        ToSettingDialog toSettingDialog = new ToSettingDialog(activity, new ToSettingDialog.onConfirmListener() {
            @Override
            public void comfirm() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" scheme URI carrying this app's package name points the settings
                // intent at this app's own details screen.
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, REQUEST_PERMISSION_SEETING);
            }

            @Override
            public void cancel() {

            }
        });
        // The text can be set here because the dialog's views were already inflated in its
        // constructor.
        toSettingDialog.setTvcontent(activity.getResources().getString(R.string.to_open_permissions));
        toSettingDialog.show();

    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    public static List<String> findDeniedPermissions(Context context, String... permissions) {
        // Returns an empty list, not null, when everything is granted; input order is kept and
        // duplicates in the input stay duplicated.
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(context,
                    perm) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * The system request is issued only from the dialog's confirm callback, so without a confirm
     * no request is made.
     */
    private static void requestPermission(final Activity activity, final String[] permissions) {
        PermissionDialog permissionDialog = new PermissionDialog(activity, new PermissionDialog.onConfirmListener() {
            @Override
            public void comfirm() {
                requestRuntimePermissions(activity, permissions, REQUEST_PERMISSION_CODE);
            }
        });
        permissionDialog.show();
    }

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    public static void requestRuntimePermissions(Activity activity, String[] permissions, int requestCode) {
        //先判断是否需要向用户解释
        if (shouldShowPermissions(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * check is have permission
     *
     * @param grantResults
     * @return
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array counts as failure, so a request that came back with no answers is
        // never treated as granted.
        if (grantResults.length < 1) {
            return false;
        }
        // Every entry must be granted; e.g. {GRANTED, DENIED} returns false at the second entry.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否需要向用户解释你为什么需要这个权限。
     */
    public static boolean shouldShowPermissions(Activity activity, String... permissions) {
        // Returns true as soon as any one permission wants a rationale; an empty array gives
        // false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
