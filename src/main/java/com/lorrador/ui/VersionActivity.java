/*
 * Shows the installed app version; tapping it opens UpdateActivity. The toolbar's up button
 * finishes the screen. A lost device connection only shows a toast, and disconnect drops both the
 * current Wi-Fi network and the app's device connection.
 */
package com.lorrador.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.utils.VersionUtil;
import com.lorrador.main.AppContext;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.szshanhai.lorrador.R;

public class VersionActivity extends BroadcastBaseActivity {

    /**
     * Uses the same tag text as UpdateActivity.
     */
    private static final String TAG = "UpdateActivity";

    @BindView(R.id.app_ver)
    TextView tvAppVer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_layout);;
        setStatusBarFullTransparent();//设置状态栏透明
        // Binding follows setContentView so the text view can be found in the inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout toolbar has to be installed as the action bar first; otherwise
        // getSupportActionBar can return null, and the next lines call it without a check.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.text_update);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button is consumed here by returning true; every other item goes to the base
        // class.
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void initView() {
        String appVer = VersionUtil.getAppVersion(this);
        tvAppVer.setText(appVer);
        // Tapping the version opens the app and firmware update screen.
        tvAppVer.setOnClickListener(v -> startActivity(new Intent(this, UpdateActivity.class)));

    }

    @Override
    protected void closeConnect() {
        Toast.makeText(this, R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
    }

    public void disconnect() {

        AppContext context = (AppContext) getApplication();

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returning here also skips the app-level disconnect below.
        if (wifiManager == null) return;
        int wifiId = wifiManager.getConnectionInfo().getNetworkId();
        wifiManager.removeNetwork(wifiId);

        context.disconnect();
    }

}
