package daying.ijkplayer.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over one IjkMediaPlayer: setVideoPath opens a new player for the path, and start
 * plays it as soon as it is prepared. The player renders nothing, so the view stays black.
 */
public class IjkVideoView extends FrameLayout {

    private String mPath;
    private IjkMediaPlayer mMediaPlayer;
    private boolean mPrepared;
    // Whether start() was asked for, so that playback begins once the player is prepared.
    private boolean mTargetPlaying;
    private boolean mLiveRTSP;

    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public void initVideoView(Context context) {
        setBackgroundColor(Color.BLACK);
    }

    /**
     * Marks the source as a live RTSP stream, which never completes by itself.
     */
    public void setLiveRTSP() {
        mLiveRTSP = true;
    }

    public void setVideoPath(String path) {
        mPath = path;
        openVideo();
    }

    private void openVideo() {
        release(false);
        final IjkMediaPlayer player = new IjkMediaPlayer();
        mMediaPlayer = player;
        player.setLive(mLiveRTSP);
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
            if (mTargetPlaying) player.start();
        });
        player.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) ->
                mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra));
        player.setDataSource(mPath);
        player.prepareAsync();
    }

    public void start() {
        mTargetPlaying = true;
        if (mMediaPlayer != null && mPrepared) mMediaPlayer.start();
    }

    /**
     * Releasing stops the player too, and a pending start() is forgotten.
     */
    public void stopPlayback() {
        release(true);
    }

    /**
     * Releases the player; clearTargetState also forgets a pending start().
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        if (clearTargetState) mTargetPlaying = false;
    }

    /**
     * Opens the last path again with a new player.
     */
    public void resume() {
        openVideo();
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }
}
