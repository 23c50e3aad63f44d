/*
 * Checks the start sequence: LauncherActivity starts nothing until its delay has passed, then
 * opens MainActivity with the connect button shown and the live button hidden. The test then draws
 * the whole window into a bitmap, writes it as a PNG and prints the texts on screen. Native
 * graphics mode is what lets draw() produce real pixels.
 */
package com.lorrador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.szshanhai.lorrador.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start: the launcher shows for 800 ms, then opens MainActivity, which offers
 * to connect; the screen is saved as target/start.png and its texts are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainActivity() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Nothing has been started yet, because the launcher only moves on after its delay.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Advancing the main looper's clock by 800 ms runs the delayed start of MainActivity.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        MainActivity main = next(launcher, MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_connect_button).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_live_button).getVisibility());

        // The decor view's root is drawn so that the action bar is in the picture as well as the
        // content.
        View screen = main.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints the texts found on screen so that a run shows what the start screen offers.
        System.out.println("MainActivity shows: " + texts(screen));
    }
}
