package com.renbeTra.http;

import com.velraria.http.DeviceFileInfo;

/**
 * An NTK camera file: adds the camera's own path (e.g. A:\DCIM\MOVIE\x.MP4), which delete sends.
 */
public class NDeviceFileInfo extends DeviceFileInfo {
    private String fPATH;

    public String getfPATH() {
        return fPATH;
    }

    public void setfPATH(String fPATH) {
        this.fPATH = fPATH;
    }
}
