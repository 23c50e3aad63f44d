/*
 * Drives the connect flow from MainActivity through ConnectStepActivity against the test camera:
 * choosing and forgetting a model, a successful connect and its heartbeat, a failed connect,
 * cancelling, losing and reconnecting the camera, a disconnect pushed by the camera, leaving with
 * back, and a login answer that cannot be read. Most tests reach the connecting state through
 * connectStep(), which stands for a return from Wi-Fi settings, or through the inherited
 * connect(). Each test then watches the shared camera and the application's connection state with
 * waitFor() until the expected state shows up.
 */
package com.lorrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.lorrador.main.PreferencesUtils;
import com.lorrador.ui.ConnectStepActivity;
import com.lorrador.ui.DeviceModelActivity;
import com.szshanhai.lorrador.R;
import com.velraria.DeviceProtocol;
import com.velraria.DyConnectDevice;
import com.velraria.DyDevice;
import com.velraria.manage.OnConnectListener;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import day.zsocket.DisconnectCause;
import day.zsocket.ZSocketFactory;
import dy.ZScoketClient;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Choose / forget the model, connect, stay connected and exit. */
public class ConnectTest extends AppTest {

    /**
     * The running application as AppContext; the tests read its connection state and its current
     * DyDevice from here.
     */
    private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

    /** MainActivity's connect button opens the connect step, which is then back from Wi-Fi settings. */
    private ConnectStepActivity connectStep(MainActivity main) {
        // Coarse location is granted before the connect button is clicked, so the flow runs with
        // the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(main, R.id.tv_connect_button);
        // The intent MainActivity started is used to build the step screen, so that screen gets
        // the same extras a real start would give it.
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<ConnectStepActivity> c = Robolectric.buildActivity(ConnectStepActivity.class, open).setup();
        click(c.get(), R.id.btn_connect);
        // The step screen's connect button only sends the user to Wi-Fi settings; it does not
        // connect by itself.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(c.get()).getNextStartedActivity().getAction());
        // Pausing and resuming stands for the user coming back from Wi-Fi settings; the callers
        // expect a loading dialog afterwards, so the connect starts on this resume.
        c.pause().resume();
        return c.get();
    }

