/*
 * Screen for viewing and changing the device's video settings. onCreate binds the views, fills
 * each item with its value and label arrays, and installs a guard that refuses changes while the
 * device is recording. It then asks GeneralPresenter to read the settings. Each success caches the
 * returned GeneralInfo, redraws all items and reattaches the listeners. Each listener edits one
 * field of that cached object and writes the whole object back through the presenter. The guard
 * can prompt the user to stop recording, which sends a stop command directly over ZScoketClient.
 */
package com.lorrador.ui.device;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velraria.DyDevice;
import com.velraria.connect.DeviceUtils;
import com.google.gson.reflect.TypeToken;
import com.lorrador.main.AppContext;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.lorrador.ui.device.presenter.GeneralPresenter;
import com.lorrador.ui.device.view.GeneralView;
import com.lorrador.widget.CheckBoxItem;
import com.lorrador.widget.MClickWhetherTtWorks;
import com.lorrador.widget.RadioButtonItem;
import com.lorrador.widget.radiobutton.DpiParamBase;
import com.lorrador.widget.radiobutton.DpiRadioButton;
import com.szshanhai.lorrador.R;

import java.lang.reflect.Type;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.BasePacket;
import dy.packet.GeneralInfo;
import dy.packet.VideoPacketW;

public class GeneralSettingsActivity extends BroadcastBaseActivity implements  GeneralView {


    @BindView(R.id.d_video_view)
    LinearLayout dVideoView;
    @BindView(R.id.video_tv_loading)
    TextView videoTvLoading;
    @BindView(R.id.itemDpi)
    DpiRadioButton itemDpi;
    @BindView(R.id.item_video_sound)
    RadioButtonItem itemVideoSound;
    @BindView(R.id.item_video_loop)
    CheckBoxItem itemVideoLoop;
    @BindView(R.id.item_video_segment_time)
    RadioButtonItem itemSegmentTime;
    @BindView(R.id.item_video_timelapse)
    RadioButtonItem itemVideoTimelapse;
    @BindView(R.id.item_video_flip)
    CheckBoxItem itemVideoFilp;
    @BindView(R.id.item_video_timestamp)
    CheckBoxItem itemVideoTimeStamp;
    @BindView(R.id.item_video_quality)
    RadioButtonItem itemVideoQuality;
    @BindView(R.id.item_video_codec)
    RadioButtonItem itemVideoCodec;

    /**
     * Null until the first mSuccess. Every listener and updateUi dereference it.
     */
    private GeneralInfo mGeneralInfo;
    private GeneralPresenter mPresenter;
    private DyDevice device;

