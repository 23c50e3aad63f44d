/*
 * Shows and edits the connected device's video settings through the shared socket client. On
 * creation it checks that a device is present, fills the option lists, installs a recording check
 * on the items and starts reading the current settings. Only when that read returns is the packet
 * cached, the controls filled and the change listeners attached. Each change edits the cached
 * packet and writes the whole packet back, and the device's reply replaces the cache and redraws
 * the controls. While the device records, the check refuses the click and offers to stop recording
 * first.
 */
package com.lorrador.ui.settings;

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
import dy.packet.VideoInfoPacketRW;
import dy.packet.VideoPacketW;

public class SettingsVideoActivity extends BroadcastBaseActivity {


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
    @BindView(R.id.d_video_view)
    LinearLayout dVideoView;

    /**
     * Taken from the singleton in onCreate, and only after a device has been found.
     */
    private ZScoketClient client;
    /**
     * Null until the first read reply is parsed; afterwards it holds either the device's last
     * reply or a local edit that has not been confirmed yet.
     */
    private VideoInfoPacketRW videoInfoPacket;
    /**
     * A single check object is shared by the items set in initListener, so one recording test
     * covers all of them.
     */
    private MClickWhetherTtWorks mClickWhetherTtWorks;
    private DyDevice device;
    /**
     * Cleared while a stop-recording request is in flight and set again by that request's
     * callback, so isCloseFilm opens no second dialog in the meantime.
     */
    protected boolean isEnabledClick = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_mode_settings);
        ButterKnife.bind(this);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {

            actionBar.setTitle(R.string.title_vodeo_setting);//设置标题
            actionBar.setDisplayHomeAsUpEnabled(true);//设置返回键
        }

        AppContext application = (AppContext) getApplication();
        device = application.getDyDevice();
        //检测连接状态
        if (DeviceUtils.noDevice(this, device)) {
            return;
        }
        // Option lists are filled before the read whose reply sets values on these items.
        initArray();
        client = ZScoketClient.getInstance();
        initListener();
        // Asynchronous; the reply path through updateData is what attaches the change listeners.
        readFuncSettings();
    }

    /**
     * The check fetches the device again on each click because the recording flag can change while
     * this screen is open. It returns false while recording, after offering to stop, and true
     * otherwise.
     */
    private void initListener() {
        itemDpi.setMClickWhetherTtWorks(mClickWhetherTtWorks = new MClickWhetherTtWorks() {
            @Override
            public boolean work() {
                AppContext application = (AppContext) getApplication();
                device = application.getDyDevice();
                if (device.getIsRecording()) {
                    isCloseFilm();
                    return false;
                }
                return true;
            }
        });
        // The same instance is reused for each item below.
        itemVideoSound.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoLoop.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemSegmentTime.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoTimelapse.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoFilp.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoTimeStamp.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemVideoQuality.setMClickWhetherTtWorks(mClickWhetherTtWorks);
    }

    @Override
    protected void closeConnect() {
        // A lost connection is reported to the user and this screen closes.
        Toast.makeText(this, R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * Called only from updateData, after videoInfoPacket holds a read result, so the lambdas never
     * see it null. Each handler edits one field of the cached packet and then sends the whole
     * packet with setFuncData.
     */
    private void setViewListener() {
        itemDpi.setMOnClickListener((resolution, frame) -> {
            videoInfoPacket.getData().setResolution(resolution);
            videoInfoPacket.getData().setFrame(frame);
            setFuncData();
        });
        itemVideoSound.setMOnClickListener(value -> {
            // Volume, cycle time and timelapse arrive as strings from the value arrays and are
            // parsed to int; a non-numeric entry would throw NumberFormatException here.
            int parseInt = Integer.parseInt(value);
            videoInfoPacket.getData().setVolume(parseInt);
            setFuncData();
        });
        itemVideoLoop.setMOnCheckedChangeListener(b -> {
            // Boolean switches travel as "y" or "n" strings, matching the checks in updateUi.
            videoInfoPacket.getData().setLoop(b ? "y" : "n");
            setFuncData();
        });
        itemSegmentTime.setMOnClickListener(value -> {
            int parseInt = Integer.parseInt(value);
            videoInfoPacket.getData().setCycletime(parseInt);
            setFuncData();
        });
        itemVideoTimelapse.setMOnClickListener(value -> {
            int parseInt = Integer.parseInt(value);
            videoInfoPacket.getData().setTimelapse(parseInt);
            setFuncData();
        });
        itemVideoFilp.setMOnCheckedChangeListener(b -> {
            videoInfoPacket.getData().setFlip(b ? "y" : "n");
            setFuncData();
        });
        itemVideoTimeStamp.setMOnCheckedChangeListener(b -> {
            videoInfoPacket.getData().setTimestamp(b ? "y" : "n");
            setFuncData();
        });
        itemVideoQuality.setMOnClickListener(value -> {
            // Quality and codec values are stored as the strings the items return, without
            // parsing.
            videoInfoPacket.getData().setQuality(value);
            setFuncData();
        });
        itemVideoCodec.setMOnClickListener(value -> {
            videoInfoPacket.getData().setCodec(value);
            setFuncData();
        });
    }

    private void initArray() {
        itemDpi.setDpiParamListener(new DpiParamBase());
        itemVideoSound.initItem(R.array.arr_setting_video_volume_value, R.array.setting_video_volume_show);
        itemSegmentTime.initItem(R.array.arr_setting_video_cycletime_value, R.array.setting_video_cycletime_show);
        itemVideoTimelapse.initItem(R.array.arr_setting_brinno_video_show_value, R.array.setting_brinno_video_show_value);
        itemVideoQuality.initItem(R.array.arr_setting_video_quality_value, R.array.setting_video_quality_show);
        // Codec is given only the value array, unlike the items above, which each get a value
        // array and a display array.
        itemVideoCodec.initItem(R.array.arr_setting_video_codec_value);
    }

    /**
     * Writes the full cached packet, not just the changed field. A parsed reply replaces the cache
     * with the device's version and redraws the controls, so a value the device changed shows what
     * the device holds. A failure only shows a toast, and the cache keeps the unsent edit.
     */
    public void setFuncData() {
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String error) {
                toast(false);
            }

            @Override
            public void onResponse(ZResponseResult result) {
                Type type = new TypeToken<VideoInfoPacketRW>() {
                }.getType();
                VideoInfoPacketRW videoInfoPacketRW = result.convertData(type);
                // A null conversion leaves the cache as edited and the controls unchanged.
                if (videoInfoPacketRW != null) {
                    videoInfoPacket = videoInfoPacketRW;
                    updateUi();
                }
            }
        };
        client.write(callback, videoInfoPacket);
    }

    /**
     * Only failures show a message; passing true does nothing.
     */
    public void toast(boolean succeed) {
        if (!succeed) {
            Toast.makeText(this, R.string.main_communication_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a read request with init(false) and passes the parsed reply to updateData. If the
     * read fails or cannot be parsed, the listeners are never attached, so no edit is ever sent.
     */
    private void readFuncSettings() {
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String error) {
                toast(false);
            }

            @Override
            public void onResponse(ZResponseResult result) {
                VideoInfoPacketRW videoInfoPacketRW = result.convertData(new TypeToken<VideoInfoPacketRW>() {
                }.getType());
                if (videoInfoPacketRW != null) {
                    updateData(videoInfoPacketRW);
                }
            }
        };
        VideoInfoPacketRW read = new VideoInfoPacketRW();
        read.init(false);
        client.read(callback, read);
    }

    /**
     * The packet is stored before the listeners are attached, so they cannot run before it exists.
     */
    private void updateData(VideoInfoPacketRW videoInfoPacket) {
        this.videoInfoPacket = null;
        this.videoInfoPacket = videoInfoPacket;
        updateUi();
        setViewListener();
    }

    /**
     * Pushes every field of the cached packet into its control. Each string switch is compared
     * with "y": "y" checks the box, and any other string unchecks it.
     */
    private void updateUi() {
        VideoInfoPacketRW.DataBean data = videoInfoPacket.getData();
        itemDpi.setValue(data.getResolution(), data.getFrame());
        itemVideoSound.setValue(data.getVolume());
        if (data.getLoop().equals("y")) itemVideoLoop.setChecked(true);
        else itemVideoLoop.setChecked(false);
        itemSegmentTime.setValue(data.getCycletime());
        itemVideoTimelapse.setValue(data.getTimelapse());
        if (data.getFlip().equals("y")) {
            itemVideoFilp.setChecked(true);
        } else itemVideoFilp.setChecked(false);
        if (data.getTimestamp().equals("y")) {
            itemVideoTimeStamp.setChecked(true);
        } else itemVideoTimeStamp.setChecked(false);
        itemVideoQuality.setValue(data.getQuality());
        // Codec is shown with setValueText rather than setValue.
        itemVideoCodec.setValueText(data.getCodec());

    }


    /**
     * 是否关闭录像
     */
    private void isCloseFilm() {
        // A stop request is already pending, so no further dialog is opened.
        if (!isEnabledClick) {
            return;
        }
        Dialog dialog = new Dialog(this);//实例化Dialog
        View dialogView = LayoutInflater.from(SettingsVideoActivity.this).inflate(R.layout.layout_confirm_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set before show(), as the existing note requires.
        dialog.setContentView(dialogView);//自定义布局应该在这里添加，要在dialog.show()的前面
        //填充布局
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        tv_title.setText(R.string.main_close_film_hint);
        Button btn_yes = dialogView.findViewById(R.id.btn_yes);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop is sent first, then the dialog closes whether or not the request succeeds.
                closeVideo();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends a video packet whose control is "n" to stop recording. A successful reply copies its
     * control value into the application's device as the recording state, which the check in
     * initListener reads on the next click.
     */
    private void closeVideo() {
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String error) {
                isEnabledClick = true;

            }

            @Override
            public void onResponse(ZResponseResult result) {
                VideoPacketW packet = result.convertData(new TypeToken<VideoPacketW>() {
                }.getType());
                if (packet != null) {

                    AppContext application = (AppContext) getApplication();
                    application.getDyDevice().setIsRecording(packet.getData().getControl());
                }
                isEnabledClick = true;
            }
        };
        VideoPacketW videoPacket = new VideoPacketW();
        videoPacket.getData().setControl("n");
        ZScoketClient.getInstance().write(callback, videoPacket);
        // The flag drops after the write is queued, and both callback paths raise it again.
        isEnabledClick = false;
    }

}
