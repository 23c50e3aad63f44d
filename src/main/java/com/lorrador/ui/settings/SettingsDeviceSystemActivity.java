/*
 * Reads the camera's system settings when opened and shows the LED-flicker checkbox and
 * light-source text from the reply. systemPacket holds the last packet the camera returned. Each
 * change writes a Gson copy of it with one field altered, and the reply to that write replaces
 * systemPacket and redraws the controls. Other rows open the WLAN and shutdown screens, and row
 * taps do nothing while the application reports no connection.
 */
package com.lorrador.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.dialog.CommonListDialog;
import com.velraria.connect.DeviceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrador.main.AppContext;
import com.lorrador.ui.ChangeDeviceWlanActivity;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.szshanhai.lorrador.R;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.SystemPacketRW;

/**
 * 系统设置
 */

public class SettingsDeviceSystemActivity extends BroadcastBaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "DeviceSystemActivity";
    @BindView(R.id.sys_settings_video_led_cb)
    CheckBox sysSettingsVideoLedCb;
    @BindView(R.id.sys_settings_wlan_rl)
    RelativeLayout settingsWlan;
    @BindView(R.id.sys_settings_light_hx_tv)
    TextView sysSettingsLightHxTv;
    @BindView(R.id.sys_settings_light_hx_rl)
    RelativeLayout sysSettingsLightHxRl;
    @BindView(R.id.sys_settings_key_sound_cb)
    CheckBox sysSettingsKeySoundCb;
    @BindView(R.id.sys_settings_lly)
    LinearLayout sysSettingsLly;

    private ZScoketClient client;
    /**
     * Last settings the camera sent; it starts as an empty packet, so a light-source change made
     * before the first read reply copies that empty packet.
     */
    private SystemPacketRW systemPacket;
    /**
     * Choices listed in the light-source dialog, loaded from resources in initArray.
     */
    private String[] lightHxValueArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
        ButterKnife.bind(this);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.title_sys_setting);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        //获取 Application 中的 DyDevice 对象判断是否连接设备
        AppContext application = (AppContext) getApplication();
        // With no device, setup stops here, so client and systemPacket stay null.
        if (DeviceUtils.noDevice(this, application.getDyDevice())) return;
        //初始化hz 数组
        initArray();
        //初始化客户端 Client 对象
        client = ZScoketClient.getInstance();
        //初始化数据包
        systemPacket = new SystemPacketRW();
        //读取设备参数
        readMainModule();
    }

    /**
     * 设备未连接时关闭界面
     */
    @Override
    protected void closeConnect() {
        Toast.makeText(this, R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
        finish();
    }

    //初始化hz 数组
    private void initArray() {
        lightHxValueArr = getResources().getStringArray(R.array.light_hx_value);
    }

    //设置 cb 改变的 Listener
    private void setChange() {
        // Attached only after the first updateUI, so filling the checkbox from the read reply
        // sends no write; setChecked calls the listener only when the checked state changes.
        sysSettingsVideoLedCb.setOnCheckedChangeListener(this);
    }

    //cb 改变的 Listener
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SystemPacketRW packet = copy();
        packet.init(true);
        // Checked maps to "y" and unchecked to "n", the same values updateUI reads back.
        if (buttonView.getId() == R.id.sys_settings_video_led_cb) {
            if (isChecked) {
                packet.getData().setLedflicer("y");
            } else {
                packet.getData().setLedflicer("n");
            }
        }
        setMainModule(packet);
    }

    @OnClick({R.id.sys_settings_wlan_rl, R.id.sys_settings_light_hx_rl, R.id.sys_settings_shutdown_rl})
    public void onViewClicked(View view) {

        AppContext app = (AppContext) getApplication();
        // Taps on all three rows are ignored while the application reports no connection.
        if (!app.isConnected()) return;

        switch (view.getId()) {
            case R.id.sys_settings_wlan_rl:
                Intent intent = new Intent(this, ChangeDeviceWlanActivity.class);
                startActivity(intent);
                break;
            case R.id.sys_settings_light_hx_rl:
                final CommonListDialog lightHXDialog = new CommonListDialog(this, R.string.d_setting_sys_light_hz);
                lightHXDialog.setOnListener(value -> {
                    // The text shows the chosen value before the write; if the write fails, the
                    // text keeps it while systemPacket keeps the old value.
                    sysSettingsLightHxTv.setText(value);
                    SystemPacketRW packet = copy();
                    packet.getData().setLightsource(value);
                    setMainModule(packet);
                });
                lightHXDialog.showSimpleListDialog(lightHxValueArr);
                break;
            case R.id.sys_settings_shutdown_rl:
                startActivity(new Intent(this, ShutdownActivity.class));
                break;
        }
    }

    // A change starts from a copy of the settings last read, so the camera's other values stay.
    private SystemPacketRW copy() {
        Gson gson = new Gson();
        // Serialising to JSON and parsing it back gives a separate object, so edits to the copy
        // leave systemPacket as it was until a reply replaces it.
        return gson.fromJson(gson.toJson(systemPacket), SystemPacketRW.class);
    }

    //打包数据包(写)
    private void setMainModule(SystemPacketRW packet) {
        // A successful write shows no toast; the reply redraws the controls through
        // updateMainValue, and a reply that fails to convert changes nothing.
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String errMsg) {
                toast(false);
            }
            @Override
            public void onResponse(ZResponseResult result) {
                SystemPacketRW packet = result.convertData(new TypeToken<SystemPacketRW>(){}.getType());
                if (packet != null) {
                    updateMainValue(packet);
                }
            }
        };
        // init(true) is applied here to every packet written, so callers need not call it first.
        packet.init(true);
        client.write(callback, packet);

    }

    public void toast(boolean value) {
        if (value) {
            Toast.makeText(this, R.string.main_setting_succeed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.main_communication_failure, Toast.LENGTH_SHORT).show();
        }
    }

    //读取设备参数(读)
    private void readMainModule() {
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String errMsg) {
                toast(false);
            }
            @Override
            public void onResponse(ZResponseResult result) {
                SystemPacketRW packet = result.convertData(new TypeToken<SystemPacketRW>(){}.getType());
                if(packet != null) {
                    updateMainValue(packet);
                }
            }
        };
        SystemPacketRW packet = new SystemPacketRW();
        // The request is an empty SystemPacketRW after init(false); the reply becomes
        // systemPacket.
        packet.init(false);
        client.read(callback, packet);
    }

    //数据初始化
    private void updateMainValue(SystemPacketRW packet) {
        // Replacing systemPacket before updateUI makes later copies start from this reply.
        systemPacket = packet;
        updateUI();
    }

    //ui更新
    private void updateUI() {
        // Only the exact string "y" checks the box; any other value unchecks it.
        if(systemPacket.getData().getLedflicer().equals("y")) {
            sysSettingsVideoLedCb.setChecked(true);
        } else {
            sysSettingsVideoLedCb.setChecked(false);
        }
        sysSettingsLightHxTv.setText(systemPacket.getData().getLightsource());
        // Called on every update; setting the same listener again only replaces it.
        setChange();
    }
}
