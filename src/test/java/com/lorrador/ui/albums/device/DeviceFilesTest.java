/*
 * Tests the camera file screens: listing both folders, refreshing, downloading into the phone's
 * DCIM/LORRADOR, deleting, viewing and playing, and the cases of an empty folder, an HTTP failure,
 * a disconnect and a broken transfer. Before each test the phone gets media permissions, 4 GB of
 * free space and a MediaStore provider that writes inserted files to external storage; then the
 * camera is connected and MainActivity opened. holdTasks() and runHeld() let a test run AsyncTasks
 * one at a time, each on its own thread, to control the order of listings and downloads.
 */
package com.lorrador.ui.albums.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.common.dialog.ZAlertDialog;
import com.common.utils.file.FileUtils;
import com.lorrador.AppTest;
import com.lorrador.MainActivity;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.LiveWindowVideo;
import com.lorrador.ui.VideoPlayActivity;
import com.sun.net.httpserver.HttpServer;
import com.szshanhai.lorrador.R;
import com.velraria.download.DownloadMsg;
import com.velraria.download.PhotoDownTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JzvdStd;
import standin.CameraStandIn;

/** On a DY camera: browse, download, delete, view and play the camera's files. */
public class DeviceFilesTest extends AppTest {

    /** The phone's MediaStore: a file saved with a RELATIVE_PATH lands there in external storage. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Resolves RELATIVE_PATH and DISPLAY_NAME to a file under external storage, so a save to
         * DCIM/LORRADOR ends in that folder.
         */
        public Uri insert(Uri uri, ContentValues v) {
            File f = new File(Environment.getExternalStorageDirectory(), v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                    + "/" + v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // The folder is created here because the stream that writes the file is opened later.
            f.getParentFile().mkdirs();
            Uri saved = Uri.withAppendedPath(uri, f.getName());
            // Writes through openOutputStream() on the returned Uri go into that file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(saved, () -> {
                try {
                    return new FileOutputStream(f);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return saved;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri u) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * MainActivity after connecting, from which open() starts the file screens.
     */
    private MainActivity main;
    /** Background tasks that holdTasks() keeps back until runHeld(). */
    private final List<Runnable> held = new ArrayList<>();

    @Before
    public void connectAndOpenMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // 4 GB free on the phone: the downloads want more than 100 MB
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        // MediaStore's authority is "media", so the app's inserts reach MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        connect();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens a file screen from MainActivity and waits for its list, its message or a held listing. */
    private <T extends Activity> T open(int id, Class<T> screen) {
        click(main, id);
        T a = next(main, screen);
        // The screen is ready when a listing task is held, rows are shown, or the info text shows
        // a message other than the loading one.
        waitFor(() -> !held.isEmpty() || rows(a) > 0 || info(a).getVisibility() == View.VISIBLE
                && !info(a).getText().toString().equals(a.getString(R.string.main_text_date_loading)));
        return a;
    }

    /** Rows shown, the footer row left out. */
    private static int rows(Activity a) {
        // A footer row is always counted: two files give an item count of 3 and so 2 rows.
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().getItemCount() - 1;
    }

    private static View row(Activity a, int i) {
        // i is a laid-out child of the list, so it only reaches rows already on screen.
        return ((RecyclerView) a.findViewById(R.id.recycler_view)).getChildAt(i);
    }

    private static TextView info(Activity a) {
        return a.findViewById(R.id.file_download_tv_info);
    }

    private void holdTasks() {
        // Every AsyncTask executed from now on is added to held instead of running.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    private void runHeld() throws InterruptedException {
        // Held tasks run in the order they were executed, each finishing before the next starts.
        for (Runnable r : held) {
            Thread t = new Thread(r);
            t.start();
            t.join();
        }
        held.clear();
        // Lets the main thread handle the results the tasks posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The files in the phone's DCIM/LORRADOR. */
    private static File[] saved() {
        File[] f = new File(Environment.getExternalStorageDirectory(), "DCIM/LORRADOR").listFiles();
        // A missing folder counts as no files saved.
        return f == null ? new File[0] : f;
    }

    private byte[] cameraFile(String path) throws Exception {
        return Files.readAllBytes(new File(cameraFiles, path).toPath());
    }

    /** Waits until the download's dialog has shown and gone. */
    private static void waitDownload() {
        // Done when a dialog has been shown and is no longer showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void browsesBothFoldersWithThumbnailsAndRefreshes() throws Exception {
        DevicePhotoFilesActivity photos = open(R.id.tv_device_photo, DevicePhotoFilesActivity.class);
        assertEquals(2, rows(photos));
        DeviceVideoFilesActivity videos = open(R.id.tv_device_video, DeviceVideoFilesActivity.class);
        assertEquals(2, rows(videos));
        ImageView thumb = row(videos, 0).findViewById(R.id.item_camera_file_image);
        waitFor(() -> thumb.getDrawable() != null);

        // A third photo is added on the camera so that the refresh has something new to list.
        Files.copy(new File(cameraFiles, "PHOTO/IMG_0001.JPG").toPath(), new File(cameraFiles, "PHOTO/IMG_0003.JPG").toPath());
        // The refresh listener is taken by reflection and called, which stands for the pull
        // gesture.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(photos.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        waitFor(() -> rows(photos) == 3);

        LiveWindowVideo live = Robolectric.buildActivity(LiveWindowVideo.class).setup().get();
        // The files button on the live screen opens the camera's photo list.
        click(live, R.id.layou_wd_to_files);
        next(live, DevicePhotoFilesActivity.class);
    }

    @Test
    public void downloadsAllPhotosIntoDcimWithProgress() throws Exception {
        DevicePhotoFilesActivity photos = open(R.id.tv_device_photo, DevicePhotoFilesActivity.class);
        click(photos, R.id.file_list_btn_select_all);
        click(photos, R.id.file_list_btn_download);
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitDownload();
        // The dialog counts both downloaded photos.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tvDownQty)).getText().toString());
        assertEquals(2, saved().length);
        // The sizes are compared as a sum because the order listFiles() returns is not fixed.
        assertEquals(cameraFile("PHOTO/IMG_0001.JPG").length + cameraFile("PHOTO/IMG_0002.JPG").length,
                saved()[0].length() + saved()[1].length());
        // Downloads pass through the temp folder, which is empty afterwards.
        assertEquals(0, CommonVar.getSpecificTempDir(photos).list().length);
    }

    @Test
    public void downloadedVideoHasTheCameraFilesBytes() throws Exception {
        DeviceVideoFilesActivity videos = open(R.id.tv_device_video, DeviceVideoFilesActivity.class);
        // Row 1 is MOV_0001.MP4; row 0 is MOV_0002.MP4, as the playing test shows.
        row(videos, 1).findViewById(R.id.item_device_video_checkbox).performClick();
        click(videos, R.id.file_list_btn_download);
        waitDownload();
        assertEquals(1, saved().length);
        assertArrayEquals(cameraFile("MOVIE/MOV_0001.MP4"), Files.readAllBytes(saved()[0].toPath()));
    }

    @Test
    public void deletesCheckedVideosWithTheirLowResCopies() {
        DeviceVideoFilesActivity videos = open(R.id.tv_device_video, DeviceVideoFilesActivity.class);
        click(videos, R.id.file_list_btn_select_all);
        // Unchecking row 1 after "select all" leaves only MOV_0002 to delete.
        row(videos, 1).findViewById(R.id.item_device_video_checkbox).performClick();
        click(videos, R.id.file_list_btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        waitFor(() -> rows(videos) == 1);
        assertFalse(((Toolbar) videos.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_download_info).isVisible());
        assertFalse(new File(cameraFiles, "MOVIE/MOV_0002.MP4").exists());
        // The low-res copy in THUMBNAIL goes with the video it belongs to.
        assertFalse(new File(cameraFiles, "MOVIE/THUMBNAIL/MOV_0002_1.mp4").exists());
        assertTrue(new File(cameraFiles, "MOVIE/MOV_0001.MP4").exists());
    }

    @Test
    public void viewsAndSavesOnePhotoAndPlaysAVideo() throws Exception {
        DevicePhotoFilesActivity photos = open(R.id.tv_device_photo, DevicePhotoFilesActivity.class);
        // Row 0 is IMG_0002.JPG, which opens in the photo screen.
        row(photos, 0).performClick();
        DevicePhotoActivity photo = next(photos, DevicePhotoActivity.class);
        assertEquals("IMG_0002.JPG", photo.getSupportActionBar().getTitle());
        shadowOf(photo).clickMenuItem(R.id.action_download);
        waitDownload();
        assertArrayEquals(cameraFile("PHOTO/IMG_0002.JPG"), Files.readAllBytes(saved()[0].toPath()));

        DeviceVideoFilesActivity videos = open(R.id.tv_device_video, DeviceVideoFilesActivity.class);
        row(videos, 0).performClick();
        VideoPlayActivity play = next(videos, VideoPlayActivity.class);
        assertEquals("MOV_0002.MP4", play.getSupportActionBar().getTitle());
        // Playing streams the low-res copy from the camera's HTTP server rather than the full
        // video.
        assertEquals("http://" + CommonVar.DY_IP + "/MOVIE/THUMBNAIL/MOV_0002_1.mp4",
                ((JzvdStd) play.findViewById(R.id.videoplayer)).jzDataSource.getCurrentUrl());
    }

    /** The confirm dialog shows again after it was answered. */
    @Test
    public void confirmDialogShowsAgain() {
        ZAlertDialog alert = ZAlertDialog.make(main).setMessage(R.string.file_confirm_delete)
                .setPositiveButton(R.string.yes, null).setNegativeButton(R.string.cancel, null);
        alert.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        alert.show();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A file moved into the phone's album is reported as moved. */
    @Test
    public void moveIntoAlbumReportsSuccess() throws Exception {
        File f = new File(main.getCacheDir(), "IMG.JPG");
        Files.write(f.toPath(), cameraFile("PHOTO/IMG_0002.JPG"));
        // The file is moved into the phone's album and ends in DCIM/LORRADOR.
        assertTrue(FileUtils.moveImageFile(main, f, "IMG.JPG"));
        assertArrayEquals(cameraFile("PHOTO/IMG_0002.JPG"), Files.readAllBytes(saved()[0].toPath()));
    }

    /** The video screen lists its folder once: a row checked as soon as the list shows stays checked. */
    @Test
    public void videoScreenListsOnce() throws Exception {
        holdTasks();
        DeviceVideoFilesActivity videos = open(R.id.tv_device_video, DeviceVideoFilesActivity.class);
        // Only the first held task runs now; the ones after it are kept back until a row has been
        // checked.
        List<Runnable> later = new ArrayList<>(held.subList(1, held.size()));
        held.removeAll(later);
        runHeld();
        waitFor(() -> rows(videos) == 2);
        row(videos, 0).findViewById(R.id.item_device_video_checkbox).performClick();
        held.addAll(later);
        // Running the later tasks must not list the folder again, since a new listing would clear
        // the check.
        runHeld();
        assertTrue(((CheckBox) row(videos, 0).findViewById(R.id.item_device_video_checkbox)).isChecked());
    }

    @Test
    public void backDuringADownloadAsksThenStops() throws Exception {
        DevicePhotoFilesActivity photos = open(R.id.tv_device_photo, DevicePhotoFilesActivity.class);
        // Tasks are held only after the list has loaded, so the download below does not start.
        holdTasks();
        click(photos, R.id.file_list_btn_select_all);
        click(photos, R.id.file_list_btn_download);
        photos.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(photos.getString(R.string.download_dialog_is_exit),
                ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(photos.isFinishing());
        ask.findViewById(R.id.btn_yes).performClick();
        assertTrue(photos.isFinishing());
        // The held download runs only after the screen has been left and must not save anything.
        runHeld();
        assertEquals(0, saved().length);
    }

    @Test
    public void emptyFolderNoAnswerAndDisconnect() throws Exception {
        // With the PHOTO folder empty the photo screen shows its "no file" message.
        for (File f : new File(cameraFiles, "PHOTO").listFiles()) f.delete();
        DevicePhotoFilesActivity photos = open(R.id.tv_device_photo, DevicePhotoFilesActivity.class);
        assertEquals(photos.getString(R.string.file_device_no_file), info(photos).getText().toString());

        Field http = CameraStandIn.class.getDeclaredField("dyHttp");
        http.setAccessible(true);
        ((HttpServer) http.get(camera)).stop(0);
        DeviceVideoFilesActivity videos = open(R.id.tv_device_video, DeviceVideoFilesActivity.class);
        assertEquals(videos.getString(R.string.file_down_http_exception), info(videos).getText().toString());

        camera.pushDisconnect();
        // A disconnect pushed by the camera closes every open file screen.
        waitFor(videos::isFinishing);
        assertTrue(photos.isFinishing());
    }

    /** A photo whose transfer breaks off fails and leaves no file of the phone open. */
    @Test
    public void brokenPhotoTransferLeavesNoFileOpen() throws Exception {
        // The canonical path is used so that it matches the targets of the descriptor links read
        // below.
        File dir = Files.createTempDirectory("down").toFile().getCanonicalFile();
        int[] failed = {0};
        // Port 0 takes a free port on loopback, and a backlog of 1 is enough for the one request.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            PhotoDownTask task = new PhotoDownTask(main, "http://127.0.0.1:" + server.getLocalPort() + "/PHOTO/IMG_0001.JPG");
            task.setTempDir(dir);
            task.setResultListener(new PhotoDownTask.ResultListener() {
                public void onStart() {
                }

                public void onFailed(int errorCode) {
                    failed[0] = errorCode;
                }

                public void onComplete() {
                }
            });
            task.execute();
            try (Socket s = server.accept()) {
                OutputStream out = s.getOutputStream();
                // The header promises 100,000 bytes but only 1,024 follow, so the download cannot
                // complete.
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                out.write(new byte[1024]);
                out.flush();
                // Waits until the task has created its temp file and written part of it.
                waitFor(() -> dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
                // Closing with a zero linger sends a reset instead of a normal close.
                s.setSoLinger(true, 0);  // the link breaks off
            }
            waitFor(() -> failed[0] != 0);
        }
        assertEquals(DownloadMsg.DOWNLOAD_MSG_NET, failed[0]);
        // Each entry in /proc/self/fd links to what the process has open; none may point into the
        // download folder.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            String open;
            try {
                open = Files.readSymbolicLink(fd.toPath()).toString();
            } catch (java.io.IOException closedMeanwhile) {
                continue;
            }
            assertFalse(open, open.startsWith(dir.getPath()));
        }
    }
}
