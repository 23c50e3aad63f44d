// Stand-in for libvlc 2.x (org.videolan.libvlc), whose served 3.x release has another API and native code only: the library instance players are made from; nothing is decoded.
package org.videolan.libvlc;

import java.util.ArrayList;

public class LibVLC {

    // Pixel format name for the Android window (set by VlcEngine.setAndroidWindowChroma).
    public static String chroma;

    private final ArrayList<String> mOptions;
    private boolean mReleased;

    public LibVLC(ArrayList<String> options) {
        mOptions = new ArrayList<>(options);
    }

    /**
     * Players of a released instance no longer play.
     */
    public void release() {
        mReleased = true;
        mOptions.clear();
    }

    boolean isReleased() {
        return mReleased;
    }
}
