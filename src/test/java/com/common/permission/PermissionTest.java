/*
 * Robolectric tests of the permission flow, run through the activities' real dialogs. On start,
 * the main screen explains its storage request, asks for the media permissions of the current SDK,
 * and after a denial offers the app's details settings. The connect step asks for coarse location
 * before it opens Wi-Fi settings. It skips the question once that permission is granted.
 */
package com.common.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.lorrador.AppTest;
import com.lorrador.MainActivity;
import com.lorrador.ui.ConnectStepActivity;
import com.szshanhai.lorrador.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The permissions are explained, asked, and after a denial the app's settings are offered. */
public class PermissionTest extends AppTest {

    /**
     * The explanation dialog and the settings dialog share this layout, so both show their message
     * in the same TextView.
     */
    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_delete)).getText().toString();
    }

    @Test
    public void mainAsksStorageOfThisSdkAndOffersSettingsAfterDenial() {
        // setup() takes the activity through create, start and resume, and the explanation dialog
        // is already shown at that point.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.permission_explain), text(explain));
        // No permission is requested until the explanation is confirmed.
        explain.findViewById(R.id.btn_dialog_delete_comfrim).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        // SDK 35: WRITE_EXTERNAL_STORAGE would be refused without a prompt
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                ask.requestedPermissions);

        // READ_MEDIA_IMAGES is denied and READ_MEDIA_VIDEO is granted, so a single denial is
        // enough to bring up the settings dialog.
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        Dialog toSettings = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.to_open_permissions), text(toSettings));
        toSettings.findViewById(R.id.btn_dialog_delete_comfrim).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        // The "package:" URI opens the details page of this app, not of another one.
        assertEquals("package:" + main.getPackageName(), open.getDataString());
    }

    @Test
    public void connectAsksLocationBeforeWifiSettings() {
        ConnectStepActivity step = Robolectric.buildActivity(ConnectStepActivity.class).setup().get();
        // Without location granted, the first tap starts no activity; it shows an explanation
        // dialog instead.
        click(step, R.id.btn_connect);
        assertNull(shadowOf(step).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_comfrim).performClick();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(step).getLastRequestedPermission().requestedPermissions);

        // Once the permission is granted, a second tap goes straight to Wi-Fi settings with no
        // dialog.
        shadowOf(step.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(step, R.id.btn_connect);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(step).getNextStartedActivity().getAction());
    }
}