    /**
     * False from sending a stop command until its reply or failure, so a second stop dialog cannot
     * open in between.
     */
    protected boolean isEnabledClick=true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);
        // Must follow setContentView, so the bound ids can be found in the inflated layout.
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_vodeo_setting);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        AppContext appContext = (AppContext) getApplication();
        //获取device
        device = appContext.getDyDevice();
        // When noDevice returns true, onCreate stops here: there are no listeners and no
        // presenter, and mGeneralInfo stays null.
        if(DeviceUtils.noDevice(this,device)){
            return;
        }
        initArray();
        initListener();
        // Results come back through the GeneralView callbacks that this class implements: mBefore,
        // mSuccess and mFinally.
        mPresenter=new GeneralPresenter(this,this,device);
        // The setView listeners need mGeneralInfo, which is set only in mSuccess, so mSuccess
        // attaches them.
        mPresenter.readSettings();
    }

    /**
     * 数据封装
     */
    private void initArray() {
        // Every other item except itemVideoCodec gets a value array, which is stored, and a
        // display array, which is shown. itemVideoCodec gets only one array.
        itemDpi.setDpiParamListener(new DpiParamBase());
        itemVideoSound.initItem(R.array.arr_setting_video_volume_value, R.array.setting_video_volume_show);
        itemSegmentTime.initItem(R.array.arr_setting_video_cycletime_value, R.array.setting_video_cycletime_show);
        itemVideoTimelapse.initItem(R.array.arr_setting_brinno_video_show_value, R.array.setting_brinno_video_show_value);
        itemVideoQuality.initItem(R.array.arr_setting_video_quality_value, R.array.setting_video_quality_show);
        itemVideoCodec.initItem(R.array.arr_setting_video_codec_value);
    }

    /**
     * 点击事件监听
     */
    private MClickWhetherTtWorks mClickWhetherTtWorks;
    private void initListener() {
        // Re-reads the device on each call. While recording, the change is refused and the
        // stop-recording prompt opens. itemVideoCodec is not given this check.
        mClickWhetherTtWorks=()->{
            AppContext appContext = (AppContext) getApplication();
            //获取device
            device = appContext.getDyDevice();
            if (device.getIsRecording()) isCloseFilm();
            return !device.getIsRecording();
        };
        // The same guard instance is shared by the eight items below, and each asks it before
        // applying a click.
        itemDpi.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoSound.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoLoop.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemSegmentTime.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoTimelapse.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoFilp.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoTimeStamp.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoQuality.setMClickWhetherTtWorks(mClickWhetherTtWorks);
    }

    /**
     * Runs after every success, so the listeners are set again each time the cache is replaced.
     */
    private void setView() {
        itemDpi.setMOnClickListener((resolution, frame) -> {
            mGeneralInfo.getData().setResolution(resolution);
            mGeneralInfo.getData().setFrame(frame);
            sendData();
        });
        itemVideoSound.setMOnClickListener(value -> {
            // The selected value comes from the item's value array and must parse as an integer,
            // or parseInt throws.
            int number = Integer.parseInt(value);
            mGeneralInfo.getData().setVolume(number);
            sendData();
        });
        itemVideoLoop.setMOnCheckedChangeListener(status -> {
            // Checkbox states are sent to the device as "y" or "n".
            mGeneralInfo.getData().setLoop(status ? "y" : "n");
            sendData();
        });
        itemSegmentTime.setMOnClickListener(value -> {
            int number = Integer.parseInt(value);
            mGeneralInfo.getData().setCycletime(number);
            sendData();
        });
        itemVideoTimelapse.setMOnClickListener(value -> {
            int number = Integer.parseInt(value);
            mGeneralInfo.getData().setTimelapse(number);
            sendData();
        });
        itemVideoFilp.setMOnCheckedChangeListener(status -> {
            mGeneralInfo.getData().setFlip(status ? "y" : "n");
            sendData();

        });
        itemVideoTimeStamp.setMOnCheckedChangeListener(status -> {
            mGeneralInfo.getData().setTimestamp(status ? "y" : "n");
            sendData();
        });
        itemVideoQuality.setMOnClickListener(value -> {
            // Quality and codec are stored as the raw selected string, with no conversion.
            mGeneralInfo.getData().setQuality(value);
            sendData();
        });
        itemVideoCodec.setMOnClickListener(value -> {
            mGeneralInfo.getData().setCodec(value);
            sendData();
        });
    }

    @Override
    public void mBefore() {

    }

    @Override
    protected void closeConnect() {
        // Called by the base class when the connection drops. It shows the disconnect message and
        // closes the screen.
        Toast.makeText(this,R.string.main_device_disconnect,Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void mSuccess(BasePacket packet) {
        // The model delivers a GeneralInfo. Each success replaces the cache and redraws every
        // item, after both reads and writes, before the listeners are attached.
        this.mGeneralInfo= (GeneralInfo) packet;
        toast(true);
        updateUi();
        setView();
    }

    @Override
    public void mFinally() {
        toast(false);
    }

    /**
     * 发送数据
     */
    public void sendData() {
        // The full cached settings object is written each time, not only the field that changed.
        mPresenter.writeSettings(mGeneralInfo);
    }

    private void isCloseFilm() {
        // While a stop command is pending, clicking a guarded item opens no new dialog.
        if (!isEnabledClick) {
            return;
        }
        final Dialog dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewDialog = inflater.inflate(R.layout.layout_confirm_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewDialog);
        TextView mMsg = viewDialog.findViewById(R.id.tv_title);
       Button mCancel = viewDialog.findViewById(R.id.btn_cancel);
        mMsg.setText(R.string.main_close_film_hint);
        Button mConfirm = viewDialog.findViewById(R.id.btn_yes);
        mCancel.setOnClickListener(v -> dialog.dismiss());
        // Confirm sends the stop command and then closes the dialog. Cancel only closes it.
        mConfirm.setOnClickListener(v -> {
            closeVideo();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void closeVideo() {
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String strMsg) {
                // After a failure the user can open the stop prompt again.
                isEnabledClick=true;
            }

            @Override
            public void onResponse(ZResponseResult mResponseResult) {
                Type type=new TypeToken<VideoPacketW>(){}.getType();
                VideoPacketW videoPacket = mResponseResult.convertData(type);
                // Storing the reply's control value lets the guard see the new recording state on
                // the next click.
                if (videoPacket != null) {
                    ((AppContext) getApplication()).getDyDevice().setIsRecording(videoPacket.getData().getControl());
                }
                isEnabledClick=true;
            }
        };
        //先发送设备停止指令
        VideoPacketW videoPacket=new VideoPacketW();
        // "n" is the stop value, the same one PVBaseActivity sends to end recording.
        videoPacket.getData().setControl("n");
        ZScoketClient.getInstance().write(callback, videoPacket);
        isEnabledClick=false;

    }

    /**
     * 更新UI数据
     */
    private void updateUi() {
        // Every item is redrawn from the cached settings. For the checkboxes, any value other than
        // "y" shows as unchecked.
        GeneralInfo.DataBean dataBean = mGeneralInfo.getData();
        itemDpi.setValue(dataBean.getResolution(), dataBean.getFrame());
        itemVideoSound.setValue(dataBean.getVolume());
        if (dataBean.getLoop().equals("y")) {
            itemVideoLoop.setChecked(true);
        } else {
            itemVideoLoop.setChecked(false);
        }
        itemSegmentTime.setValue(dataBean.getCycletime());
        itemVideoTimelapse.setValue(dataBean.getTimelapse());
        if (dataBean.getFlip().equals("y")) {
            itemVideoFilp.setChecked(true);
        } else {
            itemVideoFilp.setChecked(false);
        }
        if (dataBean.getTimestamp().equals("y")) {
            itemVideoTimeStamp.setChecked(true);
        } else {
            itemVideoTimeStamp.setChecked(false);
        }
        itemVideoQuality.setValue(dataBean.getQuality());
        // Codec was set up with a single array, so its text is set directly rather than looked up
        // by value.
        itemVideoCodec.setValueText(dataBean.getCodec());
    }

    /**
     * true shows the settings-succeeded message, and false shows the communication-failure
     * message.
     */
    public void toast(boolean hint) {
        if (hint) {
            Toast.makeText(this, R.string.main_setting_succeed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.main_communication_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
