/*
 * Tests the settings screens: choosing a language, the about and help pages, and the app and
 * firmware update checks. Before each test an update server is started on the host and port of the
 * lorrador.update.url property, serving a fresh temporary folder; serve() writes that folder's
 * Version.txt, which the update screen reads. The helpers walk the same screen path a user would,
 * from HomeSettingsActivity through VersionActivity to UpdateActivity, or to LanguageActivity,
 * which restarts MainActivity.
 */
package com.lorrador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.language.LanguageActivity;
import com.common.language.LanguageConfig;
import com.lorrador.AppTest;
import com.lorrador.MainActivity;
import com.lorrador.main.AppContext;
import com.lorrador.main.PreferencesUtils;
import com.szshanhai.lorrador.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Random;

import standin.UpdateServer;

/** Language, about and help, app and firmware update (against the update server stand-in). */
public class AboutTest extends AppTest {
    /**
     * The update base URL from the build; file names are appended to it directly, as the expected
     * APK link below shows, so it ends with the folder's path.
     */
    private static final String URL = System.getProperty("lorrador.update.url");
    private File updates;
    private UpdateServer server;

    @Before
    public void startUpdateServer() throws Exception {
        // A new folder for each test, so one test's Version.txt and files never reach another.
        updates = Files.createTempDirectory("updates").toFile();
        server = UpdateServer.start(URI.create(URL).getHost(), URI.create(URL).getPort(), updates);
    }

    @After
    public void stopUpdateServer() {
        server.stop();
    }

    private static HomeSettingsActivity settings() {
        return Robolectric.buildActivity(HomeSettingsActivity.class).setup().get();
    }

    private void serve(String versionTxt) throws Exception {
        // Each line of Version.txt names a file: "app:" followed by the APK, or a model followed
        // by ":" and its firmware file.
        Files.writeString(new File(updates, "Version.txt").toPath(), versionTxt);
    }

    private UpdateActivity updateScreen() {
        HomeSettingsActivity settings = settings();
        click(settings, R.id.set_about_us);
        VersionActivity about = next(settings, VersionActivity.class);
        click(about, R.id.app_ver);
        return next(about, UpdateActivity.class);
    }

    /**
     * row is the position in the language list; the tests expect row 1 to give "zh" and row 3
     * "ru".
     */
    private static MainActivity choose(HomeSettingsActivity settings, int row) {
        click(settings, R.id.set_language);
        LanguageActivity languages = next(settings, LanguageActivity.class);
        // Clicking a language ends in a new MainActivity, which the helper returns so the new
        // language can be checked on it.
        shadowOf((ListView) languages.findViewById(R.id.lv_language)).performItemClick(row);
        return next(languages, MainActivity.class);
    }

