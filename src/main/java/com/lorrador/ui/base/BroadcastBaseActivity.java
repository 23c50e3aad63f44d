package com.lorrador.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.velraria.connect.ConnectStatus;
import com.velraria.connect.LocalIntentString;

/**
 * Screens that need the device: closeConnect runs when AppContext broadcasts a lost link.
 */
public abstract class BroadcastBaseActivity extends BaseActivity {

    private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("connect_status") == ConnectStatus.DISCONNECT) {
                closeConnect();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(LocalIntentString.DEVICE_CONNECTION_STATUS);
        // From API 33 the receiver must say whether other apps may reach it; the status comes from
        // this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(connectReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(connectReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectReceiver);
        super.onDestroy();
    }

    /**
     * The device link was lost.
     */
    protected abstract void closeConnect();
}
