/*
 * Home screen that shows whether a device is connected and offers either a connect button or a
 * live-view button. State comes from AppContext at creation and then from DEVICE_CONNECTION_STATUS
 * broadcasts, which setIsConnectedUI turns into view visibility. The live button picks the live
 * activity by the global DyDevice.deviceModel. Destroying this activity disconnects the device for
 * the whole app, and Back needs two presses within 2 seconds to close it.
 */
package com.lorrador;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.permission.PermissionUtil;
import com.common.permission.PermissionUtils;
import com.velraria.DeviceProtocol;
import com.velraria.DyDevice;
import com.velraria.connect.ConnectStatus;
import com.velraria.connect.LocalIntentString;
import com.lorrador.main.AppContext;
import com.lorrador.ui.ConnectStepActivity;
import com.lorrador.ui.HomeSettingsActivity;
import com.lorrador.ui.LiveWindowVideo;
import com.lorrador.ui.base.BaseActivity;
import com.lorrador.widget.HomeConnectView;
import com.renbeTra.ui.NovaLiveWindow;
import com.szshanhai.lorrador.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
    // Storage access as the SDK level names it: from API 33 WRITE_EXTERNAL_STORAGE is never granted.
    private String[] REQUEST_PERMISSIONS = PermissionUtils.storagePermissions();
    private String[] REQUEST_PERMISSIONS_9 = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
    @BindView(R.id.home_toolbar_title)
    TextView homeToolbarTitle;
    @BindView(R.id.home_toolbar)
    Toolbar homeToolbar;

    private MenuItem menuDownloag;
    private HomeConnectView homeConnectView;
    private TextView connectButton, liveButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setStatusBarFullTransparent();
        ButterKnife.bind(this);
        setSupportActionBar(homeToolbar);
        homeConnectView = findViewById(R.id.home_connect_view2);
        homeConnectView.setActivity(this);
        connectButton = findViewById(R.id.tv_connect_button);
        liveButton = findViewById(R.id.tv_live_button);

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ConnectStepActivity.class);
                startActivity(intent);
            }
        });

        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live view opens only while AppContext reports a connected device; otherwise
                // a toast asks the user to add one.
                if (((AppContext) getApplication()).isConnected()) {
                    startLiveActivity();
                } else {
                    Toast.makeText(MainActivity.this, R.string.main_text_add_device, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Both callbacks are empty; a refusal is handled in onRequestPermissionsResult, which
        // sends the user to settings.
        PermissionUtil.checkPermission(MainActivity.this, REQUEST_PERMISSIONS, new PermissionUtil.PermissionInterface() {
            @Override
            public void success() {

            }

            @Override
            public void fail(List<String> data) {

            }
        });

        // Registered here and unregistered in onDestroy, so status updates reach this screen for
        // its whole life, including while it is in the background.
        registerReceiver(mBroadcastReceiver, mIntentFilter());
        AppContext application = (AppContext) getApplication();
        // Broadcasts sent before registration are missed, so the starting state is read from the
        // application directly.
        setIsConnectedUI(application.isConnected());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        AppContext application = (AppContext) getApplication();
        // Tears down the connection app-wide; the DISCONNECT broadcast this sends is not handled
        // here because the receiver was unregistered just above.
        application.disconnect();
        application.exit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For PermissionUtil's request code, any refusal asks again through
        // requestPermissionInSettings. Other codes go to the base class.
        if (requestCode == PermissionUtil.REQUEST_PERMISSION_CODE) {
            if (!PermissionUtil.verifyPermissions(grantResults)) {
                PermissionUtil.requestPermissionInSettings(MainActivity.this, permissions);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menuDownloag = menu.findItem(R.id.action_file_download);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_file_download) {
            startActivity(new Intent(this, HomeSettingsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    private IntentFilter mIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocalIntentString.DEVICE_CONNECTION_STATUS);
        return intentFilter;
    }

    /**
     * Listens only for connection status changes and passes the carried ConnectStatus to
     * connectStatus.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (LocalIntentString.DEVICE_CONNECTION_STATUS.equals(action)) {
                // The extra is read under the key "connect_status", the same key AppContext uses
                // when it broadcasts.
                ConnectStatus connectStatus = (ConnectStatus) intent.getSerializableExtra("connect_status");
                connectStatus(connectStatus);
            }
        }
    };

    /**
     * Static, so the two-press exit window is shared by every MainActivity instance in the
     * process.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press is consumed and shows a hint; a second press while isExit is still
        // true goes to super and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isExit) {
            isExit = true;
            Toast.makeText(MainActivity.this, R.string.main_text_exit, Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            // The timer runs on its own thread and clears the flag after 2000 ms, closing the
            // window for the second press.
            tExit.schedule(new TimerTask() {
                public void run() {
                    isExit = false;
                }
            }, 2000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startLiveActivity() {
        AppContext applicatoin = (AppContext) getApplication();
        DyDevice iDevice = applicatoin.getDyDevice();
        if (iDevice != null) {
            // Protocol DY opens LiveWindowVideo; NTK or NULL opens NovaLiveWindow. Nothing opens
            // when no device is held.
            startActivity(DyDevice.deviceModel == DeviceProtocol.DY ? new Intent(this, LiveWindowVideo.class) : new Intent(this, NovaLiveWindow.class));
        }
    }

    private void connectStatus(ConnectStatus connectStatus) {
        // Any value other than DISCONNECT, including a missing extra that reads as null, is shown
        // as connected.
        if (connectStatus == ConnectStatus.DISCONNECT) {
            setIsConnectedUI(false);
            Toast.makeText(MainActivity.this, R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
        } else {
            setIsConnectedUI(true);
        }
    }

    /**
     * Exactly one of the connect and live buttons is visible at a time, matching the state given
     * to homeConnectView.
     */
    private void setIsConnectedUI(boolean isConnected) {
        if (isConnected) {
            homeConnectView.isConnected(true);
            connectButton.setVisibility(View.GONE);
            liveButton.setVisibility(View.VISIBLE);
        } else {
            homeConnectView.isConnected(false);
            connectButton.setVisibility(View.VISIBLE);
            liveButton.setVisibility(View.GONE);
        }
    }
}
