/*
 * Integer constants for the two device modes, photo and video.
 */
package com.velraria;

public class DeviceMode {
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;
}
