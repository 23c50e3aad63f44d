/*
 * Exercises the phone's own albums through Robolectric. Sample files are copied into the photo
 * storage folder with chosen modification times. Screens are opened from the main activity's
 * shortcuts and followed through the intents they start, and each grid is read back as file names
 * to check its order and what was deleted. Two shadows replace platform parts: one completes every
 * media scan at once, and one feeds a made-up video track to the extractor so that a trimmed clip
 * can be checked sample by sample. The editor tests keep the grid and pager in fields so that
 * results can be handed back up the chain after saving.
 */
package com.lorrador.ui.albums.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrador.AppTest;
import com.lorrador.MainActivity;
import com.lorrador.main.CommonVar;
import com.lorrador.ui.VideoPlayActivity;
import com.photopicker.common.CalendarUtils;
import com.szshanhai.lorrador.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/** The phone's own albums in DCIM/LORRADOR, photo filters and video trimming. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PhoneAlbumTest.Scanner.class, PhoneAlbumTest.Samples.class})
public class PhoneAlbumTest extends AppTest {
    // The folder named by CommonVar.getPhotoStoragePath(), shared by every test: put writes into
    // it, deleteAll checks it is empty, and the save-error test swaps it for a plain file.
    private final File album = new File(CommonVar.getPhotoStoragePath());

    /** The system's media scanner reports each scanned file back; Robolectric's only records it. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener l) {
            // The listener is called inside scanFile itself, with a null Uri, so code that waits
            // for scan completion carries on within the same call.
            for (String p : paths) l.onScanCompleted(p, null);
        }
    }

    /**
     * A 6 s video's samples as the platform's extractor gives them (Robolectric's has no sample
     * times and reads a track whole): one video track, a sample each 40 ms holding its own time,
     * a key frame each second.
     */
    @Implements(MediaExtractor.class)
    public static class Samples {
        /**
         * Current sample time in microseconds; it is the one cursor every method below reads or
         * moves, and it starts at 0, the first sample, before any seek.
         */
        private long t;

        @Implementation protected int getTrackCount() { return 1; }
        @Implementation protected MediaFormat getTrackFormat(int i) { return MediaFormat.createVideoFormat("video/avc", 64, 48); }
        /**
         * Rounds down to a whole second, which is where the key frames are, so a seek lands on the
         * key frame at or before the request: 1,500,000 becomes 1,000,000. The mode argument is
         * not used.
         */
        @Implementation protected void seekTo(long us, int mode) { t = us / 1000000 * 1000000; }
        /**
         * Past 6,000,000 it returns -1, the extractor's way of saying no sample is left.
         */
        @Implementation protected long getSampleTime() { return t < 6000000 ? t : -1; }
        /**
         * Only whole seconds carry the sync flag: 0, 1,000,000 and so on, which is every 25th
         * sample at 40 ms apart.
         */
        @Implementation protected int getSampleFlags() { return t % 1000000 == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0; }
        /**
         * Steps 40,000 µs and turns false once t reaches 6,000,000, which is 150 samples after a
         * seek to 0.
         */
        @Implementation protected boolean advance() { t += 40000; return t < 6000000; }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            if (t >= 6000000) return -1;
            // Writes the sample's own time as an 8-byte long at the offset without moving the
            // buffer's position, so a trimmed output file becomes a run of longs that the trim
            // test reads back.
            buffer.putLong(offset, t);
            return 8;
        }
    }

    /** Copies a sample file of the camera into the album, modified at the given second. */
    private File put(String sample, String name, long second) throws Exception {
        // mkdirs lets the first put create the folder. Files.copy without REPLACE_EXISTING throws
        // if the target already exists, so names within one test must differ.
        album.mkdirs();
        File f = new File(album, name);
        Files.copy(new File("src/test/resources/camera/" + sample).toPath(), f.toPath());
        // Seconds become milliseconds: put(..., 3000) gives 3,000,000 ms, the same Date the pager
        // title is later checked against.
        f.setLastModified(second * 1000);
        return f;
    }

    /** The home screen's shortcut, with storage access granted as SDK 35 grants it. */
    private <T extends Activity> T open(int shortcut, Class<T> screen) {
        // Granted before MainActivity is built and clicked, so the shortcut's storage check
        // passes; albumsNeedMediaAccess skips this step and expects nothing to open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, shortcut);
        return next(main, screen);
    }

    /** Taps the grid's first item and follows to the pager. */
    private static <T extends Activity> T tapFirst(Activity grid, GridView view, Class<T> pager) {
        // Position 0 is the newest file, given the newest-first order the tests assert.
        view.performItemClick(view.getChildAt(0), 0, 0);
        return next(grid, pager);
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void back(Activity to, Activity done) {
        // Replays the intent that to started for a result, together with done's result code and
        // data, into to's onActivityResult.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private static List<String> items(GridView grid) {
        List<String> out = new ArrayList<>();
        // Grid items are path strings; only the name is kept, so the assertions do not depend on
        // the storage path.
        for (int i = 0; i < grid.getCount(); i++) out.add(new File((String) grid.getItemAtPosition(i)).getName());
        return out;
    }

    private static String title(Activity a) {
        // The pager's title is the file's modification time formatted by CalendarUtils, as the
        // tests compare it.
        return String.valueOf(((androidx.appcompat.app.AppCompatActivity) a).getSupportActionBar().getTitle());
    }

    private static void yes() {
        // Confirms the most recent dialog by tapping its btn_yes view.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
    }

    /** Long press, select all, delete, confirm: the album is left empty. */
    private void deleteAll(Activity grid, GridView view) {
        // The long press on the first item starts selection; select all then takes every file, not
        // only the pressed one.
        view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(0), 0, 0);
        click(grid, R.id.video_list_btn_select_all);
        click(grid, R.id.video_list_btn_delete);
        yes();
        waitFor(() -> view.getCount() == 0);
        // album.list() is not null here, because the folder still exists after its files are gone.
        assertEquals(0, album.list().length);
    }

    @Test
    public void photosShowNewestFirstAndDelete() throws Exception {
        // The times 1000, 3000 and 2000 differ from both name and insertion order, so only sorting
        // by date gives B, C, A.
        put("PHOTO/IMG_0001.JPG", "A.JPG", 1000);
        File b = put("PHOTO/IMG_0002.JPG", "B.JPG", 3000);
        put("PHOTO/IMG_0001.JPG", "C.JPG", 2000);
        NativePhotoGridActivity grid = open(R.id.tv_phone_photo, NativePhotoGridActivity.class);
        GridView view = grid.findViewById(R.id.grid);
        assertEquals(List.of("B.JPG", "C.JPG", "A.JPG"), items(view));

        NativePhotoPagerActivity pager = tapFirst(grid, view, NativePhotoPagerActivity.class);
        // B was modified at 3000 s, which is 3,000,000 ms.
        assertEquals(CalendarUtils.formatDateTime(new Date(3000000)), title(pager));
        click(pager, R.id.view_delete);
        yes();
        waitFor(pager::isFinishing);
        assertFalse(b.exists());
        // Handing the pager's result back is what makes the grid drop B.
        back(grid, pager);
        assertEquals(List.of("C.JPG", "A.JPG"), items(view));
        deleteAll(grid, view);
    }

    @Test
    public void videosPlayAndDelete() throws Exception {
        put("MOVIE/MOV_0001.MP4", "A.MP4", 1000);
        File b = put("MOVIE/MOV_0002.MP4", "B.MP4", 2000);
        put("MOVIE/MOV_0001.MP4", "C.MP4", 1500);
        NativeVideoGridActivity grid = open(R.id.tv_phone_video, NativeVideoGridActivity.class);
        GridView view = grid.findViewById(R.id.video_list_grid);
        assertEquals(List.of("B.MP4", "C.MP4", "A.MP4"), items(view));

        NativeVideoPagerActivity pager = tapFirst(grid, view, NativeVideoPagerActivity.class);
        assertEquals(CalendarUtils.formatDateTime(new Date(2000000)), title(pager));
        click(pager, R.id.iv_pager_play);
        VideoPlayActivity play = next(pager, VideoPlayActivity.class);
        JzvdStd player = play.findViewById(R.id.videoplayer);
        assertEquals(b.getPath(), player.jzDataSource.getCurrentUrl());
        // Any state other than normal or error means the player took up B's path and began
        // preparing or playing it.
        assertTrue(player.state != Jzvd.STATE_NORMAL && player.state != Jzvd.STATE_ERROR);

        // The delete is tapped on the pager, which is still there after the play screen was
        // started from it.
        click(pager, R.id.view_delete);
        yes();
        waitFor(pager::isFinishing);
        back(grid, pager);
        assertEquals(List.of("C.MP4", "A.MP4"), items(view));
        assertFalse(b.exists());
        deleteAll(grid, view);
    }

    /** A selection handed in is marked in the grid: a long press adds to it and delete takes both. */
    @Test
    public void videoGridTakesTheDefaultSelection() throws Exception {
        File a = put("MOVIE/MOV_0001.MP4", "A.MP4", 1000);
        File b = put("MOVIE/MOV_0002.MP4", "B.MP4", 2000);
        // The extra preselects A; the long press below on position 0 (B, the newest) adds B, so
        // delete removes both files without select all.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NativeVideoGridActivity.class)
                .putStringArrayListExtra(NativeVideoGridActivity.EXTRA_DEFAULT_SELECTED_LIST, new ArrayList<>(List.of(a.getPath())));
        NativeVideoGridActivity grid = Robolectric.buildActivity(NativeVideoGridActivity.class, open).setup().get();
        GridView view = grid.findViewById(R.id.video_list_grid);
        view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(0), 0, 0);
        click(grid, R.id.video_list_btn_delete);
        yes();
        // Checked straight after the confirmation, with no wait.
        assertEquals(List.of(), items(view));
        assertFalse(a.exists() || b.exists());
    }

    // Set by gallery() so that a test can pass the editor's result back through the pager to the
    // grid.
    private NativePhotoGridActivity photoGrid;
    private NativePhotoPagerActivity photoPager;

    /** Opens the photo pager's editor on a red photo; its strip has one thumbnail per filter. */
    private GalleryActivity gallery() throws Exception {
        // The tests below treat this sample's centre pixel as pure red.
        put("PHOTO/IMG_0001.JPG", "RED.JPG", 1000);
        photoGrid = open(R.id.tv_phone_photo, NativePhotoGridActivity.class);
        photoPager = tapFirst(photoGrid, photoGrid.findViewById(R.id.grid), NativePhotoPagerActivity.class);
        click(photoPager, R.id.view_edit);
        GalleryActivity gallery = next(photoPager, GalleryActivity.class);
        RecyclerView strip = gallery.findViewById(R.id.recv);
        String[] names = gallery.getResources().getStringArray(R.array.arr_colour_filter_names);
        // Waits for one adapter item per filter name, then compares only the laid-out children,
        // because RecyclerView creates views just for the rows that fit.
        waitFor(() -> strip.getAdapter().getItemCount() == names.length);
        assertEquals(List.of(names).subList(0, strip.getChildCount()), texts(strip));
        return gallery;
    }

    /** Taps the filters at the given positions, saves, and gives the saved image's centre pixel. */
    private static int save(GalleryActivity gallery, int... filters) {
        RecyclerView strip = gallery.findViewById(R.id.recv);
        // The filter numbers are child positions among the laid-out thumbnails, tapped in order,
        // so the last tap decides what is saved.
        for (int f : filters) strip.getChildAt(f).performClick();
        shadowOf(gallery).clickMenuItem(R.id.action_done_save);
        waitFor(gallery::isFinishing);
        // Decodes the file at the path the editor put in its result.
        return centre(BitmapFactory.decodeFile(saved(gallery)));
    }

    private static String saved(Activity edit) {
        // Both the photo and the video editors return their new file under this extra.
        return shadowOf(edit).getResultIntent().getStringExtra("edit_completed_path");
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void filterPreviewsAndSavesNewPhoto() throws Exception {
        GalleryActivity gallery = gallery();
        ((RecyclerView) gallery.findViewById(R.id.recv)).getChildAt(1).performClick();
        // The preview is updated after the tap rather than at once; equal red and green at the
        // centre shows grayscale reached the preview before saving.
        waitFor(() -> {
            int c = centre(((BitmapDrawable) gallery.image.getDrawable()).getBitmap());
            return Color.red(c) == Color.green(c);
        });
        // Grayscale: the red photo is saved grey.
        int c = save(gallery);
        // A tolerance of 5 leaves room for JPEG rounding. Below 120 shows a dark grey, as pure red
        // gives under grayscale, rather than a light one.
        assertTrue(Math.abs(Color.red(c) - Color.green(c)) < 5 && Math.abs(Color.green(c) - Color.blue(c)) < 5);
        assertTrue(Color.red(c) < 120);

        // The result travels gallery to pager; the pager is then finished and handed back to the
        // grid, which refreshes.
        back(photoPager, gallery);
        photoPager.finish();
        back(photoGrid, photoPager);
        GridView view = photoGrid.findViewById(R.id.grid);
        // The saved photo is the newest, so it comes before RED.JPG.
        assertEquals(List.of(new File(saved(gallery)).getName(), "RED.JPG"), items(view));
    }

    @Test
    public void originalAfterFilterSavesOriginal() throws Exception {
        // Thumbnail 3 and then thumbnail 0 are tapped; the saved centre must be the red photo
        // again (red above 240, green and blue below 15).
        int c = save(gallery(), 3, 0);
        assertTrue(Color.red(c) > 240 && Color.green(c) < 15 && Color.blue(c) < 15);
    }

    @Test
    public void saveThatCannotBeWrittenShowsError() throws Exception {
        GalleryActivity gallery = gallery();
        ((RecyclerView) gallery.findViewById(R.id.recv)).getChildAt(1).performClick();
        // The album's folder is a file now: the new photo cannot be opened.
        for (File f : album.listFiles()) f.delete();
        // File.delete only removes an empty folder, hence the loop above; createNewFile then puts
        // a plain file at the folder's path, so nothing can be written inside it.
        album.delete();
        album.createNewFile();
        shadowOf(gallery).clickMenuItem(R.id.action_done_save);
        waitFor(() -> gallery.getString(R.string.edit_error).equals(lastToast()));
    }

    @Test
    public void trimClipsChosenRangeToNewVideo() throws Exception {
        // The editor loops its play mark; frames then wait for the clock instead of running at once.
        ShadowChoreographer.setPaused(true);
        File a = put("MOVIE/MOV_0001.MP4", "A.MP4", 1000);
        // The 6000 ms duration is what the editor shows as 00:06.
        ShadowMediaMetadataRetriever.addMetadata(a.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        Bitmap frame = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        // Ten frames at 600,000 µs steps cover 0 to 5.4 s, matching the ten items the frame strip
        // waits for.
        for (int i = 0; i < 10; i++) ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(a.getPath()), i * 600000L, 80, 80, frame);
        NativeVideoGridActivity grid = open(R.id.tv_phone_video, NativeVideoGridActivity.class);
        GridView view = grid.findViewById(R.id.video_list_grid);
        NativeVideoPagerActivity pager = tapFirst(grid, view, NativeVideoPagerActivity.class);
        click(pager, R.id.view_edit);
        VideoEditActivity edit = next(pager, VideoEditActivity.class);
        RecyclerView frames = edit.findViewById(R.id.recv);
        waitFor(() -> frames.getAdapter().getItemCount() == 10);
        assertEquals(a.getPath(), shadowOf((VideoView) edit.findViewById(R.id.video_view)).getVideoURIString());
        assertEquals("00:06", ((TextView) edit.findViewById(R.id.tv_duration)).getText().toString());

        // The left handle dragged to the far end stops 5 s before the right one: 1 s to 6 s.
        View bar = ((ViewGroup) edit.findViewById(R.id.id_seekBarLayout)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // All three events share one time; the handle is pressed at x 0 and dragged to the bar's
        // full width.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getWidth(), 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth(), 10, 0));
        assertEquals("00:05", ((TextView) edit.findViewById(R.id.tv_selected_time)).getText().toString());
        click(edit, R.id.iv_done);
        waitFor(edit::isFinishing);

        String out = saved(edit);
        List<Long> times = new ArrayList<>();
        // Reads longs until the stream is empty; each one is a sample time written by
        // readSampleData.
        try (DataInputStream in = new DataInputStream(new FileInputStream(out))) {
            while (in.available() > 0) times.add(in.readLong());
        }
        // Samples of 40 ms from 1 s on: the clip lasts the range's 5 s.
        assertEquals(1000000L, (long) times.get(0));
        // From 1 s to 6 s at 40 ms apart gives 125 samples, and 125 × 40 = 5000.
        assertEquals(6000 - 1000, times.size() * 40);
        back(pager, edit);
        pager.finish();
        back(grid, pager);
        // The new clip is the newest file, so it leads the grid.
        assertEquals(List.of(new File(out).getName(), "A.MP4"), items(view));
    }

    /** Without media access (SDK 35 never grants WRITE_EXTERNAL_STORAGE) nothing opens. */
    @Test
    public void albumsNeedMediaAccess() {
        // No media permission is granted here, unlike in open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_phone_photo);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.main_toast_need_storage_permission), lastToast());
    }
}