    @Test
    public void languageIsSavedAndRestartedScreensUseIt() {
        MainActivity main = choose(settings(), 1);
        assertEquals("zh", LanguageConfig.newInstance(main).getLanguageValue());
        assertEquals("连接", ((TextView) main.findViewById(R.id.tv_connect_button)).getText().toString());

        // This menu item on MainActivity opens HomeSettingsActivity, which is how the second
        // language choice is reached.
        shadowOf(main).clickMenuItem(R.id.action_file_download);
        main = choose(next(main, HomeSettingsActivity.class), 3);
        assertEquals("ru", LanguageConfig.newInstance(main).getLanguageValue());
        assertEquals("Подключить", ((TextView) main.findViewById(R.id.tv_connect_button)).getText().toString());
        shadowOf(main).clickMenuItem(R.id.action_file_download);
        HomeSettingsActivity again = next(main, HomeSettingsActivity.class);
        assertEquals("Настройки", again.getSupportActionBar().getTitle());
        click(again, R.id.set_help);
        ConnectHelpActivity help = next(again, ConnectHelpActivity.class);
        WebView web = help.findViewById(R.id.webview_help);
        // The help page is picked by the saved language: ru loads help_ru.html.
        assertEquals("file:///android_asset/help_ru.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsVersionAndHelpPageIsToldIt() throws Exception {
        HomeSettingsActivity settings = settings();
        click(settings, R.id.set_about_us);
        VersionActivity about = next(settings, VersionActivity.class);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) about.findViewById(R.id.app_ver)).getText().toString());

        click(settings, R.id.set_help);
        ConnectHelpActivity help = next(settings, ConnectHelpActivity.class);
        WebView web = help.findViewById(R.id.webview_help);
        assertEquals("file:///android_asset/help_en.html", shadowOf(web).getLastLoadedUrl());
        // onPageFinished is called by hand because the WebView does not run the page; the client
        // then loads a javascript: URL that passes the app version.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:changeVersion('" + version + "')", shadowOf(web).getLastLoadedUrl());
        // Each help page has to define changeVersion, otherwise the call made after loading would
        // fail on that page.
        for (String page : new String[]{"help.html", "help_en.html", "help_ru.html"})
            assertTrue(page, new String(help.getAssets().open(page).readAllBytes()).contains("function changeVersion("));
    }

    @Test
    public void appUpdateOpensOnlyANewerApp() throws Exception {
        serve("app:LORRADOR_V0.9.0.0.apk\n");
        UpdateActivity update = updateScreen();
        click(update, R.id.check_app_update);
        waitFor(() -> lastToast() != null);
        assertEquals(update.getString(R.string.update_app_not_new_ver), lastToast());
        assertEquals(View.GONE, update.findViewById(R.id.app_version_hint).getVisibility());

        serve("app:LORRADOR_V1.0.0.5.apk\nLORRADOR:LORRADOR_FW_V1.0.0.2.bin\n");
        click(update, R.id.check_app_update);
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        Intent open = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The APK is opened with ACTION_VIEW at the base URL plus the file name from Version.txt.
        assertEquals(URL + "LORRADOR_V1.0.0.5.apk", open.getDataString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.app_version_hint).getVisibility());
    }

    @Test
    public void firmwareIsDownloadedUploadedAndTheCameraRestarted() throws Exception {
        // 300,000 bytes from a seeded Random give the same firmware on every run, so its size can
        // be compared with what the camera received.
        byte[] firmware = new byte[300_000];
        new Random(1).nextBytes(firmware);
        Files.write(new File(updates, "LORRADOR_FW_V1.0.0.2.bin").toPath(), firmware);
        serve("LORRADOR:LORRADOR_FW_V1.0.0.2.bin\n");
        AppContext app = connect();  // the camera tells its model and version
        PreferencesUtils.putDeviceModel(app, "T723");
        app.disconnect();  // the phone goes back online

        UpdateActivity update = updateScreen();
        assertEquals(View.GONE, update.findViewById(R.id.device_version_hint).getVisibility());
        click(update, R.id.check_device_update);
        // The alert offering the firmware appears only after the check has read Version.txt from
        // the server.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(View.VISIBLE, update.findViewById(R.id.device_version_hint).getVisibility());
        // A freshly opened update screen shows the hint too, so the finding is kept beyond the
        // screen that made it.
        assertEquals(View.VISIBLE, updateScreen().findViewById(R.id.device_version_hint).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the download the screen starts ConnectStepActivity, because the upload needs the
        // camera's link again.
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.pbProgress)).getProgress());
        Intent reconnect = shadowOf(update).peekNextStartedActivityForResult().intent;
        next(update, ConnectStepActivity.class);

        connect();
        // Reports a successful reconnect to the update screen, which then uploads the firmware to
        // the camera.
        shadowOf(update).receiveResult(reconnect, ConnectStepActivity.REQUEST_CODE_CONNECT_SUCCEED, null);
        // The upload ends with a power command; the test waits until the camera has recorded the
        // value 2.
        waitFor(() -> camera.lastPower == 2);
        assertEquals("LORRADOR_FW_V1.0.0.2.bin", camera.firmwareName);
        assertEquals(firmware.length, camera.firmwareSize);
        // The version the camera receives is taken from the firmware file name,
        // LORRADOR_FW_V1.0.0.2.bin giving 1.0.0.2.
        assertEquals("1.0.0.2", camera.softwareVersion);
        TextView load = update.findViewById(R.id.tv_load);
        waitFor(() -> load.getText().toString().equals(update.getString(R.string.about_update_again_connect)));
        // Once the camera has been told to restart, the app is no longer connected.
        assertFalse(app.isConnected());
    }
}
