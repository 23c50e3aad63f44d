/*
 * Holds shared constants for a device messaging protocol: short strings for yes/no flags, SD card
 * markers and device state descriptions, and integer message type codes. CreatePacker.create
 * switches on these codes to pick the packet class that its JSON is parsed into.
 */
package dy;

public class Define {

    public static final String Y = "y";
    public static final String N = "n";

    public static final String MARK_TYPE_NO_SDCARD = "nc";
    public static final String SDCARD_SIZE = "0K";
    public static final String DEVICE_STANDY = "standy";
    public static final String DEVICE_P_P = "photo preview";
    public static final String DEVICE_V_ON = "video recording";
    public static final String DEVICE_V_OFF = "video preview";

    /**
     * VIDEO_ON and VIDEO_OFF hold the same strings as Y and N, so a value compared against either
     * pair matches the same way.
     */
    public static final String VIDEO_ON = "y";
    public static final String VIDEO_OFF = "n";
    public static final int RECEIVE = 10000;
    public static final int PULSE_TYPE = 999;

    public static final int DEVICE_DISCONNECT_REQ = 888;

    public static final int CONN = 101;
    public static final int CONN_REC = 1011;
    public static final int FUNC_DATA = 100;
    public static final int PHOTO = 102;
    public static final int VIDEO = 103;
    /**
     * CreatePacker.create parses CAMERA_MODE and BATTERY and gives DEVICE_DISCONNECT_REQ a bare
     * packet. Any other code gets null there.
     */
    public static final int CAMERA_MODE = 104;
    public static final int SHUTDOWN_OR_RESTART = 105;
    public static final int UPDATE = 106;
    public static final int VIDEO_INFO = 107;
    public static final int PHOTO_INFO = 108;
    public static final int MOVEMENT = 109;
    public static final int IQ = 110;
    public static final int SYSTEM = 111;
    public static final int CONTROL_STREAM = 112;
    public static final int STREAM_INFO = 113;
    public static final int SD_FORMA = 114;
    public static final int FACTORY_RESET = 115;
    public static final int WIFI_INFO = 116;
    public static final int TIMED_SHUTDOWN = 117;
    public static final int WIFI_STATION = 118;

    /**
     * Of the codes in the 200 range, only BATTERY is handled by CreatePacker.create, which parses
     * it as DeviceBatteryPacket; the other three get null there.
     */
    public static final int DEVICE_INFO = 204;
    public static final int VIDEO_STATE = 203;
    public static final int SD_INFO = 202;
    public static final int BATTERY = 201;

    public static final int RECEIVE_DEVICE_BATTERY = 301;
    public static final int DEVICE_RECEIVE_PHOTO = 302;
    public static final int RECEIVE_DEVICE_STATUS = 303;

    /**
     * DEVICE_BATTERY and DEVICE_VIDEO_OFF share the value 5, so the value alone does not tell them
     * apart and they cannot both be case labels in one switch.
     */
    public static final int DEVICE_BATTERY = 5;
    public static final int DEVICE_OFF = 1;
    public static final int DEVICE_WIFI_OFF = 2;
    public static final int DEVICE_PHOTO = 3;
    public static final int DEVICE_VIDEO_ON = 4;
    public static final int DEVICE_VIDEO_OFF = 5;
}
