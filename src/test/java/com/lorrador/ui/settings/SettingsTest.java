/*
 * Drives the settings screens against the camera object from AppTest. Most tests connect, open a
 * screen from the home menu or a row, change a control, then poll camera.setting(code, key) until
 * the written value appears. The helpers tap inside rows, pick lines from list dialogs and confirm
 * dialogs, idling the main looper after each so that posted work runs before the next step. Later
 * tests drop the link with ZScoketClient.release() or set camera.recording, to check failure
 * toasts, the stop-recording prompt, a screen opened without a camera, and that a disconnect is
 * broadcast only once.
 */
package com.lorrador.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrador.AppTest;
import com.lorrador.MainActivity;
import com.lorrador.main.AppContext;
import com.lorrador.ui.ChangeDeviceWlanActivity;
import com.lorrador.ui.HomeSettingsActivity;
import com.lorrador.ui.HomeSettingsFragment;
import com.lorrador.ui.device.GeneralSettingsActivity;
import com.szshanhai.lorrador.R;
import com.velraria.connect.ConnectStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import dy.ZScoketClient;

/** DY settings: each change reaches the camera stand-in; then the faults they rest on. */
public class SettingsTest extends AppTest {

    /**
     * The checkbox id comes from the daying.ijkplayer library's R, not the app's; tap uses it to
     * hit a row's switch.
     */
    private static final int SWITCH = daying.ijkplayer.R.id.checkbox;

