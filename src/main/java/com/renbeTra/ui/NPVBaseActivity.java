/*
 * Base of the NTK live screens. onCreate registers for connection-status broadcasts and takes the
 * app's DyDevice and the shared NtkClient, and onDestroy unregisters the receiver. Subclasses call
 * readDeviceStat, takePhoto, takeVideo and modeSwitch, which send camera commands and report back
 * through the abstract hooks. connectState starts false, so those commands do nothing until a
 * subclass sets it true. A subclass must also set filmGroupControl and mModeGroupButton before
 * using them.
 */
package com.renbeTra.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.common.language.LanguageManage;
import com.lorrador.main.AppContext;
import com.lorrador.view.SpringScaleInterpolator;
import com.renbeTra.ui.model.NLiveDataModel;
import com.renbeTra.widget.mode.NFilmGroupControl;
import com.renbeTra.widget.view.NModeGroupButton;
import com.szshanhai.lorrador.R;
import com.tortetec.NtkClient;
import com.tortetec.NtkCmd;
import com.tortetec.NtkDSBean;
import com.tortetec.NtkRequest;
import com.tortetec.NtkRequestListener2;
import com.velraria.DyDevice;
import com.velraria.connect.ConnectStatus;
import com.velraria.connect.LocalIntentString;

import java.util.Map;

/**
 * 显示画面和指令的父类（NTK），twin of com.lorrador.ui.base.PVBaseActivity over NtkClient.
 */
public abstract class NPVBaseActivity extends AppCompatActivity {

    /***拍照后的缩放动画**/
    protected ImageView animation;

    /**连接状态**/
    protected boolean connectState = false;

    /**
     * setEnabledClick skips this field while it is null, but modeSwitch's success callback calls
     * it directly.
     */
    protected NFilmGroupControl filmGroupControl;
    /**
     * Disabled while a mode change is in flight and re-enabled on either answer, so taps cannot
     * queue further changes.
     */
    protected NModeGroupButton mModeGroupButton;
    protected NtkClient mNtkClient;
    /**
     * The app-wide device, whose recording flag takeVideo and readDeviceStat keep in step with the
     * camera.
     */
    protected DyDevice device;

    /**
     * Mode button labels; a button's index is the NTK mode it sets (0 photo, 1 movie).
     */
    protected String[] devideModeTexts;

    /**
     * This starts at 0, so the first tap always passes.
     */
    private long lastClickTime;

