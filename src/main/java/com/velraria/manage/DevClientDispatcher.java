/*
 * Gates the socket client calls: each method forwards to the ZScoketClient singleton only when
 * DyDevice.deviceModel is DY, and does nothing for any other model. Callers therefore need not
 * check the model themselves.
 */
package com.velraria.manage;

import com.velraria.DeviceProtocol;
import com.velraria.DyDevice;

import day.zsocket.DisconnectListener;
import day.zsocket.ReceivedPacketListener;

import dy.ZScoketClient;

/**
 * 维护所有与连接设备有关的TCP操作的方法，如为TCP客户端注册一个指令收发器
 */
public class DevClientDispatcher {

    public static void unRegisterResponse(ReceivedPacketListener callback){
        if(DyDevice.deviceModel == DeviceProtocol.DY){
            ZScoketClient.getInstance().unRegisterResponse(callback);
        }

    }

    public static void setDisconnectListener(DisconnectListener disconnectListener){
        if(DyDevice.deviceModel == DeviceProtocol.DY){
            ZScoketClient.getInstance().setDisconnectListener(disconnectListener);
        }
    }

    public static void setResponsCallback(ReceivedPacketListener callback) {
        if(DyDevice.deviceModel == DeviceProtocol.DY){
            ZScoketClient.getInstance().setResponsCallback(callback);
        }
    }

    public static void opensetPulse(){
        if(DyDevice.deviceModel == DeviceProtocol.DY){
            ZScoketClient.getInstance().opensetPulse();
        }
    }

    /**
     * Releases the DY socket client; DevConnectDispatcher.release makes the same call.
     */
    public static void release() {
        if(DyDevice.deviceModel == DeviceProtocol.DY){
            ZScoketClient.getInstance().release();
        }
    }
}
