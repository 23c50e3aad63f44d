package com.velraria;

/**
 * The connected camera. deviceModel says which protocol the app speaks to it.
 */
public class DyDevice {

    public static DeviceProtocol deviceModel = DeviceProtocol.NULL;

    private String ip;
    private String model;
    private boolean connected;
    private boolean isRecording;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean getIsRecording() {
        return isRecording;
    }

    /**
     * The camera's "y" means recording; "n" or anything else means not.
     */
    public void setIsRecording(String isRecording) {
        this.isRecording = "y".equals(isRecording);
    }

    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }
}
