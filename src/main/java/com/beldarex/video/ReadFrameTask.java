/*
 * Reads evenly spaced frames from a prepared MediaMetadataRetriever on a background thread as
 * 80x80 bitmaps and hands each one to a listener on the UI thread. onPreExecute reads the duration
 * in milliseconds, doInBackground samples thumbnailsCount frames and publishes each non-null one,
 * and onPostExecute signals completion. setThumbnailsCount must be called with a positive value
 * before execute, because the interval divides by it.
 */
package com.beldarex.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class ReadFrameTask extends AsyncTask<Boolean, Bitmap, Boolean> {
    private MediaMetadataRetriever media;
    private OnReadFrameListener listener;
    private long duration;
    private int thumbnailsCount;

    public ReadFrameTask(MediaMetadataRetriever media) {
        this.media = media;
    }

    public void setOnReadFrameListener(OnReadFrameListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Boolean... params) {
        // milliseconds to microseconds
        long interval = (duration / thumbnailsCount) * 1000;
        // Frame i is requested at interval*i microseconds; for example, duration 10000 ms with 10
        // thumbnails gives 1000000 µs, so frames come at 0 s, 1 s and so on up to 9 s, and integer
        // division drops any remainder.
        for (int i = 0; i < thumbnailsCount; ++i) {
            // Checking before extraction stops a cancelled task from starting another costly frame
            // read.
            if (isCancelled()) {
                return true;
            }
            Bitmap frameBitmap = null;
            // From API 27 the retriever scales the frame itself; older versions extract the full
            // frame and then stretch it to 80x80 without keeping its aspect ratio.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                frameBitmap = media.getScaledFrameAtTime(
                        interval * i,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                        80,
                        80);
            } else {
                Bitmap bitmap = media.getFrameAtTime(
                        interval * i,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap != null) {
                    frameBitmap = Bitmap.createScaledBitmap(bitmap,
                            80,
                            80, false);
                }
            }
            // Checking again after the slow read keeps a frame obtained after cancellation from
            // being published.
            if (isCancelled()) {
                return true;
            }
            if (frameBitmap != null) {
                publishProgress(frameBitmap);
            } else {
                Log.e("ReadFrameTask", ": frameBitmap is null");
            }
        }

        return true;
    }

    @Override
    protected void onPreExecute() {
        String time =
                media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing or empty duration becomes 0, which makes the interval 0, so every frame is
        // requested at time 0.
        duration = TextUtils.isEmpty(time) ? 0 :
                Long.valueOf(time);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (listener != null) {
            // AsyncTask runs onPostExecute only when the task was not cancelled, so stop is not
            // delivered after a cancel.
            listener.stop();
        }
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        if (listener != null) {
            listener.onBitmap(values[0]);
        }
    }

    public void setThumbnailsCount(int thumbnailsCount) {
        this.thumbnailsCount = thumbnailsCount;
    }

    // All is called from UI thread
    public interface OnReadFrameListener {
        void onBitmap(Bitmap bitmap);

        void stop();
    }
}