    /** Home screen, connected, then its menu item to the settings screen. */
    private HomeSettingsActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Connects after MainActivity is built and before its menu is used.
        connect();
        shadowOf(main).clickMenuItem(R.id.action_file_download);
        return next(main, HomeSettingsActivity.class);
    }

    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        click(from, row);
        return next(from, screen);
    }

    private static boolean shows(Activity a, String text) {
        // True when text appears among what texts collects from the activity's content view.
        return texts(a.findViewById(android.R.id.content)).contains(text);
    }

    /** Taps the view with the id inside the given row. */
    private static void tap(Activity a, int row, int id) {
        a.findViewById(row).findViewById(id).performClick();
        // Idling runs the posted work, so a dialog the tap opens is showing before pick or yes
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a line of the list dialog on top. */
    private static void pick(int line) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, line, line);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void videoSettingsWriteTheChosenResolution() {
        SettingsVideoActivity video = open(home(), R.id.set_video_maode_set, SettingsVideoActivity.class);
        waitFor(() -> shows(video, "Standard"));
        tap(video, R.id.itemDpi, R.id.item);
        pick(3);
        waitFor(() -> "1440p".equals(camera.setting(107, "resolution")));
        assertEquals("30", camera.setting(107, "frame"));
        assertTrue(shows(video, "1440p 30fps"));
    }

    /** The photo row shows while connected (it was hidden then). */
    @Test
    public void photoSettingsWriteTheChosenResolution() {
        HomeSettingsActivity home = home();
        assertTrue(shows(home, home.getString(R.string.title_photo_setting)));
        SettingsPhotoActivity photo = open(home, R.id.set_photo_maode_set, SettingsPhotoActivity.class);
        waitFor(() -> shows(photo, "1080p"));
        tap(photo, R.id.item_dpi, R.id.item);
        pick(2);
        waitFor(() -> "4k".equals(camera.setting(108, "resolution")));
    }

    /** The settings tab shows the photo row while connected too (it was hidden then). */
    @Test
    public void settingsTabShowsThePhotoRow() {
        connect();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist for the check that follows.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, HomeSettingsFragment.newInstance()).commitNow();
        assertTrue(shows(host, host.getString(R.string.title_photo_setting)));
    }

    /** The other video settings screen: opens, reads, writes a change; with no read a tap is ignored. */
    @Test
    public void generalSettingsWriteAChangeAfterTheRead() {
        connect();
        GeneralSettingsActivity general = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        waitFor(() -> shows(general, "Standard"));
        tap(general, R.id.item_video_loop, SWITCH);
        // The switch turns loop from its default y to n.
        waitFor(() -> "n".equals(camera.setting(107, "loop")));

        ZScoketClient.getInstance().release();
        waitFor(() -> !camera.linked());
        // Built after the link is gone, so its read fails and it shows the communication-failure
        // toast.
        GeneralSettingsActivity unread = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        waitFor(() -> unread.getString(R.string.main_communication_failure).equals(lastToast()));
        tap(unread, R.id.item_video_loop, SWITCH);
        // Loop stays n: the tap on a screen that never read its values writes nothing.
        assertEquals("n", camera.setting(107, "loop"));
    }

    /** While recording, a change first offers to stop; photo settings opened while recording too. */
    @Test
    public void recordingCameraIsOfferedToStopFirst() {
        // Set before the screen opens, so the photo settings also load while recording.
        camera.recording = true;
        SettingsPhotoActivity photo = open(home(), R.id.set_photo_maode_set, SettingsPhotoActivity.class);
        waitFor(() -> shows(photo, "1080p"));
        tap(photo, R.id.item_stamp, SWITCH);
        assertEquals(photo.getString(R.string.main_close_film_hint),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        yes();
        waitFor(() -> !camera.recording);
        // Confirming stops recording and still writes the change that was asked for.
        assertEquals("y", camera.setting(108, "timestamp"));
        // Once the app's own device state no longer says recording, the next tap writes with no
        // prompt.
        waitFor(() -> !((AppContext) photo.getApplication()).getDyDevice().getIsRecording());
        tap(photo, R.id.item_stamp, SWITCH);
        waitFor(() -> "n".equals(camera.setting(108, "timestamp")));
    }

    @Test
    public void deviceInfoFormatsTheCardAndRefreshes() throws Exception {
        // 1 << 20 is shown as Total: 1M, while free space ends in K before the refresh.
        camera.sdTotal = 1 << 20;
        SettingsDeviceInfoActivity info = open(home(), R.id.set_device_set, SettingsDeviceInfoActivity.class);
        TextView memory = info.findViewById(R.id.d_info_tv_memory);
        waitFor(() -> memory.getText().toString().startsWith("Total: 1M  Free: "));
        assertTrue(memory.getText().toString().endsWith("K"));
        tap(info, R.id.d_info_format, R.id.item);
        yes();
        waitFor(() -> info.getString(R.string.dialog_factory_format_ok).equals(lastToast()));
        // The format emptied the camera's PHOTO folder.
        assertEquals(0, new File(cameraFiles, "PHOTO").list().length);
        SwipeRefreshLayout swipe = info.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener with no getter, so
        // the test reads it by reflection to simulate a pull.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        // Set first so that waiting for it to turn false shows the screen finished the refresh.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        // After the refresh the memory line ends in 1M instead of K.
        assertTrue(memory.getText().toString().endsWith("1M"));
    }

    /** A tap on the reset or format row itself also offers to stop recording first. */
    @Test
    public void deviceInfoRowsOfferToStopRecordingFirst() {
        camera.recording = true;
        SettingsDeviceInfoActivity info = open(home(), R.id.set_device_set, SettingsDeviceInfoActivity.class);
        // Each row is clicked as a whole, not its inner item, and each shows the stop-recording
        // prompt.
        for (int row : new int[]{R.id.d_info_factory_reset, R.id.d_info_format}) {
            click(info, row);
            assertEquals(info.getString(R.string.main_close_film_hint),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void factoryResetRestoresTheCameraSettings() {
        HomeSettingsActivity home = home();
        SettingsVideoActivity video = open(home, R.id.set_video_maode_set, SettingsVideoActivity.class);
        waitFor(() -> shows(video, "Standard"));
        tap(video, R.id.item_video_loop, SWITCH);
        waitFor(() -> "n".equals(camera.setting(107, "loop")));
        SettingsDeviceInfoActivity info = open(home, R.id.set_device_set, SettingsDeviceInfoActivity.class);
        tap(info, R.id.d_info_factory_reset, R.id.item);
        yes();
        // The reset brings loop back from n to y.
        waitFor(() -> "y".equals(camera.setting(107, "loop")));
    }

    /** Each change is written (not read), after the choice, keeping the camera's other values. */
    @Test
    public void systemSettingsWriteLedAndLightHz() {
        SettingsDeviceSystemActivity sys = open(home(), R.id.set_device_info, SettingsDeviceSystemActivity.class);
        // Taken before any change, so the last assertion shows the writes left the clock value
        // alone.
        String clock = camera.setting(111, "datetime");
        waitFor(() -> shows(sys, "50hz"));
        ((CheckBox) sys.findViewById(R.id.sys_settings_video_led_cb)).performClick();
        waitFor(() -> "n".equals(camera.setting(111, "ledflicer")));
        click(sys, R.id.sys_settings_light_hx_rl);
        pick(1);
        waitFor(() -> "60hz".equals(camera.setting(111, "lightsource")));
        assertEquals(clock, camera.setting(111, "datetime"));
    }

    @Test
    public void wlanNameAndPasswordAreWritten() {
        SettingsDeviceSystemActivity sys = open(home(), R.id.set_device_info, SettingsDeviceSystemActivity.class);
        ChangeDeviceWlanActivity wlan = open(sys, R.id.sys_settings_wlan_rl, ChangeDeviceWlanActivity.class);
        ((EditText) wlan.findViewById(R.id.etv_name)).setText("My_Cam-1");
        ((EditText) wlan.findViewById(R.id.etv_password)).setText("secret99");
        click(wlan, R.id.btn_change);
        waitFor(() -> wlan.getString(R.string.reconnect).equals(lastToast()));
        assertEquals("My_Cam-1", camera.setting(116, "ssid"));
        assertEquals("secret99", camera.setting(116, "pass"));
    }

    /** A bad name shows its error and is not sent; a failed write says it failed. */
    @Test
    public void wlanRejectsBadInputAndReportsFailure() {
        SettingsDeviceSystemActivity sys = open(home(), R.id.set_device_info, SettingsDeviceSystemActivity.class);
        ChangeDeviceWlanActivity wlan = open(sys, R.id.sys_settings_wlan_rl, ChangeDeviceWlanActivity.class);
        EditText name = wlan.findViewById(R.id.etv_name), pass = wlan.findViewById(R.id.etv_password);
        // The space makes the name invalid: an error is set on the name field only and nothing is
        // sent.
        name.setText("my cam");
        pass.setText("secret99");
        click(wlan, R.id.btn_change);
        assertEquals(wlan.getString(R.string.et_password_err_empty), name.getError().toString());
        assertNull(pass.getError());
        name.setText("my_cam");
        ZScoketClient.getInstance().release();
        // the teardown runs off the main thread and cancels the task last sent; the write follows it
        waitFor(() -> !camera.linked());
        click(wlan, R.id.btn_change);
        waitFor(() -> wlan.getString(R.string.main_setting_fail).equals(lastToast()));
        // The name stays LORRADOR-CAM because the write failed.
        assertEquals("LORRADOR-CAM", camera.setting(116, "ssid"));
    }

    /** Opened without a camera (as when the app is brought back on it), the screen asks for one and its button does nothing. */
    @Test
    public void wlanScreenWithoutCameraDoesNotCrash() {
        ChangeDeviceWlanActivity wlan = Robolectric.buildActivity(ChangeDeviceWlanActivity.class).setup().get();
        // The toast appears at creation, and the tap below leaves the name as it was.
        assertEquals(wlan.getString(R.string.please_connect_device), lastToast());
        click(wlan, R.id.btn_change);
        assertEquals("LORRADOR-CAM", camera.setting(116, "ssid"));
    }

    @Test
    public void shutdownScreenSetsTheTimerAndRestarts() {
        SettingsDeviceSystemActivity sys = open(home(), R.id.set_device_info, SettingsDeviceSystemActivity.class);
        ShutdownActivity off = open(sys, R.id.sys_settings_shutdown_rl, ShutdownActivity.class);
        waitFor(() -> shows(off, "5 min"));
        tap(off, R.id.item_timed_shutdown, SWITCH);
        waitFor(() -> "1".equals(camera.setting(117, "control")));
        click(off, R.id.item_timed_shutdown);
        pick(2);
        waitFor(() -> "600".equals(camera.setting(117, "time")));
        click(off, R.id.item_restart);
        yes();
        // Restart is confirmed when the camera's last power value is 2 and the app reports itself
        // disconnected.
        waitFor(() -> camera.lastPower == 2 && !((AppContext) off.getApplication()).isConnected());
    }

    /** The settings screen hears of a disconnect and must not start another (it did, forever). */
    @Test
    public void aDisconnectIsBroadcastOnce() {
        home();
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Runs at most 20 main-looper tasks one by one instead of idling, so a chain of
        // disconnects that keeps posting cannot hang the test and any repeat shows up in the
        // count.
        app.disconnect();
        for (int i = 0; i < 20; i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> i.getSerializableExtra("connect_status") == ConnectStatus.DISCONNECT).count());
    }
}
