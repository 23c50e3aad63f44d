// Stand-in for libvlc 2.x (org.videolan.libvlc), whose served 3.x release has another API and native code only: a player that decodes nothing and reports its events on the main looper.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class MediaPlayer {

    public static class Event {
        public static final int EndReached = 1;
        public static final int PositionChanged = 2;

        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final LibVLC mLibVLC;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final VideoOutput mVout = new VideoOutput();
    private EventListener mEventListener;
    private Media mMedia;

    public MediaPlayer(LibVLC libVLC) {
        mLibVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    public void setMedia(Media media) {
        mMedia = media;
    }

    /**
     * Playback starts at position 0; a file, with nothing to decode, ends at once, and a stream
     * runs until stop().
     */
    public void play() {
        if (mMedia == null || mLibVLC.isReleased()) return;
        post(Event.PositionChanged);
        if (!mMedia.isStream()) post(Event.EndReached);
    }

    /**
     * Drops the events not yet delivered.
     */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Frees the player; the events not yet delivered are dropped.
     */
    public void release() {
        stop();
    }

    public void setPosition(float position) {
        post(Event.PositionChanged);
    }

    private void post(int type) {
        mHandler.post(() -> {
            if (mEventListener != null) mEventListener.onEvent(new Event(type));
        });
    }

    /**
     * Reports the SurfaceView's surface coming and going to the callbacks while attached.
     */
    private static class VideoOutput implements IVLCVout, SurfaceHolder.Callback {
        private final ArrayList<Callback> mCallbacks = new ArrayList<>();
        private SurfaceView mView;

        @Override
        public void setVideoView(SurfaceView view) {
            mView = view;
        }

        @Override
        public void addCallback(Callback callback) {
            mCallbacks.add(callback);
        }

        @Override
        public void removeCallback(Callback callback) {
            mCallbacks.remove(callback);
        }

        @Override
        public void attachViews() {
            SurfaceHolder holder = mView.getHolder();
            holder.addCallback(this);
            if (holder.getSurface() != null && holder.getSurface().isValid()) surfaceCreated(holder);
        }

        @Override
        public void detachViews() {
            mView.getHolder().removeCallback(this);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            for (Callback callback : new ArrayList<>(mCallbacks)) callback.onSurfacesCreated(this);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // A new layout comes from the video's size, and no video is decoded here.
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            for (Callback callback : new ArrayList<>(mCallbacks)) callback.onSurfacesDestroyed(this);
        }
    }
}
