/*
 * Drives the app's NTK camera screens under Robolectric against a test camera that answers only
 * NTK. The tests cover connecting and setting the camera clock, the live view, the photo and video
 * lists, downloading, deleting, settings and Wi-Fi renaming, then the edge cases these rest on.
 * Each test starts from MainActivity, or from a screen built directly, and follows the intents it
 * starts with next. It then polls with waitFor until the camera's fields, its files under
 * cameraFiles, or the views show the expected result. The kit's remembered mode is static, so
 * forgetMode clears it before every test; openLive and openFiles connect before opening a screen.
 */
package com.renbeTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrador.AppTest;
import com.lorrador.LauncherActivity;
import com.lorrador.MainActivity;
import com.lorrador.main.AppContext;
import com.lorrador.main.PreferencesUtils;
import com.lorrador.ui.ConnectStepActivity;
import com.lorrador.ui.HomeSettingsActivity;
import com.lorrador.ui.albums.device.DevicePhotoActivity;
import com.renbeTra.ui.NChangeDeviceWlanActivity;
import com.renbeTra.ui.NDevicePhotoFilesActivity;
import com.renbeTra.ui.NDeviceVideoFilesActivity;
import com.renbeTra.ui.NSettingsActivity;
import com.renbeTra.ui.NVideoPlayActivity;
import com.renbeTra.ui.NovaLiveFullActivity;
import com.renbeTra.ui.NovaLiveWindow;
import com.szshanhai.lorrador.R;
import com.tortetec.NtkClient;
import com.tortetec.NtkRequestListener;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.Util;
import com.velraria.DeviceProtocol;
import com.velraria.DyDevice;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import cn.jzvd.Jzvd;

/** Connect, live, files and settings with an NTK camera (the camera answers NTK only), then the faults they rest on. */
public class NtkTest extends AppTest {

    /**
     * Returning false keeps the test camera from answering DY, so connecting falls back to NTK,
     * which connectFailsDyThenSetsNtkClock checks through DyDevice.deviceModel.
     */
    @Override
    protected boolean answersDy() {
        return false;
    }

    /** The kit's remembered mode is process-wide too: a fresh start knows none. */
    @Before
    public void forgetMode() throws Exception {
        // lastMode is a private static field, so it is reached by reflection and set with a null
        // receiver; without this, qryMode could still return a mode left by an earlier test, and
        // openLive's wait for "1" could pass before this test's live screen has set anything.
        java.lang.reflect.Field f = NVTKitModel.class.getDeclaredField("lastMode");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void connectFailsDyThenSetsNtkClock() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_connect_button);
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<ConnectStepActivity> c = Robolectric.buildActivity(ConnectStepActivity.class, open).setup();
        click(c.get(), R.id.btn_connect);
        // The screen is paused and resumed as if the user came back to it, and the test then waits
        // until the screen finishes itself.
        c.pause().resume();
        waitFor(c.get()::isFinishing);
        // The success code, the NTK protocol and the device IP must all be set once the screen has
        // finished.
        assertEquals(ConnectStepActivity.REQUEST_CODE_CONNECT_SUCCEED, shadowOf(c.get()).getResultCode());
        assertEquals(DeviceProtocol.NTK, DyDevice.deviceModel);
        assertEquals(Util.getDeciceIP(), ((AppContext) c.get().getApplication()).getDyDevice().getIp());
        // setMovieDate and setMovieTime pad single digits, so a month "3" arrives as "03"; the
        // patterns require exactly this padded form.
        assertTrue(camera.ntkDate.matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(camera.ntkTime.matches("\\d\\d:\\d\\d:\\d\\d"));

        // The launcher connects a saved NTK model by itself
        AppContext app = (AppContext) c.get().getApplication();
        app.disconnect();
        // ntkDate is cleared so that the non-null check below can only pass if the launcher's own
        // connection sets the clock again.
        camera.ntkDate = null;
        // A saved model name is what lets LauncherActivity connect without the connect screen.
        PreferencesUtils.putDeviceModel(app, "NV710S");
        Robolectric.buildActivity(LauncherActivity.class).setup();
        waitFor(app::isConnected);
        assertNotNull(camera.ntkDate);
    }

