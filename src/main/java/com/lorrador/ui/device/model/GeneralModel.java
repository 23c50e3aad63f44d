/*
 * Sends one read or one write request for the general settings through the socket client and
 * reports the outcome to an OnSendResultListener. Both methods wrap the listener in a ZCallback. A
 * failure calls only onFinally. A reply that converts to a non-null GeneralInfo calls only
 * onSuccess. A reply that converts to null reaches the listener through neither method.
 */
package com.lorrador.ui.device.model;

import com.google.gson.reflect.TypeToken;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.BasePacket;
import dy.packet.GeneralInfo;
import dy.packet.VideoInfoPacketRW;

public class GeneralModel {

    /**
     * Taken from ZScoketClient.getInstance() when the model is built; both methods send through
     * it.
     */
    private ZScoketClient client =  ZScoketClient.getInstance();

    public void read(OnSendResultListener listener) {

        ZCallback callback = new ZCallback() {

            @Override
            public void onFailure(String errMsg) {
                listener.onFinally();
            }

            @Override
            public void onResponse(ZResponseResult result) {

                GeneralInfo packet = result.convertData(new TypeToken<GeneralInfo>() {
                }.getType());
                if (packet != null){
                    listener.onSuccess(packet);
                }
            }
        };

        // A read is requested with an empty VideoInfoPacketRW set up by init(false), while the
        // reply is parsed as GeneralInfo.
        VideoInfoPacketRW packet = new VideoInfoPacketRW();
        packet.init(false);

        client.read(callback, packet);
    }

    public void write(BasePacket packet, OnSendResultListener listener) {

        ZCallback callback = new ZCallback() {

            @Override
            public void onFailure(String errMsg) {
                listener.onFinally();
            }

            @Override
            public void onResponse(ZResponseResult result) {

                // The reply is converted as GeneralInfo, whatever subclass of BasePacket was
                // written.
                GeneralInfo packet = result.convertData(new TypeToken<GeneralInfo>() {
                }.getType());
                if (packet != null){
                    listener.onSuccess(packet);
                }
            }
        };

        client.write(callback, packet);
    }
}