    @Test
    public void chooseAndForgetModel() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_connect_button);
        ConnectStepActivity step = next(main, ConnectStepActivity.class);
        click(step, R.id.btn_add_device);
        // The request intent is kept because receiveResult() below needs it to route the model
        // screen's answer back to the step screen.
        Intent ask = shadowOf(step).peekNextStartedActivityForResult().intent;
        DeviceModelActivity models = next(step, DeviceModelActivity.class);
        click(models, R.id.btn_model_t723);
        assertTrue(models.isFinishing());
        // Hands the model screen's result code and data to the step screen, as the system would on
        // its return.
        shadowOf(step).receiveResult(ask, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());

        assertEquals(DeviceProtocol.DY, PreferencesUtils.getDeviceProtocol(step));
        assertEquals("T723", ((TextView) step.findViewById(R.id.iv_device_name)).getText().toString());
        ImageView image = step.findViewById(R.id.img_device_image);
        assertEquals(R.drawable.ic_device_model_t723, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, step.findViewById(R.id.btn_delete_device).getVisibility());

        click(step, R.id.btn_delete_device);
        // Confirms the deletion; the asserts below expect the protocol back at NULL and the name,
        // image and add button reset.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(DeviceProtocol.NULL, PreferencesUtils.getDeviceProtocol(step));
        assertEquals("", ((TextView) step.findViewById(R.id.iv_device_name)).getText().toString());
        assertNull(image.getDrawable());
        assertEquals(View.VISIBLE, step.findViewById(R.id.btn_add_device).getVisibility());
    }

    @Test
    public void connectShowsLiveButtonAndKeepsTheLinkAlive() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectStepActivity step = connectStep(main);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The step screen finishes itself once the connect succeeds, with
        // REQUEST_CODE_CONNECT_SUCCEED as its result.
        waitFor(step::isFinishing);

        assertEquals(ConnectStepActivity.REQUEST_CODE_CONNECT_SUCCEED, shadowOf(step).getResultCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(DeviceProtocol.DY, DyDevice.deviceModel);
        assertEquals(View.GONE, main.findViewById(R.id.tv_connect_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_live_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_album_box_device).getVisibility());
        // the heartbeat runs and is answered: the link stays up past three beats
        waitFor(() -> camera.heartbeats >= 4);
        assertTrue(camera.linked() && app.isConnected());
    }

    /** A failed connect toasts; a later return to the screen starts no second connect. */
    @Test
    public void connectFailureToasts() {
        // With the camera stopped nothing answers, so the connect attempt started by connectStep()
        // fails.
        camera.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectStepActivity step = connectStep(main);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(step.getString(R.string.main_connect_modbus_fail), lastToast());
        assertFalse(step.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_connect_button).getVisibility());
        // The instrumentation is used because connectStep() returns only the activity and not its
        // controller.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(step);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(step);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancellingTheDialogDropsTheLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        connectStep(main);
        // The dialog is kept now, before the looper runs more tasks that could show later dialogs.
        Dialog loading = ShadowDialog.getLatestDialog();
        // run the main thread until the DY socket is up; the login then races the cancel, so only
        // the link is checked
        while (!ZScoketClient.getInstance().isConnected())
            shadowOf(Looper.getMainLooper()).runOneTask();
        // Cancelling the loading dialog has to close the socket; the camera noticing the dropped
        // link proves it.
        loading.cancel();
        waitFor(() -> !camera.linked());
    }

    @Test
    public void lostCameraIsNoticedAndReconnected() {
        connect();
        // The current device object is kept so that a reconnect can be recognised by a new
        // instance.
        DyDevice first = app.getDyDevice();
        // The camera stops answering heartbeats, which the app has to treat as a lost link.
        camera.answerHeartbeats = false;
        // A different DyDevice means the app has dropped the old link and connected again.
        waitFor(() -> app.getDyDevice() != first);
        assertTrue(app.isConnected() && camera.linked());
    }

    @Test
    public void cameraDisconnectPush() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity is built before connect() so that it is on screen when the push arrives and
        // updates its buttons.
        connect();
        camera.pushDisconnect();
        waitFor(() -> !app.isConnected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_connect_button).getVisibility());
        assertEquals(main.getString(R.string.main_device_disconnect), lastToast());
        waitFor(() -> !camera.linked());
    }

    @Test
    public void backTwiceExitsAndDisconnects() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        connect();
        // the link's own reports: the heartbeat's stop must not count as a lost link (that reconnects)
        List<DisconnectCause> causes = new CopyOnWriteArrayList<>();
        // Replaces the master socket's disconnect listener so that every cause it reports is
        // recorded.
        ZSocketFactory.getInstance().getMaster().setDisConnectable((cause, e) -> causes.add(cause));
        for (int i = 0; i < 2; i++) {
            c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Only the second back press finishes the activity: for i = 0 it must not be
            // finishing, for i = 1 it must.
            assertEquals(i == 1, c.get().isFinishing());
        }
        // Tearing the activity down runs the exit path that disconnects from the camera.
        c.pause().stop().destroy();
        waitFor(() -> !camera.linked());
        assertFalse(app.isConnected());
        // Gives late disconnect reports time to arrive before the list of causes is checked.
        Thread.sleep(300);
        assertFalse(causes.contains(DisconnectCause.PULSE_EXCEPTION));
    }

    /** A camera whose login answer is JSON of another shape: the connect fails and the link is dropped. */
    @Test
    public void unreadableLoginAnswerFailsTheConnect() throws Exception {
        // The camera is stopped so that its port is free for the socket bound below.
        camera.stop();
        boolean[] failed = {false};
        try (ServerSocket other = new ServerSocket()) {
            // Address reuse lets the port the stopped camera just released be bound again at once.
            other.setReuseAddress(true);
            // Listens where the app's DY connect goes, so the app's login reaches this socket
            // instead of the camera.
            other.bind(new InetSocketAddress(CommonVar.DY_IP, 29998));
            // One link is accepted in the background; the future gives the first byte read after
            // the answer, where -1 means the app closed the link.
            CompletableFuture<Integer> link = CompletableFuture.supplyAsync(() -> {
                try (Socket s = other.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
                    // The first unsigned short of the login is skipped and the second gives the
                    // length of the body that follows.
                    in.readUnsignedShort();
                    in.readFully(new byte[in.readUnsignedShort()]);  // the login
                    byte[] json = "{\"type\":1011,\"data\":\"busy\"}".getBytes();
                    OutputStream out = s.getOutputStream();
                    // The last header byte carries the JSON's length; the short body here fits in
                    // one byte.
                    out.write(new byte[]{0x12, 1, 0, (byte) json.length});
                    out.write(json);
                    return in.read();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            // DyConnectDevice is driven directly, without any screen, so only the connect result
            // is observed.
            DyConnectDevice.getInstance(app).connect(new OnConnectListener() {
                public void succeed() {
                }

                public void failure() {
                    failed[0] = true;
                }
            });
            waitFor(() -> failed[0]);
            // -1 shows the app closed the socket after failing, instead of leaving the link open.
            assertEquals(-1, (int) link.get(5, TimeUnit.SECONDS));
        }
        // A failed login leaves the application without a device.
        assertNull(app.getDyDevice());
    }
}
