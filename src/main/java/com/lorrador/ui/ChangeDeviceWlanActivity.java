/*
 * Lets the user enter a new Wi-Fi hotspot name and password for the connected device and sends
 * them in a WifiInfoPacketRW over the shared ZScoketClient. onCreate sets up the socket client and
 * input validation only when a device is present. A click on the change button validates both
 * fields and then calls change, whose callback shows either a failure toast or a reconnect toast.
 * closeConnect, inherited from the broadcast base, brings MainActivity back to the top.
 */
package com.lorrador.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.velraria.connect.DeviceUtils;
import com.google.gson.reflect.TypeToken;
import com.lorrador.MainActivity;
import com.lorrador.main.AppContext;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.szshanhai.lorrador.R;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.WifiInfoPacketRW;

/**
 * 更改设备WIFI热点
 */

public class ChangeDeviceWlanActivity extends BroadcastBaseActivity {

    @BindView(R.id.etv_name)
    EditText etvName;
    @BindView(R.id.etv_password)
    EditText etvPassword;
    @BindView(R.id.btn_change)
    Button btnChange;

    private ZScoketClient client;
    private AwesomeValidation validation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_device_name_password);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_device_wlan);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        // When no device is known, client and validation stay null, so click handling must guard
        // against them.
        if (DeviceUtils.noDevice(this, ((AppContext) getApplication()).getDyDevice())) {
        } else {
            client = ZScoketClient.getInstance();
            validation = new AwesomeValidation(ValidationStyle.BASIC);
            addValidations();
        }
    }

    @Override
    protected void closeConnect() {

        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity instance and removes the
        // screens above it, instead of stacking a new copy.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.btn_change)
    public void onViewClicked(View view) {
        // Opened without a device, the screen has no validation and sends nothing.
        if (validation == null) return;
        // Only the change button is bound to this handler, so with the current binding the default
        // branch is not reached.
        switch (view.getId()) {
            case R.id.btn_change:
                if (validation.validate()) {//判断输入是否合法
                    change();
                }
                break;
            default:
                break;
        }
    }

    private void addValidations() {

        // Both fields use the same pattern of 5 to 12 letters, digits, underscores or hyphens; for
        // example, "cam_01" fits and "cam" is too short.
        validation.addValidation(etvName, "[a-zA-Z0-9_-]{5,12}$", getString(R.string.et_password_err_empty));
        validation.addValidation(etvPassword, "[a-zA-Z0-9_-]{5,12}$", getString(R.string.et_password_err_empty));

    }

    /**
     * Below API level 23 it also removes the current network through WifiManager before asking
     * AppContext to disconnect; from 23 up, only the AppContext call runs.
     */
    public void disconnect() {
        AppContext appContext = (AppContext) getApplication();
        if (Build.VERSION.SDK_INT < 23) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.removeNetwork(wifiManager.getConnectionInfo().getNetworkId());
            }
        }
        appContext.disconnect();
    }

    /**
     * An empty field leaves that packet value as WifiInfoPacketRW starts it; once validation has
     * passed, both fields are non-empty.
     */
    private void change() {

        WifiInfoPacketRW data = new WifiInfoPacketRW();
        String ssid = etvName.getText().toString();
        String password = etvPassword.getText().toString();
        if (!ssid.equals("")) {
            data.getData().setSsid(ssid);
        }

        if (!password.equals("")) {
            data.getData().setPass(password);
        }
        ZCallback<ZResponseResult> callback = new ZCallback<ZResponseResult>() {
            @Override
            public void onFailure(String msg) {
                toast();
            }

            @Override
            public void onResponse(ZResponseResult data) {
                // A reply that converts to a WifiInfoPacketRW counts as success and shows the
                // reconnect message; a null conversion shows nothing.
                WifiInfoPacketRW p = data.convertData(new TypeToken<WifiInfoPacketRW>() {
                }.getType());
                if (p != null) {
                    toastCon();
                }
            }
        };

        // The write is asynchronous, and its outcome arrives only through the callback above.
        client.write(callback, data);

    }

    public void toast() {
        Toast.makeText(this, R.string.main_setting_fail, Toast.LENGTH_SHORT).show();
    }

    public void toastCon() {
        Toast.makeText(this, R.string.reconnect, Toast.LENGTH_SHORT).show();
    }

}
