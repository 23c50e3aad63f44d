/*
 * Describes one device command with its argument and maps it to the matching NVTKitModel call. A
 * Builder collects the command and optional bool, string or int values, build copies them into an
 * NtkRequest, and callback attaches a Callback that NtkClient's varargs request reads. onRequest
 * runs the blocking call on whatever thread invokes it, normally an NtkClient worker, and returns
 * the result object. NtkClient treats a null result as failure.
 */
package com.tortetec;

import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.NtkLog;

public class NtkRequest {
    private static final String TAG = "NtkRequest";

    /**
     * intValue is read only by CHANGE_MODE, boolValue only by SET_MOVIE_AUDIO and SET_MOVIE_DTOSD,
     * and strValue only by NET_SET_SSID and NET_SET_PASSWORD.
     */
    private NtkCmd cmd;
    private boolean boolValue;
    private String strValue;
    private int intValue;
    private Callback mCallback;

    /**
     * The Callback is not taken from the builder; it has to be set with callback() before the
     * worker calls getCallback.
     */
    public NtkRequest(Builder builder) {
        cmd = builder.cmd;
        boolValue = builder.boolValue;
        strValue = builder.strValue;
        intValue = builder.intValue;
    }

    public Object onRequest() {
        Object result;
        NtkLog.i(TAG,  toString());
        // A null cmd throws NullPointerException here instead of reaching default, since switching
        // on a null enum throws.
        switch (cmd) {
            case QRY_DEVICE_STATUS:
                result = NVTKitModel.qryDeviceStatus();
                break;
            case TAKE_PHOTO:
                result = NVTKitModel.takePhoto();
                break;
            case RECORD_START:
                result = NVTKitModel.recordStart();
                break;
            case RECORD_STOP:
                result = NVTKitModel.recordStop();
                break;
            case CHANGE_MODE:
                result = NVTKitModel.changeMode(intValue);
                break;
            case QRY_MODE:
                result = NVTKitModel.qryMode();
                break;
            case QRY_BATTERY_STATUS:
                result = NVTKitModel.qryBatteryStatus();
                break;
            case SET_MOVIE_AUDIO:
                result = NVTKitModel.setMovieAudio(boolValue);
                break;
            case SET_MOVIE_DTOSD:
                result = NVTKitModel.setMovieDTOSD(boolValue);
                break;
            case DEV_FORMAT_STORAGE:
                result = NVTKitModel.devFormatStorage("1");
                break;
            case NET_SET_SSID:
                NVTKitModel.removeWifiEventListener();
                result = NVTKitModel.netSetSSID(strValue);
                break;
            case NET_SET_PASSWORD:
                NVTKitModel.removeWifiEventListener();
                result = NVTKitModel.netSetPassword(strValue);
                break;
            case DEV_SYS_RESET:
                result = NVTKitModel.devSysReset();
                break;
            case QRY_DISK_SPACE:
                result = NVTKitModel.qryDiskSpace();
                break;

            case QRY_FW_VERSION:
                result = NVTKitModel.qryFWVersion();
                break;


            default:
                result = "cmd is null";
        }
        return result;
    }

    @Override
    public String toString() {
        return "NtkRequest{" +
                "cmd=" + cmd +
                ", boolValue=" + boolValue +
                ", strValue='" + strValue + '\'' +
                ", intValue=" + intValue +
                '}';
    }

    /**
     * Only the varargs NtkClient.request path reads this Callback; the listener-based overloads
     * ignore it.
     */
    public void callback(Callback callback) {
        mCallback = callback;
    }

    public Callback getCallback() {
        return mCallback;
    }


    /**
     * Unset fields keep Java defaults (null, false, null, 0), so build() without cmd yields a
     * request whose onRequest throws.
     */
    public static class Builder {
        private NtkCmd cmd;
        private boolean boolValue;
        private String strValue;
        private int intValue;

        public Builder cmd(NtkCmd cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder boolValue(boolean boolValue) {
            this.boolValue = boolValue;
            return this;
        }

        public Builder strValue(String strValue) {
            this.strValue = strValue;
            return this;
        }

        public Builder intValue(int intValue) {
            this.intValue = intValue;
            return this;
        }

        public NtkRequest build() {
            return new NtkRequest(this);
        }
    }

    /**
     * status is true together with the device's result object, or false when the result was null.
     */
    public interface Callback {
        void onResult(boolean status, Object result);
    }
}