    @Test
    public void liveShowsStateTakesPhotoRecordsAndSwitchesMode() throws Exception {
        NovaLiveWindow live = openLive().get();
        // The resolution and frame-rate text comes from the camera once openLive has seen it
        // filled.
        assertEquals("FHD P30", ((TextView) live.findViewById(R.id.wd_video_iv_info)).getText().toString());
        View battery = live.findViewById(R.id.battery_view);
        // The battery drawable is set asynchronously, so the test waits for a background before
        // checking which resource it came from.
        waitFor(() -> battery.getBackground() != null);
        assertEquals(R.drawable.battery_75, shadowOf(battery.getBackground()).getCreatedFromResId());
        // The secondary button takes a photo; the camera starts with two photos, so three means
        // exactly one was taken.
        click(live, R.id.preview_film_sub_iv);
        waitFor(() -> files("PHOTO") == 3);
        Thread.sleep(1000);
        click(live, R.id.preview_film_mian_iv);
        // The main button starts recording in movie mode, and the timer becoming visible shows
        // that the screen noticed.
        waitFor(() -> camera.recording && live.findViewById(R.id.video_timer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, live.findViewById(R.id.progressbar).getVisibility());
        Thread.sleep(1000);
        click(live, R.id.preview_film_mian_iv);
        // A second press stops recording, and the camera then holds one more movie than its two at
        // the start.
        waitFor(() -> !camera.recording && files("MOVIE") == 3);
        // Button 0 is photo mode; it stays disabled while the switch is under way, so the test
        // waits until it is enabled again before pressing the main button.
        modeButton(live, 0).performClick();
        waitFor(() -> camera.ntkMode == 0 && modeButton(live, 0).isEnabled());
        Thread.sleep(1000);
        click(live, R.id.preview_film_mian_iv);
        // In photo mode the main button takes a photo instead of recording, giving a fourth file.
        waitFor(() -> files("PHOTO") == 4);
    }

    @Test
    public void photoListShowsDateAndTime() {
        Activity list = openFiles(R.id.tv_device_photo, NDevicePhotoFilesActivity.class);
        File photo = new File(cameraFiles, "PHOTO/IMG_0002.JPG");
        List<String> shown = texts(list.findViewById(R.id.recycler_view));
        // Both formats read the same Date through the < index: %tY/%<tm/%<td gives year/month/day
        // and %tH:%<tM:%<tS gives hour:minute:second. The shown list is the failure message.
        assertTrue(shown.toString(), shown.containsAll(List.of(String.format("%tY/%<tm/%<td", new Date(photo.lastModified())),
                String.format("%tH:%<tM:%<tS", new Date(photo.lastModified())))));
        // The info text stays hidden when the list has files.
        assertEquals(View.GONE, list.findViewById(R.id.file_download_tv_info).getVisibility());
    }

    @Test
    public void downloadsVideoIntoDcimLorrador() {
        // Every count is 1 << 20 = 1048576 blocks (total, free and available), so any free-space
        // check before saving sees ample room.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Activity list = openFiles(R.id.tv_device_video, NDeviceVideoFilesActivity.class);
        row(list, 0).findViewById(R.id.item_device_video_checkbox).performClick();
        click(list, R.id.file_list_btn_download);
        ShadowContentResolver resolver = shadowOf(list.getContentResolver());
        // The download ends in one MediaStore insert, which the shadow resolver records instead of
        // writing anything.
        waitFor(() -> resolver.getInsertStatements().size() == 1);
        ShadowContentResolver.InsertStatement saved = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals("DCIM/LORRADOR", saved.getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(saved.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".mp4"));
    }

    @Test
    public void deletesSelectedPhotosAndRefreshes() {
        Activity list = openFiles(R.id.tv_device_photo, NDevicePhotoFilesActivity.class);
        // Row 0 is the newest photo, IMG_0002, as photoRowShowsPhotoAndVideoRowPlaysFile confirms.
        row(list, 0).findViewById(R.id.device_file_checkbox).performClick();
        click(list, R.id.file_list_btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Both the camera file and the refreshed list must change; one content row left means only
        // the selected photo was deleted.
        waitFor(() -> !new File(cameraFiles, "PHOTO/IMG_0002.JPG").exists() && rows(list) == 1);
        assertTrue(new File(cameraFiles, "PHOTO/IMG_0001.JPG").exists());
    }

    @Test
    public void photoRowShowsPhotoAndVideoRowPlaysFile() {
        Activity photos = openFiles(R.id.tv_device_photo, NDevicePhotoFilesActivity.class);
        row(photos, 0).performClick();
        DevicePhotoActivity photo = next(photos, DevicePhotoActivity.class);
        // The photo screen gets a one-element list holding the camera's HTTP URL for the file
        // under DCIM.
        assertEquals(List.of("http://" + Util.getDeciceIP() + "/DCIM/PHOTO/IMG_0002.JPG"),
                photo.getIntent().getStringArrayListExtra("extra_photos"));

        Activity videos = openFiles(R.id.tv_device_video, NDeviceVideoFilesActivity.class);
        row(videos, 0).performClick();
        next(videos, NVideoPlayActivity.class);
        // The video plays straight from the camera over HTTP; the player's current source is read
        // from Jzvd's static current instance.
        assertEquals("http://" + Util.getDeciceIP() + "/DCIM/MOVIE/MOV_0002.MP4",
                Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());
    }

    @Test
    public void settingsChangeTheCamera() {
        connect();
        HomeSettingsActivity home = Robolectric.buildActivity(HomeSettingsActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.set_device_info).getVisibility());  // DY only
        click(home, R.id.set_device_set);
        NSettingsActivity set = next(home, NSettingsActivity.class);
        // The firmware row and the two free-space texts are filled asynchronously from the
        // camera's replies.
        waitFor(() -> texts(set.findViewById(R.id.ntk_set_firmware)).contains("1.0.0.1")
                && texts(set.findViewById(R.id.ntk_set_free_space)).size() == 2);
        set.findViewById(R.id.ntk_set_audio).findViewById(R.id.checkbox).performClick();
        // The audio checkbox starts on, and one click sends setMovieAudio(false), so the camera
        // holds "0" for command 2007.
        waitFor(() -> "0".equals(camera.ntkSetting("2007")));
        set.findViewById(R.id.ntk_set_format).findViewById(R.id.item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Confirming the format empties the card, and the PHOTO folder is left with no files.
        waitFor(() -> files("PHOTO") == 0);
        set.findViewById(R.id.ntk_set_factory_reset).findViewById(R.id.item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // A factory reset puts audio back to "1", which shows that the reset command reached the
        // camera.
        waitFor(() -> "1".equals(camera.ntkSetting("2007")));

        set.findViewById(R.id.ntk_set_wlan).findViewById(R.id.item).performClick();
        NChangeDeviceWlanActivity wlan = next(set, NChangeDeviceWlanActivity.class);
        EditText name = wlan.findViewById(R.id.etv_name);
        name.setText("ab");
        click(wlan, R.id.btn_change_ssid);
        // A two-letter name fails the field's validation, which sets an error on the field instead
        // of sending the change.
        assertNotNull(name.getError());
        name.setText("NEWCAM");
        click(wlan, R.id.btn_change_ssid);
        waitFor(() -> "NEWCAM".equals(camera.setting(116, "ssid")));
        // After a successful rename, the app drops its connection.
        waitFor(() -> !((AppContext) wlan.getApplication()).isConnected());
    }

    // ---- the faults they rest on ----

    /** The mode read back is shown on the mode buttons, which count from 0 (NTK photo 0, movie 1). */
    @Test
    public void liveShowsTheCamerasModeOnItsButtons() {
        ActivityController<NovaLiveWindow> live = openLive();
        // Pressing button 0 sets photo mode through changeMode, which is what qryMode then
        // reports.
        modeButton(live.get(), 0).performClick();
        // the kit keeps the mode it last set, and answers the screens' mode reads with it
        waitFor(() -> "0".equals(NVTKitModel.qryMode()));
        click(live.get(), R.id.video_dy_full_screen);
        // The live screen is paused and stopped as it would be when the full-screen activity
        // covers it.
        live.pause().stop();
        next(live.get(), NovaLiveFullActivity.class).finish();
        // Closing full screen leaves the camera in movie mode, "1".
        waitFor(() -> "1".equals(NVTKitModel.qryMode()));
        live.restart().start().resume();
        // On return the live screen reads the mode back and marks its button; 0xffffff00 is opaque
        // yellow, and button 1 is movie mode.
        waitFor(() -> modeButton(live.get(), 1).getCurrentTextColor() == 0xffffff00);
    }

    /** No card, and a listing the camera does not answer, are told apart from an empty card. */
    @Test
    public void failedListingsShowTheirError() {
        // The test camera leaves command 3015, the file listing, unanswered, so getFileList
        // returns null; this must show the HTTP error rather than an empty list.
        camera.ntkUnanswered = 3015;
        Activity list = openFiles(R.id.tv_device_video, NDeviceVideoFilesActivity.class);
        TextView info = list.findViewById(R.id.file_download_tv_info);
        waitFor(() -> list.getString(R.string.file_down_http_exception).equals(info.getText().toString()));
        camera.sdCard = false;
        list.finish();
        TextView none = openFiles(R.id.tv_device_photo, NDevicePhotoFilesActivity.class).findViewById(R.id.file_download_tv_info);
        // openFiles has already waited past the loading text, so the card error can be asserted at
        // once.
        assertEquals(list.getString(R.string.text_device_card_error), none.getText().toString());
    }

    /** Screens opened without a camera (as when the app is brought back on one) ask for it and do not crash. */
    @Test
    public void screensOpenedWithoutCameraDoNotCrash() {
        // With no connection, the Wi-Fi screen opens and asks for a camera instead of failing.
        NChangeDeviceWlanActivity wlan = Robolectric.buildActivity(NChangeDeviceWlanActivity.class).setup().get();
        assertEquals(wlan.getString(R.string.please_connect_device), lastToast());
        ((EditText) wlan.findViewById(R.id.etv_name)).setText("NEWCAM");
        click(wlan, R.id.btn_change_ssid);
        click(wlan, R.id.btn_change_password);
        // Neither button reaches the camera, so the SSID keeps its starting value.
        assertEquals("LORRADOR-CAM", camera.setting(116, "ssid"));

        // The full-screen live view is taken through its whole lifecycle without a camera and only
        // shows the same request.
        Robolectric.buildActivity(NovaLiveFullActivity.class).setup().pause().stop().destroy();
        assertEquals(wlan.getString(R.string.please_connect_device), lastToast());
    }

    /** A request cancelled (as a closed screen does) stays cancelled when the next screen asks. */
    @Test
    public void cancelledRequestStaysCancelledAfterANewOne() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        Thread[] first = new Thread[1];
        // The list is written from the client's callbacks and read by the test thread while it
        // polls.
        List<String> results = new CopyOnWriteArrayList<>();
        NtkClient client = NtkClient.getInstance();
        client.request(listener(() -> {
            first[0] = Thread.currentThread();
            // The loop re-waits after each interrupt, so the first request still answers "old"
            // once the latch is released, however often it is interrupted.
            while (true)
                try {
                    answer.await();
                    return "old";
                } catch (InterruptedException e) {
                    // the cancel interrupts; the camera answers all the same
                }
        }, results));
        client.cancel();
        client.request(listener(() -> "new", results));
        // The new request is answered while the old one is still blocked.
        waitFor(() -> results.contains("new"));
        waitFor(() -> first[0] != null);
        // Releasing the latch lets the old request return "old"; joining its thread and idling the
        // main looper runs any callback it posted.
        answer.countDown();
        first[0].join();
        shadowOf(Looper.getMainLooper()).idle();
        // Only "new" may arrive: the cancel must still hold for the old request even though a
        // newer request was made.
        assertEquals(List.of("new"), results);
    }

    /**
     * onRequest runs the supplier on the thread where the client does the work, onSuccess records
     * the result, and failures are ignored.
     */
    private static NtkRequestListener listener(java.util.function.Supplier<String> answer, List<String> results) {
        return new NtkRequestListener() {
            public String onRequest() {
                return answer.get();
            }

            public void onSuccess(String result) {
                results.add(result);
            }

            public void onFailure(Throwable throwable) {
            }
        };
    }

    // ---- helpers ----

    private ActivityController<NovaLiveWindow> openLive() {
        // connect is called here without checking, and the live button is then pressed on a fresh
        // MainActivity.
        connect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_live_button);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<NovaLiveWindow> live = Robolectric.buildActivity(NovaLiveWindow.class, intent).setup();
        TextView dpi = live.get().findViewById(R.id.wd_video_iv_info);
        // The screen is ready once the camera has been put into movie mode, "1", and the info text
        // has been filled.
        waitFor(() -> "1".equals(NVTKitModel.qryMode()) && dpi.getText().length() > 0);
        // The controller is returned so that tests can drive the screen's lifecycle.
        return live;
    }

    private <T extends Activity> T openFiles(int button, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // The media read permissions are granted before the list opens, so no permission request
        // comes in the way.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        if (!((AppContext) app).isConnected())
            connect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, button);
        T list = next(main, screen);
        TextView info = list.findViewById(R.id.file_download_tv_info);
        // On return the list has either loaded, which hides the info text, or shows a message
        // other than loading, such as an error.
        waitFor(() -> info.getVisibility() != View.VISIBLE
                || !info.getText().toString().equals(list.getString(R.string.main_text_date_loading)));
        return list;
    }

    /** Content rows shown (the footer row left out). */
    private static int rows(Activity list) {
        // The adapter counts a footer after the content rows, so two photos give 3 - 1 = 2.
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount() - 1;
    }

    private static View row(Activity list, int i) {
        // This is the i-th attached child view; getChildAt gives null when fewer views are laid
        // out.
        return ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(i);
    }

    private static TextView modeButton(Activity live, int i) {
        // The buttons are the children of the radio layout, in mode order from 0.
        return (TextView) ((ViewGroup) live.findViewById(R.id.layout_radio_button)).getChildAt(i);
    }

    private int files(String dir) {
        // Only regular files are counted, so subfolders in a camera directory do not change the
        // number.
        return new File(cameraFiles, dir).listFiles(File::isFile).length;
    }
}
