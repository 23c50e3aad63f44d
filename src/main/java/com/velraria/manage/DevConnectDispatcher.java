/*
 * Starts, restarts and stops the link to the device, choosing the DY or NTK connector by
 * DyDevice.deviceModel. The listener form of connect ignores the model and tries DY first, then
 * NTK. release and stopConnect act only on the DY socket client; for NTK they do nothing.
 */
package com.velraria.manage;

import android.content.Context;

import com.velraria.DeviceProtocol;
import com.velraria.DyConnectDevice;
import com.velraria.DyDevice;
import com.tortetec.NtkConnectDevice;

import dy.ZScoketClient;

/**
 * 维护所有与连接设备有关的方法，如连接设备
 */
public class DevConnectDispatcher {

    public static void connect(Context context) {
        // The saved model's protocol, put in deviceModel by LauncherActivity. NULL connects nothing.
        if (DyDevice.deviceModel == DeviceProtocol.DY) {
            DyConnectDevice.getInstance(context).connect();
        } else if (DyDevice.deviceModel == DeviceProtocol.NTK) {
            NtkConnectDevice.getInstance(context).connect(null);
        }
    }

    /**
     * Only DY models reconnect; for any other model this call has no effect.
     */
    public static void reconnect(Context context){
        if(DyDevice.deviceModel == DeviceProtocol.DY){
            DyConnectDevice.getInstance(context).connect();
        }
    }

    public static void connect(Context context,OnConnectListener onConnectListener){

        // On DY failure the same caller listener is passed to the NTK connector, so its succeed or
        // failure becomes the final outcome. onConnectListener must not be null.
        DyConnectDevice.getInstance(context).connect(new OnConnectListener() {
            @Override
            public void succeed() {
                onConnectListener.succeed();
            }

            @Override
            public void failure() {
                NtkConnectDevice.getInstance(context).connect(onConnectListener);
            }
        });
    }

    public static void release() {
        if(DyDevice.deviceModel == DeviceProtocol.DY){
            ZScoketClient.getInstance().release();
        }else if(DyDevice.deviceModel == DeviceProtocol.NTK){

        }

    }

    public static void stopConnect(){
        if(DyDevice.deviceModel == DeviceProtocol.DY){
            ZScoketClient.getInstance().stopConnect();
        }else if(DyDevice.deviceModel == DeviceProtocol.NTK){

        }
    }



}
