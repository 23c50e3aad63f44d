// Stand-in for libvlc 2.x (org.videolan.libvlc), whose served 3.x release has another API and native code only: what VlcEngine tells the screen showing the video.
package org.videolan.libvlc;

public interface VideoInterface {
    void setSize(int width, int height);
}
