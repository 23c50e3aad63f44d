/*
 * Tests the DY live screens with the camera connected: the stream and its state on LiveWindowVideo
 * and LiveFullActivity, photo and recording buttons, pushes from the camera, and recording after a
 * reconnect. The camera's fields such as mode, recording, battery and sdCard are set before or
 * during a test to steer what it reports, and its files are counted afterwards. Private fields of
 * the video view are read by reflection to see what it plays.
 */
package com.lorrador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.lorrador.AppTest;
import com.lorrador.MainActivity;
import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.szshanhai.lorrador.R;
import com.velraria.DyDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import daying.ijkplayer.widget.media.IjkVideoView;

/** DY live view, and photo and recording from the live screens. */
public class LiveTest extends AppTest {

    /**
     * Reads a private field of IjkVideoView by reflection, so o has to be an IjkVideoView.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = IjkVideoView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Gives the drawable resource the view's background was made from, so states can be compared
     * by resource id.
     */
    private static int background(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Counts plain files in a folder of the camera's storage.
     */
    private int files(String dir) {
        return new File(cameraFiles, dir).listFiles(File::isFile).length;
    }

    private LiveWindowVideo live() {
        connect();
        LiveWindowVideo live = Robolectric.buildActivity(LiveWindowVideo.class).setup().get();
        // A battery background means the screen has received the camera's first status, so the
        // tests start from a live screen.
        waitFor(() -> live.findViewById(R.id.battery_view).getBackground() != null);
        return live;
    }

    @Test
    public void liveViewShowsStreamStateAndBattery() throws Exception {
        camera.mode = 2;
        camera.recording = true;
        // The test expects a battery level of 55 to show as ic_device_battery_3.
        camera.battery = 55;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        connect();
        click(main, R.id.tv_live_button);
        LiveWindowVideo live = next(main, LiveWindowVideo.class);
        View preview = live.findViewById(R.id.preview_view);
        waitFor(() -> live.findViewById(R.id.video_timer).getVisibility() == View.VISIBLE
                && live.findViewById(R.id.battery_view).getBackground() != null);
        // The video view is checked to be playing the RTSP address and to be prepared.
        assertEquals(CommonVar.RTSP, field(preview, "mPath"));
        assertEquals(true, field(preview, "mPrepared"));
        assertEquals(R.drawable.ic_device_battery_3, background(live, R.id.battery_view));
        // With the camera already recording, the record button shows its recording state as soon
        // as the screen opens.
        assertEquals(R.drawable.btn_tab_video_recording_selector, background(live, R.id.preview_film_mian_iv));

        click(live, R.id.video_dy_full_screen);
        LiveFullActivity full = next(live, LiveFullActivity.class);
        waitFor(() -> full.findViewById(R.id.full_video_timer).getVisibility() == View.VISIBLE);
        assertEquals(true, field(full.findViewById(R.id.video_dy_fullscreen_view), "mPrepared"));
        click(full, R.id.full_iv_back);
        assertTrue(full.isFinishing());
    }

    @Test
    public void fullScreenWithoutCameraAsksToConnectAndCanBeLeft() {
        // Built and torn down without a camera: the screen must ask for a connection and still
        // close cleanly.
        Robolectric.buildActivity(LiveFullActivity.class).setup().pause().stop().destroy();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_connect_device), lastToast());
    }

    /** After the lost link is reconnected the live screen still starts and stops a recording. */
    @Test
    public void recordingStopsAfterAReconnect() {
        camera.mode = 2;
        LiveWindowVideo live = live();
        AppContext app = (AppContext) live.getApplication();
        DyDevice first = app.getDyDevice();
        camera.answerHeartbeats = false;
        // Waits for a new device object that is also connected, which means the reconnect is
        // complete.
        waitFor(() -> app.getDyDevice() != first && app.isConnected());
        // Heartbeats are answered again so the new link stays up while the recording is tested.
        camera.answerHeartbeats = true;
        click(live, R.id.preview_film_mian_iv);
        // The button is enabled again only after the start command has been answered.
        waitFor(() -> camera.recording && live.findViewById(R.id.preview_film_mian_iv).isEnabled());
        click(live, R.id.preview_film_mian_iv);
        waitFor(() -> !camera.recording && !app.getDyDevice().getIsRecording());
    }

    @Test
    public void photoLandsOnTheCardAndPlaysTheFlash() {
        LiveWindowVideo live = live();
        View shutter = live.findViewById(R.id.preview_film_sub_iv), flash = live.findViewById(R.id.layou_wd_to_files);
        camera.sdCard = false;
        click(live, R.id.preview_film_sub_iv);
        waitFor(() -> live.getString(R.string.text_mark_no_sdcard).equals(lastToast()));
        // Without a card no photo is taken, so the flash does not run and the scale stays at 1.
        assertEquals(1f, flash.getScaleX(), 0);

        camera.sdCard = true;
        click(live, R.id.preview_film_sub_iv);
        // The shutter is enabled again once the photo command has finished.
        waitFor(shutter::isEnabled);
        // the flash (a spring from 0.7) has run: it ends just over full size
        assertNotEquals(1f, flash.getScaleX(), 0);
        // The photo landed in the camera's PHOTO folder, which now holds three files.
        assertEquals(3, files("PHOTO"));
    }

    @Test
    public void recordingStartsAndStopsOnBothScreens() {
        camera.mode = 2;
        LiveWindowVideo live = live();
        AppContext app = (AppContext) live.getApplication();
        click(live, R.id.preview_film_mian_iv);
        waitFor(() -> camera.recording && app.getDyDevice().getIsRecording());
        waitFor(() -> live.findViewById(R.id.video_timer).getVisibility() == View.VISIBLE);

        // The full screen is opened while a recording runs and has to show its timer at once.
        LiveFullActivity full = Robolectric.buildActivity(LiveFullActivity.class).setup().get();
        waitFor(() -> full.findViewById(R.id.full_video_timer).getVisibility() == View.VISIBLE);
        click(full, R.id.full_film_main_iv);
        // Stopping from the full screen must reach both the camera and the app's device state.
        waitFor(() -> !camera.recording && !app.getDyDevice().getIsRecording());
        waitFor(() -> full.findViewById(R.id.full_video_timer).getVisibility() != View.VISIBLE);
        assertEquals(3, files("MOVIE"));
    }

    @Test
    public void pushesFromTheCameraChangeTheLiveScreen() throws Exception {
        LiveWindowVideo live = live();
        camera.recording = true;
        camera.pushStatus();
        waitFor(() -> live.findViewById(R.id.video_timer).getVisibility() == View.VISIBLE);
        // The app acknowledges the camera's push; the test waits for an acknowledgement containing
        // "104".
        waitFor(() -> camera.lastAck != null && camera.lastAck.contains("104"));

        camera.pushBattery(5);
        // A battery push of 5 changes the icon to ic_device_battery_null.
        waitFor(() -> background(live, R.id.battery_view) == R.drawable.ic_device_battery_null);
        waitFor(() -> camera.lastAck.contains("201"));
    }
}
