/*
 * A screen for changing the device's Wi-Fi name or password. Each button checks its own field with
 * its own validator and then sends one NtkClient request with the typed text. On success the app
 * drops its Wi-Fi link through disconnect. On failure it shows a failure toast. When the
 * connection closes, the screen opens ConnectStepActivity for a result. Any result code other than
 * 101 then takes the user back to MainActivity. Pending client work is cancelled when the screen
 * is destroyed.
 */
package com.renbeTra.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.velraria.connect.DeviceUtils;
import com.lorrador.MainActivity;
import com.lorrador.main.AppContext;
import com.lorrador.ui.ConnectStepActivity;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.tortetec.NtkClient;
import com.tortetec.NtkCmd;
import com.tortetec.NtkRequest;
import com.tortetec.NtkRequestListener2;
import com.szshanhai.lorrador.R;

public class NChangeDeviceWlanActivity extends BroadcastBaseActivity {
    /**
     * validationP checks the password field and validationS checks the name field; both stay null
     * when onCreate returns early.
     */
    private AwesomeValidation validationP;
    private AwesomeValidation validationS;
    @BindView(R.id.etv_name)
    EditText etvName;
    @BindView(R.id.etv_password)
    EditText etvPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntk_activity_chang_device_name_password);
        ButterKnife.bind(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_device_wlan);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The validators are created only when noDevice returns false.
        if (DeviceUtils.noDevice(this, ((AppContext) getApplication()).getDyDevice())) {
            return;
        }
        validationP = new AwesomeValidation(ValidationStyle.BASIC);
        validationS = new AwesomeValidation(ValidationStyle.BASIC);
        addValidations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the shared client to cancel when this screen is destroyed.
        NtkClient.getInstance().cancel();
    }

    @Override
    protected void closeConnect() {
        gotoConnectActivity();
    }

    @OnClick({R.id.btn_change_password, R.id.btn_change_ssid})
    public void onViewClicked(View view) {
        // Opened without a device, the screen has no validators and sends nothing.
        if (validationP == null) return;
        // Each button is gated only by its own validator, so a bad password does not block an SSID
        // change.
        switch (view.getId()) {
            case R.id.btn_change_password:
                if (validationP.validate()) {
                    setPassword();
                }
                break;
            case R.id.btn_change_ssid:
                if (validationS.validate()) {
                    setSSID();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result code except 101, including a cancelled result, reopens MainActivity.
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the activities above
        // it. The request code is not checked.
        if (resultCode != 101) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //跳转到连接界面
    private void gotoConnectActivity() {
        startActivityForResult(new Intent(this, ConnectStepActivity.class), 100);
    }

    private void addValidations() {
        // 验证name
        validationS.addValidation(etvName, "[a-zA-Z0-9_-]{5,12}$", getString(R.string.et_password_err_empty));
        // 验证password
        validationP.addValidation(etvPassword, "[a-zA-Z0-9_-]{5,12}$", getString(R.string.et_password_err_empty));
    }
    public void disconnect() {
        final AppContext context = (AppContext) getApplication();
        // Below API 23 the current network is also removed from the saved Wi-Fi networks; on newer
        // versions only the app-level disconnect runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.removeNetwork(wifiManager.getConnectionInfo().getNetworkId());
            }
        }
        context.disconnect();
    }
    public void setPassword(){
        String password = etvPassword.getText().toString();
        // The typed text is sent unchanged as the string value of NET_SET_PASSWORD.
        NtkRequest request = new NtkRequest.Builder().cmd(NtkCmd.NET_SET_PASSWORD).strValue(password).build();
        NtkClient.getInstance().request(request, new NtkRequestListener2() {
            @Override
            public void onSuccess(Object response) {
                // A successful change shows no toast; the app only drops its current link.
                disconnect();
            }

            @Override
            public void onFailure(Throwable t) {
                // Every failure goes through resultToast(false), which shows the generic
                // setting-failed message.
                resultToast(false);
            }
        });

    }
    public void setSSID(){
        String name = etvName.getText().toString();
        // The typed name is sent unchanged as the string value of NET_SET_SSID.
        NtkRequest request = new NtkRequest.Builder().cmd(NtkCmd.NET_SET_SSID).strValue(name).build();
        NtkClient.getInstance().request(request, new NtkRequestListener2() {
            @Override
            public void onSuccess(Object response) {
                disconnect();
            }

            @Override
            public void onFailure(Throwable t) {
                resultToast(false);
            }
        });

    }
    public void resultToast(boolean result){
        // Only false shows a toast; true shows nothing.
        if(result!=true){
            Toast.makeText(this,R.string.main_setting_fail,Toast.LENGTH_SHORT).show();
        }
    }
    public void toastCon(){
        Toast.makeText(this,R.string.reconnect,Toast.LENGTH_SHORT).show();
    }
}
