/*
 * Builds the settings list and keeps the connection-dependent group, setItemView, in step with the
 * link. onStart and onHiddenChanged read AppContext.isConnected through deviceModelView, while
 * updateConnectUI applies a state handed in by its caller. Device rows go through
 * onSetViewClicked, which shows a toast and stops while the app reports a disconnect; otherwise it
 * picks the screen by row id and by the static DyDevice.deviceModel. Help, about and language rows
 * open their screens whatever the connection. closeConnect disconnects only if still connected,
 * hides the device group and, below API 23, drops the current Wi-Fi network.
 */
package com.lorrador.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.language.LanguageActivity;
import com.velraria.DeviceProtocol;
import com.velraria.DyDevice;
import com.velraria.connect.LocalIntentString;
import com.lorrador.main.AppContext;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.lorrador.ui.settings.SettingsDeviceInfoActivity;
import com.lorrador.ui.settings.SettingsDeviceSystemActivity;
import com.lorrador.ui.settings.SettingsPhotoActivity;
import com.lorrador.ui.settings.SettingsVideoActivity;
import com.renbeTra.ui.NSettingsActivity;
import com.szshanhai.lorrador.R;

/**
 * Settings menu. Device items need a live connection. NTK devices hide the video, photo mode and
 * system rows and open NSettingsActivity for device settings.
 */