    /**
     * Status read by readDeviceStat, kept until the mode answer arrives.
     */
    private NtkDSBean dsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the navigation bar in the theme colour.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.c_main_theme));
        //注册广播接收器
        IntentFilter filter = new IntentFilter(LocalIntentString.DEVICE_CONNECTION_STATUS);
        // On API 33 and up, the receiver is registered as not exported, so only broadcasts sent
        // within the app reach it; older versions take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
        device = ((AppContext) getApplication()).getDyDevice();
        mNtkClient = NtkClient.getInstance();
        // The array order must follow the NTK mode numbers, because a button's index is sent as
        // the mode.
        devideModeTexts = getResources().getStringArray(R.array.ntk_device_modes);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped with the app's chosen locale before super, so every resource this
        // activity loads uses that language.
        newBase = LanguageManage.setLocale(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onDestroy() {
        // This unregisters the receiver registered in onCreate; the two calls must stay paired.
        super.onDestroy();
        //注销广播接收器
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        // Clearing the translucent flag and drawing the bar background lets the colour below take
        // effect. Together with the layout flags, this puts the content under the status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * True for a tap within one second of the last one that passed, so the caller drops it.
     */
    protected boolean isClickTimeClick() {
        long now = System.currentTimeMillis();
        // Example with taps at 5000, 5600 and 6100 ms: 5600 is dropped because 600 < 1000 and it
        // does not move lastClickTime. 6100 then passes because 1100 ≥ 1000.
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 读取设备状态、模式和电量
     */
    protected void readDeviceStat() {
        NtkRequest status = new NtkRequest.Builder().cmd(NtkCmd.QRY_DEVICE_STATUS).build();
        NtkRequest mode = new NtkRequest.Builder().cmd(NtkCmd.QRY_MODE).build();
        NtkRequest battery = new NtkRequest.Builder().cmd(NtkCmd.QRY_BATTERY_STATUS).build();
        // The requests run in this order and their callbacks reach the main thread in the same
        // order, so the mode callback finds the status just read. A failed status read is dropped
        // and the UI keeps its last state.
        status.callback((ok, result) -> dsBean = ok ? NtkDSBean.getDSBean((Map) result) : null);
        // A UI update happens only when the status read succeeded. A failed mode read still
        // updates, with mode null, which NLiveDataModel turns into 0 (unknown).
        mode.callback((ok, result) -> {
            if (dsBean != null) {
                NLiveDataModel model = new NLiveDataModel();
                model.setData(dsBean, ok ? (String) result : null);
                // The device flag is set before updateLiveUI, so the subclass sees the camera's
                // recording state.
                device.setIsRecording(model.getIsRecord());
                updateLiveUI(model);
            }
        });
        battery.callback((ok, result) -> {
            if (ok) {
                // The battery text is passed on unparsed.
                updateBattery((String) result);
            }
        });
        mNtkClient.request(status, mode, battery);
    }

    /***
     * 广播接收器：设备断开
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only DISCONNECT is acted on; every other status in the extra is ignored.
            ConnectStatus connectStatus = (ConnectStatus) intent.getSerializableExtra("connect_status");
            if (connectStatus == ConnectStatus.DISCONNECT) {
                disconnect();
            }
        }
    };

    /***
     * 拍照
     */
    protected void takePhoto() {
        // With no connection, the tap is ignored outright: no animation starts and the controls
        // stay as they were.
        if (!connectState) {
            return;
        }
        //开始拍照动画
        onTakePhotos();
        // The film control stays disabled until takeFinish runs on either answer.
        setEnabledClick(false);
        mNtkClient.request(NtkCmd.TAKE_PHOTO, new NtkRequestListener2() {
            @Override
            public void onSuccess(Object result) {
                // The scale animation plays only for a photo the camera took; takeFinish runs on
                // both paths.
                playAnimator();
                takeFinish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                takeFinish();
            }
        });
    }

    /***
     * 视频录制
     * @param isStart true starts recording, false stops it
     */
    protected void takeVideo(final boolean isStart) {
        if (!connectState) {
            // Unlike takePhoto, this reports the end even with no connection, so the subclass can
            // reset its record button.
            onTakeFinish();
            return;
        }
        setEnabledClick(false);
        mNtkClient.request(isStart ? NtkCmd.RECORD_START : NtkCmd.RECORD_STOP, new NtkRequestListener2() {
            @Override
            public void onSuccess(Object result) {
                //更新设备本地缓存状态
                device.setIsRecording(isStart);
                // The device flag changes before this UI update and only on success; a failed
                // command leaves both untouched.
                updateVideoStatUI();
                takeFinish();
            }

            @Override
            public void onFailure(Throwable throwable) {
                takeFinish();
            }
        });
    }

    /***
     * 切换模式
     * @param mode the tapped button's index, which is the NTK mode (0 photo, 1 movie)
     */
    protected void modeSwitch(final int mode) {
        if (!connectState) {
            return;
        }
        mModeGroupButton.setEnabledCheck(false);
        // The button index is sent as the integer value of the change-mode command.
        NtkRequest request = new NtkRequest.Builder().cmd(NtkCmd.CHANGE_MODE).intValue(mode).build();
        mNtkClient.request(request, new NtkRequestListener2() {
            @Override
            public void onSuccess(Object result) {
                // NTK modes 0 and 1 are NFilmGroupControl.PHOTO and VIDEO.
                filmGroupControl.setMode(mode);
                mModeGroupButton.setEnabledCheck(true);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On failure, filmGroupControl keeps its old mode; only the buttons come back.
                mModeGroupButton.setEnabledCheck(true);
            }
        });
    }

    private void takeFinish() {
        // The control is re-enabled before the subclass hook, so onTakeFinish sees it usable.
        setEnabledClick(true);
        onTakeFinish();
    }

    /**
     * 设置缩放动画
     */
    private void playAnimator() {
        if (animation == null) {
            return;
        }
        // Both axes grow from 70% to full size together over 600 ms, with a spring of factor 0.4
        // giving the bounce.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(animation, "scaleX", 0.7f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(animation, "scaleY", 0.7f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(600);
        animSet.setInterpolator(new SpringScaleInterpolator(0.4f));
        animSet.playTogether(animator1, animator2);
        animSet.start();
    }

    /**
     * 设置是否可点击
     */
    protected void setEnabledClick(boolean enabled) {
        if (filmGroupControl != null) {
            filmGroupControl.setEnabled(enabled);
        }
    }

    /**
     * 设备状态更新
     */
    protected abstract void updateLiveUI(NLiveDataModel model);

    /**
     * 视频录制状态更新
     */
    protected abstract void updateVideoStatUI();

    /**
     * 设备电量更新, "0".."5" as cmd 3019 answers (see BatteryView.setBattery(String))
     */
    protected abstract void updateBattery(String battery);

    /**
     * 设备异常断开
     */
    protected abstract void disconnect();

    /**
     * 开始拍照动画
     */
    protected abstract void onTakePhotos();

    /**
     * 拍照或录像指令结束
     */
    protected abstract void onTakeFinish();
}
