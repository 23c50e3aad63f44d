/*
 * Singleton that connects to the device by syncing the phone's current date and time to it through
 * the shared NtkClient worker, then records the device in the application context. connect runs
 * setMovieDate and then setMovieTime on the worker. Only when the result is "success" does the
 * main-thread onSuccess build a DyDevice via setDevice and report succeed; otherwise the listener
 * gets failure.
 */
package com.tortetec;

import android.content.Context;

import com.velraria.DeviceProtocol;
import com.velraria.DyDevice;
import com.velraria.manage.OnConnectListener;
import com.lorrador.main.AppContext;
import com.tortetec.nvtkit.NVTKitModel;
import com.tortetec.util.Util;

import java.util.Calendar;

public class NtkConnectDevice {

    private Context mContext;
    private DyDevice mDevice;
    private OnConnectListener mOnConnectListener;

    /**
     * The Context given on the first getInstance call is kept for the process, and contexts passed
     * later are ignored.
     */
    private volatile static NtkConnectDevice instance;
    private NtkClient client;

    private NtkConnectDevice(Context context) {
        mContext = context;
        client = NtkClient.getInstance();
    }

    public static NtkConnectDevice getInstance(Context context) {
        if (instance == null) {
            synchronized (NtkConnectDevice.class) {
                if(instance==null)
                    instance = new NtkConnectDevice(context);
            }
        }
        return instance;
    }

    public void connect(OnConnectListener listener) {
        client.request(new NtkRequestListener() {
            @Override
            public String onRequest() {
               //同步当前时间
                Calendar calendar = Calendar.getInstance();

                String year = String.valueOf(calendar.get(Calendar.YEAR));
                // Calendar months are zero-based, so January (0) is sent as "1"; values are not
                // zero-padded, e.g. 9:05 goes out as "9" and "5".
                String month = String.valueOf(calendar.get(Calendar.MONTH)+1);
                String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));

                String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                String minute = String.valueOf(calendar.get(Calendar.MINUTE));
                String second = String.valueOf(calendar.get(Calendar.SECOND));


                String result =  NVTKitModel.setMovieDate(year,month,day);
                // Returns the date result when it is not "success", so the time is set only after
                // the date succeeds.
                if(!"success".equals(result))
                    return result;

                return NVTKitModel.setMovieTime(hour,minute,second);
            }

            @Override
            public void onSuccess(String s) {
                if("success".equals(s)) {
                    setDevice();
                    if(listener!=null)
                        listener.succeed();
                }else if(listener!=null)
                    listener.failure();
            }

            @Override
            public void onFailure(Throwable e) {
                if(listener!=null)
                    listener.failure();
            }
        });
    }

    public void execute(NtkRequestListener listener) {
        client.request(listener);
    }

    /**
     * The cast requires the application object to be an AppContext, otherwise it throws
     * ClassCastException; deviceModel is static, so every DyDevice reader sees the new model.
     */
    public void setDevice(){
        mDevice = new DyDevice();
        mDevice.setConnected(true);
        String ip = Util.getDeciceIP();
        mDevice.setIp(ip);
        DyDevice.deviceModel = DeviceProtocol.NTK;
        ((AppContext) (mContext.getApplicationContext())).setDyDevice(mDevice);
    }

    public void stopConnect() {
    }

    public void setOnConnectListener(OnConnectListener onConnectListener) {
        mOnConnectListener = onConnectListener;
    }

    public void release() {

    }
}
