package com.lorrador;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrador.main.AppContext;
import com.velraria.DeviceProtocol;
import com.velraria.DyDevice;
import com.velraria.manage.DevConnectDispatcher;
import com.velraria.manage.OnConnectListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import dy.ZScoketClient;
import standin.CameraStandIn;

/**
 * Base of the app's tests: each test runs as a fresh start of the app (Robolectric keeps static
 * fields between tests, so the process-wide singletons are cleared) against a fresh camera
 * stand-in on the addresses that the build's settings name, holding a copy of
 * src/test/resources/camera.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected CameraStandIn camera;
    protected File cameraFiles;

    @Before
    public void startCamera() throws Exception {
        for (Class<?> c : new Class<?>[]{ZScoketClient.class, com.velraria.DyConnectDevice.class,
                com.tortetec.NtkConnectDevice.class, com.tortetec.NtkClient.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        DyDevice.deviceModel = DeviceProtocol.NULL;
        cameraFiles = Files.createTempDirectory("camera").toFile();
        Path from = Paths.get("src/test/resources/camera");
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Files.copy(p, cameraFiles.toPath().resolve(from.relativize(p).toString()),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        String dyIp = System.getProperty("lorrador.dy.ip");
        camera = CameraStandIn.start(answersDy() ? dyIp : dyIp.replaceAll("\\d+$", "3"),
                System.getProperty("lorrador.ntk.ip"), cameraFiles);
    }

    /** NTK tests return false: the camera then answers only NTK, so the app's DY login fails. */
    protected boolean answersDy() {
        return true;
    }

    /** Connects as the app's connect step does (DY first, else NTK) and waits for the link. */
    protected AppContext connect() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        DevConnectDispatcher.connect(app, new OnConnectListener() {
            public void succeed() {
            }

            public void failure() {
                fail("connect failed");
            }
        });
        waitFor(app::isConnected);
        return app;
    }

    @After
    public void stopCamera() {
        ZScoketClient.getInstance().release();
        camera.stop();
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews (buttons included) under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
