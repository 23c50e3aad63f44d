/*
 * Plays one camera video in a JzvdStd player. onCreate keeps the screen on and loads the layout.
 * Only when intent_show_model is "net" does it read the path and file info and call init, which
 * titles the screen and starts playback. onPause, onDestroy and the back key forward to JzvdStd's
 * static controls, so playback follows the activity's lifecycle.
 */
package com.renbeTra.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import cn.jzvd.JzvdStd;

import com.lorrador.ui.base.BaseActivity;
import com.renbeTra.http.NDeviceFileInfo;
import com.szshanhai.lorrador.R;

/**
 * Plays a video on the NTK camera: twin of com.lorrador.ui.VideoPlayActivity. The camera keeps no
 * low-resolution copy, so the file's own URL is played.
 */
public class NVideoPlayActivity extends BaseActivity {

    /**
     * Callers put this value in the intent_show_model extra to have the video played.
     */
    public final static String NET_FILE = "net";

    private JzvdStd jzVideoPlayerStandard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Keeps the screen awake while the video is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_preview);
        // With any other model, nothing plays and the screen stays empty.
        if (NET_FILE.equals(getIntent().getStringExtra("intent_show_model"))) {
            // The file_info extra must be an NDeviceFileInfo; its name becomes the title.
            NDeviceFileInfo fileInfo = (NDeviceFileInfo) getIntent().getSerializableExtra("file_info");
            init(getIntent().getStringExtra("path"), fileInfo.getName());
        }
    }

    private void init(String filePath, String title) {
        // With no path, nothing is set up and the player stays idle.
        if (filePath == null) return;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        jzVideoPlayerStandard = findViewById(R.id.videoplayer);
        // The title passed here is empty, because the action bar shows the file name.
        jzVideoPlayerStandard.setUp(filePath, "");
        // These static fields apply to every JzvdStd player in the app, not just this one.
        JzvdStd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//横向显示
        JzvdStd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        jzVideoPlayerStandard.startVideo();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player used the key itself, such as leaving full screen.
        if (JzvdStd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses while the activity is not in front.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players when the screen goes away.
        JzvdStd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen, and super still runs afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