public class HomeSettingsActivity extends BroadcastBaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call and must stay
     * non-private.
     */
    @BindView(R.id.set_device_set)
    RelativeLayout setDeviceSet;
    @BindView(R.id.set_video_maode_set)
    RelativeLayout setVideoMaodeSet;
    @BindView(R.id.set_photo_maode_set)
    RelativeLayout setPhotoMaodeSet;
    @BindView(R.id.set_device_info)
    RelativeLayout setDeviceInfo;
    @BindView(R.id.set_language)
    RelativeLayout setLnguage;

    @BindView(R.id.set_item_view)
    View setItemView;

    @BindView(R.id.set_tv_update_hint)
    TextView setTvUpdateHint;
    @BindView(R.id.set_help)
    RelativeLayout setHelp;
    @BindView(R.id.set_about_us)
    RelativeLayout setAboutUs;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_settings);
        setStatusBarFullTransparent();
        ButterKnife.bind(this);
        // The toolbar is installed first, so getSupportActionBar returns a bar here and is used
        // without a null check.
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.main_title_set);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The update hint is hidden on every creation of the screen, whatever the device.
        setTvUpdateHint.setVisibility(View.GONE);

        // NTK devices get no video, photo mode or system entries.
        if(DyDevice.deviceModel == DeviceProtocol.NTK){
            setVideoMaodeSet.setVisibility(View.GONE);
            setPhotoMaodeSet.setVisibility(View.GONE);
            // set_device_info is the row that opens SettingsDeviceSystemActivity, which is why it
            // is the system entry hidden for NTK.
            setDeviceInfo.setVisibility(View.GONE);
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
    public void onStart() {
        super.onStart();
        // Re-reads the connection each time the screen becomes visible, which covers changes made
        // while another screen was on top.
        deviceModelView(false);
    }

    public void updateConnectUI(boolean connectState) {
        // Uses the passed flag as given and does not ask AppContext, unlike deviceModelView.
        itemViewVisibility(connectState);
    }

    @OnClick({R.id.set_device_set, R.id.set_video_maode_set, R.id.set_photo_maode_set, R.id.set_device_info})
    public void onSetViewClicked(View view) {
        AppContext appContext = (AppContext) getApplication();
        // Checked before the switch, so none of the four device rows opens while AppContext
        // reports a disconnect.
        if (appContext.isDisconnect()) {
            Toast.makeText(this, R.string.main_click_add, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.set_device_set:
                startSettingsActivity();
                break;
            case R.id.set_video_maode_set://视频模式
                // The video screen adds a null-device check that the photo and system rows do not
                // have.
                startVideoSettingsActivity();
                break;
            case R.id.set_photo_maode_set://拍照模式
                startActivity(new Intent(this, SettingsPhotoActivity.class));
                break;
            case R.id.set_device_info:
                startActivity(new Intent(this, SettingsDeviceSystemActivity.class));
                break;
        }
    }


    @OnClick({R.id.set_about_us, R.id.set_help, R.id.set_language})
    public void onViewClicked(View view) {
        // No connection check here, so these rows work offline.
        switch (view.getId()) {
            case R.id.set_about_us:
                startActivity(new Intent(this, VersionActivity.class));
                break;
            case R.id.set_help:
                startActivity(new Intent(this, ConnectHelpActivity.class));
                break;
            case R.id.set_language:
                changeLanguage();
                break;
        }
    }

    private IntentFilter mIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocalIntentString.DEVICE_CONNECTION_STATUS);
        return filter;
    }

    private void deviceModelView(boolean isSet) {
        AppContext appContext = (AppContext) getApplication();
        // With no device object the group keeps its current visibility, for example the layout
        // default right after onCreate.
        if (appContext.getDyDevice() == null) return;
        if (appContext.isConnected()) {
            itemViewVisibility(true);
        } else {
            itemViewVisibility(false);
        }
    }

    private void startVideoSettingsActivity() {
        AppContext appContext = (AppContext) getApplication();
        // Returns without a toast, so the tap simply does nothing when no device object exists.
        if (appContext.getDyDevice() == null) return;
        startActivity(new Intent(HomeSettingsActivity.this, SettingsVideoActivity.class));

    }

    private void startSettingsActivity() {
        Intent intent;
        // Read at click time, so the screen follows whatever protocol the static model holds when
        // the row is tapped.
        if (DyDevice.deviceModel == DeviceProtocol.NTK) {
            intent = new Intent(this, NSettingsActivity.class);
        } else {
            intent = new Intent(this, SettingsDeviceInfoActivity.class);
        }
        startActivity(intent);
    }



    private void itemViewVisibility(boolean isConnected) {
        if (isConnected) {
            setItemView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the rows below move up into the freed space.
            setItemView.setVisibility(View.GONE);
        }
    }

    private void changeLanguage() {
        Intent intent = new Intent(this, LanguageActivity.class);
        startActivity(intent);
    }

    private void exit() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_confirm_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_title.setText(R.string.main_exit);
        Button btn_yes = view.findViewById(R.id.btn_yes);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        View.OnClickListener yesListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppContext appContext = (AppContext) getApplication();
                if (appContext.isConnected()) {
                    removeNet();
                }
                finish();
                dialog.dismiss();
            }
        };
        btn_cancel.setOnClickListener(listener);
        btn_yes.setOnClickListener(yesListener);
        dialog.show();
    }

    private void disconnect() {
        closeConnect();
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_confirm_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tv_title = view.findViewById(R.id.tv_title);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_title.setText(R.string.main_disconnect_device);
        Button btn_yes = view.findViewById(R.id.btn_yes);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        View.OnClickListener yesListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeConnect();
                dialog.dismiss();
            }
        };
        btn_cancel.setOnClickListener(listener);
        btn_yes.setOnClickListener(yesListener);
        dialog.show();

    }

    @Override
    protected void closeConnect() {
        Log.e("aaaa", "closeConnect: ");
        AppContext appContext = (AppContext) getApplication();
        // Also reached from the DISCONNECT broadcast, when the link is already closed.
        if (appContext.isConnected()) appContext.disconnect();
        // Runs even when the link was already down, so the device rows are hidden in both cases.
        itemViewVisibility(false);
        removeNet();
    }

    public void onHiddenChanged(boolean hidden) {
        // Refreshes only on becoming visible; hiding leaves the group as it is.
        if (!hidden) {
            deviceModelView(false);
        }
    }

    private void removeNet() {
        // From API 23 an app may only change Wi-Fi configurations it created, so nothing is
        // removed there.
        if (Build.VERSION.SDK_INT >= 23) return;
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wm != null) {
            // With no associated network the id is -1, so removeNetwork fails and disableNetwork
            // is tried with -1.
            int currentNetworkId = wm.getConnectionInfo().getNetworkId();
            if (!wm.removeNetwork(currentNetworkId)) {
                // When removal is refused the network is disabled instead, so the device stops
                // trying to join it.
                wm.disableNetwork(currentNetworkId);
            }
        }
    }


}
