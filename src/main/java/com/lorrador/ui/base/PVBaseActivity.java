/*
 * Base for screens that send photo and video commands to the device over ZScoketClient and show
 * live device status. onCreate registers a receiver for battery, status and connection broadcasts,
 * and onDestroy unregisters it. Socket replies and broadcasts are routed to abstract hooks that
 * subclasses implement. Subclasses must keep connectState up to date, because photo and video
 * commands return early while it is false. While a command waits for its reply, filmGroupControl
 * is disabled. Video toggling relies on the recording flag of the cached DyDevice.
 */
package com.lorrador.ui.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.common.language.LanguageManage;
import com.velraria.DyDevice;
import com.velraria.connect.ConnectStatus;
import com.velraria.connect.LocalIntentString;
import com.google.gson.reflect.TypeToken;
import com.lorrador.main.AppContext;
import com.lorrador.model.LiveDataModel;
import com.lorrador.view.SpringScaleInterpolator;
import com.lorrador.widget.mode.FilmGroupControl;
import com.szshanhai.lorrador.R;

import java.lang.reflect.Type;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.BasePacket;
import dy.packet.ModeControlPacket;
import dy.packet.PhotoPacketW;
import dy.packet.VideoPacketW;

/**
 * 显示画面和指令的父类，可单独查询状态
 *
 */

public abstract class PVBaseActivity extends AppCompatActivity {

    /***视频动画**/
    protected ImageView animation;

    /**连接状态**/
    protected boolean connectState=false;

