// Stand-in for ijkplayer (tv.danmaku.ijk), a native player no registry serves for this build: nothing is decoded or rendered; the player checks the path and reports prepared, error and completion on the main looper.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final String TAG = "IjkMediaPlayer";
    private static final int MEDIA_ERROR_UNKNOWN = 1;

    private static boolean sLibLoaded;
    private static long sProfileStart;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private boolean mLive;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    /**
     * There are no native libraries here; the first call is only logged.
     */
    public static synchronized void loadLibrariesOnce(Object libLoader) {
        if (!sLibLoaded) {
            sLibLoaded = true;
            Log.i(TAG, "no native libraries to load");
        }
    }

    /**
     * Times the session up to native_profileEnd.
     */
    public static void native_profileBegin(String libName) {
        sProfileStart = SystemClock.elapsedRealtime();
        Log.i(TAG, "profile begin " + libName);
    }

    public static void native_profileEnd() {
        Log.i(TAG, "profile end after " + (SystemClock.elapsedRealtime() - sProfileStart) + " ms");
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * A live stream has no end; anything else, with nothing to decode, completes once started.
     */
    public void setLive(boolean live) {
        mLive = live;
    }

    public void setDataSource(String path) {
        mPath = path;
    }

    /**
     * Prepared when the path is a URL with a scheme and host or an existing file, error otherwise.
     */
    public void prepareAsync() {
        final boolean ok = isWellFormed(mPath);
        mHandler.post(() -> {
            if (ok) {
                if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(this);
            } else if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
            }
        });
    }

    public void start() {
        if (!mLive) {
            mHandler.post(() -> {
                if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(this);
            });
        }
    }

    /**
     * Drops the reports not yet delivered.
     */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
    }

    private static boolean isWellFormed(String path) {
        if (path == null) return false;
        if (!path.contains("://")) return new File(path).isFile();
        try {
            URI uri = new URI(path);
            return uri.getScheme() != null && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
