/*
 * Video view for a live stream that restarts itself whenever playback completes. initVideoView
 * loads the ijk native libraries, hooks completion to a delayed resume, and hooks preparation to
 * clearing errorCount. A caller sets the source with path, then calls onStart; onStop cancels any
 * pending resume before stopping and releasing the player.
 */
package com.velraria.preview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import daying.ijkplayer.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DyVideoView extends IjkVideoView {

    private static final String TAG = "DyVideoView";

    private String mPath;
    /**
     * Set back to 0 each time the player finishes preparing.
     */
    public int errorCount = 0;
    /** Holds the pending resume, so onStop can drop it. */
    private final Handler handler = new Handler();
    public DyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DyVideoView(Context context) {
        super(context);
    }

    @Override
    public void initVideoView(Context context) {
        super.initVideoView(context);
        setLiveRTSP();
        IjkMediaPlayer.loadLibrariesOnce(null);//初始化libs
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");//初始化ijk
        DyVideoView.this.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                onResume();
            }
        });

        DyVideoView.this.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                errorCount = 0;
            }
        });
    }

    private void onResume() {
        // Posts to the looper of the thread that built the view. The 500 ms delay spaces out the
        // restart.
        handler.postDelayed(() -> resume(),500);
    }

    public void path(String mPath){
        this.mPath = mPath;
    }

    public void onStart(){
        // mPath must already be set through path.
        setVideoPath(mPath);
        start();
    }

    public void onStop(){
        // Cleared first so that a queued resume cannot run after the player below is released.
        handler.removeCallbacksAndMessages(null);
        stopPlayback();
        release(true);
        IjkMediaPlayer.native_profileEnd();
    }
}
