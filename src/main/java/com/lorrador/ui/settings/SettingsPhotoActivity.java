/*
 * Shows and changes a connected device's photo options (resolution, flip and timestamp) over the
 * shared ZScoketClient. onCreate fills the resolution choices, sets up the views and reads the
 * current settings. The read reply becomes photoInfoPacket, refreshes the UI and only then
 * attaches the change listeners. Each change edits photoInfoPacket in place and writes the whole
 * packet; a non-null reply replaces it and refreshes the UI. While the device records, the items'
 * shared click guard blocks changes and offers a dialog whose confirm writes a stop request and
 * stores the returned recording state on the device.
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
import com.szshanhai.lorrador.R;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.PhotoInfoPacketRW;
import dy.packet.VideoPacketW;

public class SettingsPhotoActivity extends BroadcastBaseActivity {

    public static final String TAG = "SettingsPhotoActivity";

    private DyDevice device;

    private ZScoketClient client;

    @BindView(R.id.d_photo_view)
    LinearLayout photo_view;
    @BindView(R.id.d_photo_tv_loading)
    TextView load_dialog;


    @BindView(R.id.item_dpi)
    RadioButtonItem itemDpi;
    @BindView(R.id.item_rotation)
    CheckBoxItem itemRotation;
    @BindView(R.id.item_stamp)
    CheckBoxItem itemStamp;
    /**
     * Null until the first read reply arrives, then replaced by each read or write reply that
     * converts to a non-null packet.
     */
    private PhotoInfoPacketRW photoInfoPacket;

    private MClickWhetherTtWorks mClickWhetherTtWorks;
    /**
     * False while a stop-recording write is in flight, so isCloseFilm opens no second dialog until
     * a callback sets it back.
     */
    protected boolean isEnabledClick = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_settings);

        ButterKnife.bind(this);  //绑定


        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.title_photo_setting);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        device = ((AppContext) getApplication()).getDyDevice();

        // When DeviceUtils.noDevice returns true the screen stops here: client stays null and
        // nothing is read.
        if (DeviceUtils.noDevice(this, device)) {
            return;
        }

        // Filling the resolution choices comes before readFuncSettings, so they exist when the
        // reply sets the selected value.
        initArray();
        client = ZScoketClient.getInstance();
        initView();
        // The read goes out after initView, so the reply's updateUi runs on views that are already
        // visible and guarded.
        readFuncSettings();
    }

    @Override
    protected void closeConnect() {
        Toast.makeText(this, R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void initView() {

        // The settings panel shows at once, before the read reply arrives; the controls get their
        // values later in updateUi.
        load_dialog.setVisibility(View.GONE);
        photo_view.setVisibility(View.VISIBLE);

        // One guard shared by all three items, and a false result blocks the click. It fetches the
        // device from AppContext on each call, so a recording state stored by closeVideo applies
        // to the next click.
        mClickWhetherTtWorks = new MClickWhetherTtWorks() {
            @Override
            public boolean work() {
                AppContext appContext = (AppContext) getApplication();
                device = appContext.getDyDevice();
                if (device.getIsRecording()) {
                    /*
                    录像状态,关闭显示
                     */
                    isCloseFilm();
                    return false;
                } else {
                    return true;
                }
            }
        };

        itemDpi.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemRotation.setMClickWhetherTtWorks(mClickWhetherTtWorks);
        itemStamp.setMClickWhetherTtWorks(mClickWhetherTtWorks);

    }

    private void initArray() {
        // Runs before readFuncSettings, so the choices are in place when updateUi sets the value
        // from the reply.
        itemDpi.initItem(R.array.photo_dpi_value,R.array.photo_dpi_value);
    }

    /**
     * Called only after the first successful read, so photoInfoPacket is non-null inside the
     * listeners.
     */
    private void setViewListener() {

        /*
        分辨率设置
         */
        itemDpi.setMOnClickListener(new RadioButtonItem.MOnClickListener() {
            @Override
            public void onClick(String value) {
                // Edits the held packet and sends it whole; its other fields keep their last read
                // or written values.
                photoInfoPacket.getData().setResolution(value);
                setFuncData();
            }
        });

        /*
        方向调整
         */
        itemRotation.setMOnCheckedChangeListener(new CheckBoxItem.MOnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isCecked) {
                // Flip and timestamp go to the device as "y" or "n"; updateUi checks a box only
                // for "y".
                photoInfoPacket.getData().setFlip(isCecked ? "y" : "n");
                setFuncData();

            }
        });

        /*
        时间戳开关
         */
        itemStamp.setMOnCheckedChangeListener(new CheckBoxItem.MOnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isCecked) {
                photoInfoPacket.getData().setTimestamp(isCecked ? "y" : "n");
                setFuncData();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends photoInfoPacket as it stands, so it must be non-null; it is reached only from
     * listeners attached after the first read.
     */
    public void setFuncData() {

        ZCallback zCallback = new ZCallback() {
            @Override
            public void onFailure(String message) {
                // A failed write only shows a toast; the control keeps the user's choice.
                toast(false);
            }

            @Override
            public void onResponse(ZResponseResult result) {
                PhotoInfoPacketRW packet = result.convertData(new TypeToken<PhotoInfoPacketRW>() {
                }.getType());

                if (packet != null) {
                    /*
                    写成功后，以返回的设备参数进行更新
                     */
                    photoInfoPacket = packet;
                    updateUi();
                }

            }
        };

        client.write(zCallback, photoInfoPacket);

    }

    public void toast(boolean isSucceed) {
        if (isSucceed) {
            Toast.makeText(this, R.string.main_setting_succeed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.main_communication_failure, Toast.LENGTH_SHORT).show();
        }
    }

    private void readFuncSettings() {
        ZCallback zCallback = new ZCallback() {
            @Override
            public void onFailure(String message) {

                toast(false);
            }

            @Override
            public void onResponse(ZResponseResult result) {

                PhotoInfoPacketRW packet = result.convertData(new TypeToken<PhotoInfoPacketRW>() {
                }.getType());

                if (packet != null) {
                    updateData(packet);
                }
            }
        };
        // A fresh packet prepared by init(false) serves as the read request.
        PhotoInfoPacketRW packet = new PhotoInfoPacketRW();
        packet.init(false);
        client.read(zCallback, packet);
    }

    private void updateData(PhotoInfoPacketRW packet) {
        photoInfoPacket = null;
        photoInfoPacket = packet;
        updateUi();

        // Listeners go on only after photoInfoPacket is set, since they use it; each successful
        // read attaches them again.
        setViewListener();

    }

    private void updateUi() {

        PhotoInfoPacketRW.DataBean data = photoInfoPacket.getData();

        itemDpi.setValue(data.getResolution());

        // Only "y" counts as on: "y" checks the box and "n" or any other value unchecks it.
        if (data.getFlip().equals("y")) {
            itemRotation.setChecked(true);
        } else {
            itemRotation.setChecked(false);
        }

        if (data.getTimestamp().equals("y")) {
            itemStamp.setChecked(true);
        } else {
            itemStamp.setChecked(false);
        }

    }


    /*
    关闭录像
     */
    private void isCloseFilm() {
        // While a stop write is pending, the click is refused without showing the dialog again.
        if (!isEnabledClick) return;
        final Dialog dialog = new Dialog(SettingsPhotoActivity.this);
        LayoutInflater inflater = LayoutInflater.from(SettingsPhotoActivity.this);
        View layout = inflater.inflate(R.layout.layout_confirm_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        TextView tvTitle = layout.findViewById(R.id.tv_title);
        Button btnCancel = layout.findViewById(R.id.btn_cancel);
        tvTitle.setText(R.string.main_close_film_hint);

        Button btnYes = layout.findViewById(R.id.btn_yes);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // closeVideo only starts the write, so the dialog closes right away without
                // waiting for the reply.
                closeVideo();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void closeVideo() {

        ZCallback zCallback = new ZCallback() {
            @Override
            public void onFailure(String message) {
                isEnabledClick = true;
            }

            @Override
            public void onResponse(ZResponseResult result) {
                //保存录像状态
                VideoPacketW packet = result.convertData(new TypeToken<VideoPacketW>() {
                }.getType());

                if (packet != null) {
                    AppContext appContext = (AppContext) getApplication();
                    DyDevice device = appContext.getDyDevice();
                    // The reply's control value becomes the device's recording state, which the
                    // click guard reads via getIsRecording on the next click.
                    device.setIsRecording(packet.getData().getControl());
                }

                // Re-enabled on both the success and the failure path, so another stop dialog can
                // open afterwards.
                isEnabledClick = true;
            }
        };
        VideoPacketW videoPacket = new VideoPacketW();
        // Control "n" is sent as the stop request; the reply's control value then updates the
        // recording state.
        videoPacket.getData().setControl("n");
        ZScoketClient.getInstance().write(zCallback, videoPacket);

        // Blocks further stop dialogs until one of the callbacks sets the flag back.
        isEnabledClick = false;
    }

}
