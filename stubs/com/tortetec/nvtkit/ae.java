// Stand-in for the camera vendor's NVTKit library, which no registry serves: the hook VlcEngine calls when live playback starts.
package com.tortetec.nvtkit;

public class ae {

    /**
     * Tells the camera a viewer is alive (heartbeat, cmd 3016). VlcEngine calls this on the main
     * thread, so the request runs on its own thread.
     */
    public static void k() {
        new Thread(() -> NVTKitModel.send(3016, null, null)).start();
    }
}
