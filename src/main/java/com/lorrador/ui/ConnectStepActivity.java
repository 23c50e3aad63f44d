/*
 * Guides the user through connecting to the device: it shows the saved device model and lets the
 * user add or delete it. The connect button checks location permission, opens system Wi-Fi
 * settings and, on return, starts a connection through DevConnectDispatcher. The isConnect flag
 * links the settings trip to onResume, and a loading dialog covers the connect attempt; cancelling
 * the dialog releases the socket client. On success the activity returns
 * REQUEST_CODE_CONNECT_SUCCEED as its result and finishes, and results from DeviceModelActivity
 * refresh the view.
 */
package com.lorrador.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.dialog.LoadingDialog;
import com.common.dialog.ZAlertDialog;
import com.common.permission.PermissionUtil;
import com.velraria.DeviceProtocol;
import com.velraria.DyDevice;
import com.velraria.manage.DevConnectDispatcher;
import com.velraria.manage.OnConnectListener;
import com.lorrador.main.CommonVar;
import com.lorrador.main.PreferencesUtils;
import com.lorrador.ui.base.BaseActivity;
import com.szshanhai.lorrador.R;

import dy.ZScoketClient;

public class ConnectStepActivity extends BaseActivity {


    /**
     * REQUEST_CODE_CONNECT_SUCCEED is set as this activity's result code after a successful
     * connection, and REQUEST_CODE_MODEL_CHANGE is matched against incoming result codes.
     */
    public static final int REQUEST_CODE_CONNECT = 0x64;
    public static final int REQUEST_CODE_CONNECT_SUCCEED = 0x65;
    public static final int REQUEST_CODE_MODEL_CHANGE = 0x12C;
    private static final String TAG = "ConnectStepActivity";
    @BindView(R.id.device_wifi_name)
    TextView deviceWifiName;
    @BindView(R.id.btn_connect)
    Button btnConnect;
    @BindView(R.id.btn_add_device)
    Button btnAddDevice;
    @BindView(R.id.btn_delete_device)
    Button btnDeleteDevice;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.img_device_image)
    ImageView imgDeviceImage;
    @BindView(R.id.iv_device_name)
    TextView ivDeviceName;
    @BindView(R.id.view_device)
    RelativeLayout viewDevice;

    /**
     * Set when the user is sent to system Wi-Fi settings, so the next onResume starts one device
     * connection and clears it.
     */
    boolean isConnect;
    private ZScoketClient client;
    private LoadingDialog loadingDialog;
    private Context mContext;
    /**
     * Coarse location is the single permission checked before Wi-Fi settings are opened.
     */
    private String[] REQUEST_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_connect_step);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.label_connect);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mContext = this;
        isConnect = false;
        client = ZScoketClient.getInstance();
        initDialog();

        intView();
    }

    private void intView() {
        // Images are matched to CommonVar.deviceModel by index, so this array must keep the same
        // order and have at least as many entries; a saved model found at index 2 shows the third
        // image.
        int[] deviceModelImages = new int[]{R.drawable.ic_device_model_nv710s, R.drawable.ic_device_model_nv700s, R.drawable.ic_device_model_nv810, R.drawable.ic_device_model_cy789, R.drawable.ic_device_model_t723};

        String deviceModel = PreferencesUtils.getDeviceModel(this);
        // A stored protocol other than NULL means a device has been added, so its name is shown
        // and only delete is offered.
        if (PreferencesUtils.getDeviceProtocol(this) != DeviceProtocol.NULL) {
            ivDeviceName.setText(deviceModel);
            btnAddDevice.setVisibility(View.INVISIBLE);
            btnDeleteDevice.setVisibility(View.VISIBLE);
            // If the model name matches no entry, the image that was already set stays in place.
            for (int i = 0; i < CommonVar.deviceModel.length; i++) {
                if (CommonVar.deviceModel[i].equals(deviceModel)) {
                    imgDeviceImage.setImageResource(deviceModelImages[i]);
                    break;
                }
            }
        } else {
            ivDeviceName.setText("");
            btnAddDevice.setVisibility(View.VISIBLE);
            btnDeleteDevice.setVisibility(View.INVISIBLE);
            // Resource id 0 clears the image.
            imgDeviceImage.setImageResource(0);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // loadingDialog is created in onCreate, so it exists here; stopConnect then ends the
        // shared client's connection each time this screen is destroyed.
        loadingDialog.dismiss();
        if (client != null) {
            client.stopConnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so each trip to Wi-Fi settings starts at most one connection
        // attempt.
        if (isConnect) {
            isConnect = false;
            connectDevice();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares resultCode, not requestCode, so the view refreshes whenever the returning
        // activity's result equals REQUEST_CODE_MODEL_CHANGE, whatever request code started it.
        if (resultCode == REQUEST_CODE_MODEL_CHANGE) {
            intView();
        }
    }


    private void initDialog() {

        loadingDialog = new LoadingDialog(this, R.style.CustomDialog, R.string.connect_connecting);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only a user cancel, such as the back key, calls release on the shared client; the
        // dismiss calls in the connect callbacks do not trigger this listener.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (client != null) {
                    client.release();
                }
            }
        });


    }


    /**
     * 连接设备
     */
    private void connectDevice() {
        // The dialog is shown right after the connect request; both callbacks dismiss it, and only
        // success sets the result and closes this screen.
        DevConnectDispatcher.connect(this, new OnConnectListener() {
            @Override
            public void succeed() {

                loadingDialog.dismiss();
                setResult(REQUEST_CODE_CONNECT_SUCCEED);
                finish();
            }

            @Override
            public void failure() {
                Toast.makeText(mContext, R.string.main_connect_modbus_fail, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

        });

        loadingDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only PermissionUtil's request code is handled here; if any permission was denied, it is
        // requested again.
        if (requestCode == PermissionUtil.REQUEST_PERMISSION_CODE) {
            // Check if the required permissions have been granted
            if (PermissionUtil.verifyPermissions(grantResults)) {

            } else {
                PermissionUtil.requestPermissionInSettings(this, permissions);
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }

    @OnClick({R.id.btn_connect, R.id.btn_delete_device, R.id.btn_add_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_connect:
                // The listener sets isConnect and opens Wi-Fi settings only after the permission
                // is granted.
                PermissionUtil.checkPermission(this, REQUEST_PERMISSIONS, new WifiSettingsPermissionListener(this));
                break;
            case R.id.btn_add_device:
                addDeviceView();
                break;
            case R.id.btn_delete_device:
                deleteDeviceView();
                break;
            default:
                break;
        }
    }

    private void addDeviceView() {
        Intent intent = new Intent(this, DeviceModelActivity.class);
        // onActivityResult ignores request code 1 and looks only at the result code.
        startActivityForResult(intent, 1);
    }

    /**
     * Redraws right after storing, so the new model appears without waiting for onActivityResult.
     */
    private void saveModel(String model) {

        PreferencesUtils.putDeviceModel(this, model);
        intView();
    }


    /**
     * The device is removed only after the user confirms; cancel just closes the dialog.
     */
    private void deleteDeviceView() {
        ZAlertDialog.make(this)
                .setMessage(R.string.connect_text_delete_device)
                .setPositiveButton(R.string.yes, () -> deleteDevice())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Clears the saved model, the firmware info and the network firmware version, resets the
     * global DyDevice.deviceModel to NULL, and then intView redraws from the stored preferences.
     */
    private void deleteDevice() {
        PreferencesUtils.clearDeviceModel(this);
        PreferencesUtils.clearFirmwareInfo(this);
        PreferencesUtils.clearNetFirmwareVer(this);
        DyDevice.deviceModel = DeviceProtocol.NULL;
        intView();
    }

    /**
     * Runs the same steps as WifiSettingsPermissionListener.success, but without a permission
     * check.
     */
    public void startConnectActivity() {
        isConnect = true;
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

}
