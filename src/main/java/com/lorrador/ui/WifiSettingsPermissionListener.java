/*
 * Permission callback for ConnectStepActivity's connect button: once permission is granted, it
 * sets the activity's isConnect flag and opens system Wi-Fi settings, so the activity's next
 * onResume starts a device connection. A denial does nothing here.
 */
package com.lorrador.ui;

import android.content.Intent;

import com.common.permission.PermissionUtil;

import java.util.List;

class WifiSettingsPermissionListener implements PermissionUtil.PermissionInterface {
    private final ConnectStepActivity activity;

    WifiSettingsPermissionListener(ConnectStepActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success() {
        // The flag must be set before leaving, so that onResume sees it when the user returns.
        activity.isConnect = true;
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);
    }

    @Override
    public void fail(List<String> deniedPermissionList) {
    }
}
