/*
 * Keeps one shared connection to the device over the socket client. connect opens a link to the
 * fixed device IP, then doLogin sends a connection packet with model and current time. setDevice
 * then records the reply on a fresh DyDevice and registers it with the application context. Every
 * outcome ends in connectResult, which reports to the listener last passed to connect(listener),
 * or to nobody if none was set. Connect and login are asynchronous, and success is reported only
 * after the login reply is handled.
 */
package com.velraria;

import android.content.Context;

import com.common.utils.TimeUtils;
import com.velraria.manage.OnConnectListener;
import com.google.gson.reflect.TypeToken;
import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.lorrador.main.PreferencesUtils;

import day.zsocket.ZCallback;
import day.zsocket.ZConnectListener;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.ConnectionPacket;
import dy.packet.ConnectionRecPacket;

public class DyConnectDevice {

    private Context mContext;
    private static volatile DyConnectDevice instance;
    private DyDevice mDevice;
    private ZScoketClient client;
    private OnConnectListener mOnConnectListener;

    private DyConnectDevice(Context context) {
        this.mContext = context;
        client = ZScoketClient.getInstance();
    }

    /**
     * Double-checked locking on a volatile field; the context from the first call is kept and
     * contexts passed later are ignored.
     */
    public static DyConnectDevice getInstance(Context context) {

        if (instance == null) {
            synchronized (DyConnectDevice.class) {
                if (instance == null) {

                    instance = new DyConnectDevice(context);

                }
            }
        }
        return instance;
    }

    public void connect( ) {

        // An already open link reports success at once, without logging in again or replacing the
        // stored device.
        if(client.isConnected()){
            connectResult(true);
            return;
        }

        // While a connect is still in progress this returns silently, so the listener hears
        // nothing for this attempt.
        if(!client.isConnectable()){//正在连接中...
            return;
        }

        // A new device object is made for each attempt; its IP is set right after the asynchronous
        // connect call is issued.
        mDevice = new DyDevice();
        client.connect(CommonVar.DY_IP, new ZConnectListener() {
            @Override
            public void onSuccess() {
                doLogin();
            }

            @Override
            public void onFailure(Throwable e) {
                connectResult(false);
            }

        });
        mDevice.setIp(CommonVar.DY_IP);
    }

    public void doLogin() {

        ConnectionPacket packet = new ConnectionPacket();
        packet.init();
        packet.getData().setModel("LORRADOR");
        String dateTime = TimeUtils.getTimeInfo();
        packet.getData().setDatetime(dateTime);
        ZCallback zCallback = new ZCallback() {
            @Override
            public void onFailure(String desc) {
                // A failed login reports failure and also releases the socket client.
                connectResult(false);
                client.release();
            }

            @Override
            public void onResponse(ZResponseResult result) {

                ConnectionRecPacket recPacket = result.convertData(new TypeToken<ConnectionRecPacket>() {}.getType());
                // A reply that does not convert fails the login like any other failure.
                if (recPacket != null)
                    setDevice(recPacket);
                else
                    onFailure("login reply not readable");

            }

        };
        client.write(zCallback, packet);
    }

    public void setDevice(ConnectionRecPacket recPacket) {
        ConnectionRecPacket.DataBean dataBean = recPacket.getData();
        // The device is marked connected, and its model and software version are saved to
        // preferences before it is published app-wide.
        mDevice.setConnected(true);
        mDevice.setModel(dataBean.getModel());
        PreferencesUtils.putFirmwareInfo(mContext, dataBean.getModel(), dataBean.getSoftwareVersion());
        mDevice.setIsRecording(recPacket.getData().getRecordStatus());
        // This is a static field, so the protocol tag applies to every DyDevice, not just this
        // instance.
        DyDevice.deviceModel = DeviceProtocol.DY;
        ((AppContext) mContext.getApplicationContext()).setDyDevice(mDevice);
        connectFinish();
    }

    private void connectFinish(){
        connectResult(true);
    }

    private void connectResult(boolean isOk) {
        if (mOnConnectListener == null)
            return;
        if (isOk) {
            mOnConnectListener.succeed();
        } else {
            mOnConnectListener.failure();
        }
    }

    public void connect(OnConnectListener onConnectListener) {
        this.mOnConnectListener = onConnectListener;
        connect();
    }
}