    /**
     * Set by subclasses; while it is null, setEnabledClick does nothing.
     */
    protected FilmGroupControl filmGroupControl;
    /**
     * Taken from AppContext in onCreate and replaced on each CONNECTED broadcast.
     */
    protected DyDevice device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int color;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT > 22) {
                color = ContextCompat.getColor(this, R.color.c_main_theme);
            } else {
                color = getResources().getColor(R.color.c_main_theme);
            }
            if(getWindow() != null)
                getWindow().setNavigationBarColor(color);
        }
        //注册广播接收器
        registerReceiver(mBroadcastReceiver, mIntentFilter());
        // The cast requires the application class to be AppContext.
        device= ((AppContext)getApplication()).getDyDevice();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = LanguageManage.setLocale(newBase);
        super.attachBaseContext(newBase);
    }

    /***
     *
     * @return  返回广播过滤器
     */
    private IntentFilter mIntentFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocalIntentString.RECEIVE_DEVICE_BATTERY);
        filter.addAction(LocalIntentString.RECEIVE_DEVICE_STATUS);
        filter.addAction(LocalIntentString.DEVICE_CONNECTION_STATUS);
        return  filter;
    }

    @Override
    protected void onDestroy(){
        // Pairs with registerReceiver in onCreate, so each instance registers and unregisters
        // exactly once.
        super.onDestroy();
        //注销广播接收器
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 读取设备状态
     */
    protected void readDeviceStat(){
        // Sends an empty ModeControlPacket as a read request. A non-null reply goes through
        // responseData, and failures are silently dropped.
        final ModeControlPacket packet =new ModeControlPacket();
        ZCallback callback = new ZCallback() {
            @Override
            public void onResponse(ZResponseResult mResponseResult) {
                Type type=new TypeToken<ModeControlPacket>(){}.getType();
                // The anonymous TypeToken subclass keeps the generic type, so convertData can
                // build a ModeControlPacket. A null result leaves the screen unchanged.
                ModeControlPacket modeControlPacket = mResponseResult.convertData(type);
                //获取到状态数据
                if(modeControlPacket!=null) {
                    responseData(modeControlPacket);
                }
            }
            @Override
            public void onFailure(String strMsg) {}
        };
        ZScoketClient.getInstance().read(callback, packet);
    }

    /***
     * 广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch matches one of the three actions registered in mIntentFilter. Any other
            // action does nothing.
            String action = intent.getAction();
            if( LocalIntentString.RECEIVE_DEVICE_BATTERY.equals(action)){
                // If the "device_battery" extra is missing, 0 is reported.
                int battery = intent.getIntExtra("device_battery", 0);
                battery(battery);
            }
            if( LocalIntentString.RECEIVE_DEVICE_STATUS.equals(action)){
                // If the "liveDataModel" extra is missing, null is passed on to updateLiveUI
                // unchecked.
                LiveDataModel liveDataModel = (LiveDataModel) intent.getSerializableExtra("liveDataModel");
                receive(liveDataModel);
            }
            if(LocalIntentString.DEVICE_CONNECTION_STATUS.equals(action)){
                ConnectStatus connectStatus = (ConnectStatus) intent.getSerializableExtra("connect_status");
                connectStatus(connectStatus);
            }
        }
    };

    /***
     * 切换视频录制状态
     */
    protected void video() {
        // This works as a toggle from the cached flag. While recording it sends "n" to stop,
        // otherwise "y" to start.
        if (device.getIsRecording()) {
            takeVideo("n");
        } else {
            takeVideo("y");
        }
    }

    /***
     * 拍照
     */
    protected void takePhoto() {
        // When disconnected, neither the animation hook nor any command runs.
        if(!connectState){
            return;
        }
        //开始拍照动画
        onTakePhotos();
        setEnabledClick(false);
       ZCallback callback = new ZCallback() {
           @Override
           public void onFailure(String strMsg) {
               setEnabledClick(true);
           }

           @Override
           public void onResponse(ZResponseResult mResponseResult) {
               Type type=new TypeToken<PhotoPacketW>(){}.getType();
               PhotoPacketW photoPacket = mResponseResult.convertData(type);
               if (photoPacket != null) {
                   // The scale animation plays only for a non-null reply without a mark. With the
                   // "nc" mark the SD-card message is shown instead.
                   boolean isHaveMark = isHaveMark(photoPacket);
                   if (!isHaveMark) {
                       playAnimator();//动画
                   }
               }
               // Clicks are re-enabled whatever the reply holds, including null.
               setEnabledClick(true);
           }
       };
        PhotoPacketW photoPacket=new PhotoPacketW();
        photoPacket.getData().setControl("y");
        ZScoketClient.getInstance().write(callback, photoPacket);
    }

    /***
     * 视频录制
     * @param control
     */
    private void takeVideo(final String control) {
        // Without a connection, buttons are not disabled and nothing is sent.
        if(!connectState){
            return;
        }
        setEnabledClick(false);
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String strMsg) {
                setEnabledClick(true);
            }

            @Override
            public void onResponse(ZResponseResult mResponseResult) {
                Type type = new TypeToken<VideoPacketW>(){}.getType();
                VideoPacketW  videoPacket = mResponseResult.convertData(type);
                if (videoPacket != null) {
                    // The result is ignored here. The mark message still appears, and the
                    // recording flag is updated regardless.
                    isHaveMark(videoPacket);
                    //更新设备本地缓存状态
                    ((AppContext) getApplication()).getDyDevice().setIsRecording(videoPacket.getData().getControl());
                    //更新UI状态
                    updateVideoStatUI();
                }
                setEnabledClick(true);
            }
        };
        VideoPacketW videoPacket=new VideoPacketW();
        videoPacket.getData().setControl(control);
        ZScoketClient.getInstance().write(callback, videoPacket);
    }

    /***
     * 提示异常信息
     * @param packet
     * @return  是否存在异常信息
     */
    private boolean isHaveMark(BasePacket packet){
        // Only the "nc" mark is recognised. Any other mark, or none, returns false and shows
        // nothing.
        String strMark = packet.getMark();
        //判断是否有SD卡
        if ("nc".equals(strMark)) {
            showMark(getResources().getString(R.string.text_mark_no_sdcard));
            return true;
        }
        return false;
    }

    /**
     * 设置缩放动画
     */
    private void playAnimator(){
        // Subclasses that never assign animation get no zoom effect.
        if(animation==null){
            return;
        }
        // Both axes grow from 70% to full size together over 600 ms, and the spring interpolator
        // makes the view bounce.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(animation, "scaleX", 0.7f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(animation, "scaleY", 0.7f, 1f);
        AnimatorSet animSet= new AnimatorSet();
        animSet.setDuration(600);
        animSet.setInterpolator(new SpringScaleInterpolator(0.4f));
        animSet.playTogether(animator1,animator2);
        animSet.start();
    }

    /**
     * 设置是否可点击
     * @param enabled
     */
    protected void setEnabledClick(boolean enabled){
        if (filmGroupControl != null) {
            filmGroupControl.setEnabled(enabled);
        }
    }

    /**
     * 接收设备参数
     * @param liveDataModel
     */
    private void receive(LiveDataModel liveDataModel){
        responseStat(liveDataModel);
    }
    /***
     * 主动发送指令后获取状态
     * @param modeControlPacket
     */
    private void responseData(ModeControlPacket modeControlPacket){
        // Replies to readDeviceStat are wrapped in a LiveDataModel, so they share the broadcast
        // path. Only this path also updates the device's recording flag.
        LiveDataModel liveDataModel=new LiveDataModel();
        liveDataModel.setData(modeControlPacket);
        //设置录制状态
        device.setIsRecording(liveDataModel.getIsRecord());
        responseStat(liveDataModel);
    }

    /**
     * 更新实时设备状态
     */
    private void responseStat(LiveDataModel liveDataModel){
        updateLiveUI(liveDataModel);
    }

    /***
     * 连接状态
     * @param connectStatus
     */
    private void connectStatus(ConnectStatus connectStatus){
        // DISCONNECT closes the screen; CONNECTED (also after a reconnect) takes the new device,
        // whose recording flag video() reads. Other statuses and null are ignored.
        if(connectStatus== ConnectStatus.DISCONNECT){
            disconnect();
        } else if (connectStatus == ConnectStatus.CONNECTED) {
            device = ((AppContext) getApplication()).getDyDevice();
        }
    }

    /**
     * 设备状态更新
     */
    protected abstract void updateLiveUI(LiveDataModel liveDataModel);

    /**
     * 视频录制状态更新
     */
    protected abstract void updateVideoStatUI();

    /**
     * 设备电量更新
     * @param battery
     */
    protected abstract void battery(int battery);

    /**
     * 设备异常断开
     */
    protected abstract void disconnect();

    /**
     * 开始拍照动画
     */
    protected abstract void onTakePhotos();

    /**
     * 显示异常提示
     * @param strMark
     */
    protected abstract void showMark(String strMark);

}
