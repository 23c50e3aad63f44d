/*
 * Holds one snapshot of the device's live capture state and converts it to and from a
 * ModeControlPacket. setData reads a received packet's DataBean, turning its record status into a
 * boolean and choosing the photo or recording resolution by mode. getData builds an outgoing
 * packet that carries only mode and frame rate. The getters and setters let UI code read or change
 * the fields between the two conversions.
 */
package com.lorrador.model;

import dy.packet.ModeControlPacket;

import java.io.Serializable;

/**
 * @Description : 实时数据
 */
public class LiveDataModel implements Serializable {

    private static final long serialVersionUID = 8812536915801377012L;
    /**
     * 录像模式："0"表示为录像视频模式，"1"表示为拍照模式
     */
    private int mode;//0：录像模式；1：拍照模式
    /**
     * 录制中或未录制。"y" 表示录制中
     */
    private boolean isRecord;//录制中或未录制。"y" 表示录制中

    private int framerate;//帧率

    private String resolution;//分辨率

    public LiveDataModel() {
    }

    /**
     * Builds a fresh packet on each call; resolution and record state are not copied, so only mode
     * and framerate go out.
     */
    public ModeControlPacket getData() {

        ModeControlPacket data = new ModeControlPacket();
        ModeControlPacket.DataBean dataBean = new ModeControlPacket.DataBean();
        dataBean.setMode(mode);
        dataBean.setFramerate(framerate);

        data.setData(dataBean);
        return data;
    }


    /**
     * Reads the packet's DataBean directly, so the packet must carry a non-null one.
     */
    public void setData(ModeControlPacket packet) {
        ModeControlPacket.DataBean dataBean = packet.getData();
        this.mode = dataBean.getMode();
        this.framerate = (dataBean.getFramerate());
        // Any status other than exactly "y", including null, counts as not recording.
        this.isRecord = "y".equals(dataBean.getRecordStatus());
        // mode is assigned first because it picks the resolution source: mode 1 takes the photo
        // resolution, and 0 or any other value takes the recording resolution.
        if (mode == 1) {
            //拍照分辨率
            this.resolution = dataBean.getPhotoResolution();
        } else {
            //录像分辨率
            this.resolution = dataBean.getRecResolution();
        }
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public int getFramerate() {
        return framerate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public boolean getIsRecord() {
        return isRecord;
    }

    /**
     * Takes the raw status string, not a boolean: "y" gives true and anything else gives false.
     */
    public void setIsRecord(String isRecord) {
        this.isRecord = "y".equals(isRecord);
    }
}
