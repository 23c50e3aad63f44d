// Stand-in for libvlc 2.x (org.videolan.libvlc), whose served 3.x release has another API and native code only: a media item, a stream (URI) or a file (path).
package org.videolan.libvlc;

import android.net.Uri;

public class Media {

    private final boolean mStream;

    /**
     * A URI other than file:// is a stream.
     */
    public Media(LibVLC libVLC, Uri uri) {
        mStream = !"file".equals(uri.getScheme());
    }

    public Media(LibVLC libVLC, String path) {
        mStream = false;
    }

    boolean isStream() {
        return mStream;
    }
}
