/*
 * Application object that holds the one connected device and relays its socket events as app
 * broadcasts. setDyDevice stores a device, installs disconnect and packet listeners with
 * DevClientDispatcher and announces CONNECTED. Incoming mode and battery packets become
 * RECEIVE_DEVICE_STATUS and RECEIVE_DEVICE_BATTERY broadcasts. disconnect releases the socket
 * client, drops the device, announces DISCONNECT and removes the packet listener. A disconnect
 * marked REENTERABLE triggers a reconnect instead.
 */
package com.lorrador.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jzvd.JzvdStd;

import com.velraria.DyDevice;
import com.velraria.connect.BroadCastAction;
import com.velraria.connect.ConnectStatus;
import com.velraria.connect.LocalIntentString;
import com.velraria.manage.DevClientDispatcher;
import com.velraria.manage.DevConnectDispatcher;
import com.lorrador.model.LiveDataModel;

import day.zsocket.DisconnectCause;
import day.zsocket.DisconnectListener;
import day.zsocket.ReceivedPacketListener;
import day.zsocket.ZBasePacket;
import day.zsocket.ZLog;

import dy.ZScoketClient;
import dy.packet.ModeControlPacket;
import dy.packet.receive.DeviceBatteryPacket;

public class AppContext extends Application {
    /**
     * Set in onCreate to the application context; getInstance and getContext return null before
     * that.
     */
    private static Context mContext;
    private DyDevice device;
    private DisconnectListener disconnectListener;
    private ReceivedPacketListener listener;

    public static AppContext getInstance() {
        return (AppContext) mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        ZLog.setDebugMode(mContext);
        JzvdStd.SAVE_PROGRESS = false;  // 进度保存
    }

    public static synchronized Context getContext() {
        return mContext;
    }

    /**
     * The device is stored and listeners installed before CONNECTED is broadcast, so receivers
     * that call isConnected on that broadcast already see the device.
     */
    public void setDyDevice(DyDevice iDevice) {
        device = iDevice;
        register();
        final Intent intent = new Intent();
        intent.putExtra("connect_status", ConnectStatus.CONNECTED);
        BroadCastAction.broadcastUpdate(getContext(), LocalIntentString.DEVICE_CONNECTION_STATUS, intent);
    }

    public DyDevice getDyDevice() {
        // Returns the held device, or null when none is connected.
        return null == device ? null : device;
    }

    public boolean isConnected() {
        // With no device held, the answer is false regardless of socket state.
        if (device != null) {
            return device.isConnected();
        } else {
            return false;
        }
    }

    public boolean isDisconnect() {
        return !isConnected();
    }

    public void exit() {

    }

    /**
     * The socket is released first, then the device is cleared and DISCONNECT broadcast, then the
     * packet listener is removed.
     */
    public void disconnect() {
        ZScoketClient.getInstance().release();
        connectionClosed();
        unRegister();
    }

    private void connectionClosed() {
        if (device != null) {
            device = null;
        }
        final Intent intent = new Intent();
        intent.putExtra("connect_status", ConnectStatus.DISCONNECT);
        BroadCastAction.broadcastUpdate(getContext(), LocalIntentString.DEVICE_CONNECTION_STATUS, intent);
    }

    private void register() {
        disconnectListener = new DisconnectListener() {

            @Override
            public void onDisconnect(DisconnectCause cause, String InetAddress) {
                // REENTERABLE keeps the device and reconnects through DevConnectDispatcher; every
                // other cause performs a full disconnect.
                if (cause == DisconnectCause.REENTERABLE)
                    reconnectDevice();
                else
                    disconnect();
            }
        };

        listener = new ReceivedPacketListener() {
            @Override
            public void request(ZBasePacket data) {
                // Mode packets update the device's recording status and are forwarded whole inside
                // a LiveDataModel under the key "liveDataModel".
                if (data instanceof ModeControlPacket) {
                    ModeControlPacket modeControlPacket = (ModeControlPacket) data;
                    String recordStatus = modeControlPacket.getData().getRecordStatus();
                    device.setIsRecording(recordStatus);

                    LiveDataModel liveDataModel = new LiveDataModel();
                    liveDataModel.setData(modeControlPacket);
                    final Intent intent = new Intent();
                    intent.putExtra("liveDataModel", liveDataModel);
                    BroadCastAction.broadcastUpdate(AppContext.getContext(), LocalIntentString.RECEIVE_DEVICE_STATUS, intent);
                } else if (data instanceof DeviceBatteryPacket) {
                    DeviceBatteryPacket deviceBatteryPacket = (DeviceBatteryPacket) data;
                    // The battery value is sent as an int extra under "device_battery".
                    int battery = deviceBatteryPacket.getData().getValue();
                    final Intent intent = new Intent();
                    intent.putExtra("device_battery", battery);
                    BroadCastAction.broadcastUpdate(AppContext.getContext(), LocalIntentString.RECEIVE_DEVICE_BATTERY, intent);
                }
            }
        };

        // Both listeners are set before opensetPulse is called, so the first packets and
        // disconnect events already reach them.
        DevClientDispatcher.setDisconnectListener(disconnectListener);
        DevClientDispatcher.setResponsCallback(listener);
        DevClientDispatcher.opensetPulse();
    }

    private void unRegister() {
        // Only the packet listener is removed here; the disconnect listener stays as last set.
        DevClientDispatcher.unRegisterResponse(listener);
    }

    private void reconnectDevice() {
        DevConnectDispatcher.reconnect(this);
    }
}
