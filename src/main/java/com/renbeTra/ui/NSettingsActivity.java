/*
 * Settings screen for an NTK camera. onCreate sets up the toolbar and, if a device is present,
 * binds each row to its handler and calls readSettings, which queues three queries and fills the
 * rows from their answers. Switch rows go through set, which puts the switch back if the camera
 * refuses. Format and factory reset go through confirm, which asks first and reads every row again
 * after success. closeConnect shows a toast and closes the screen.
 */
package com.renbeTra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.common.dialog.ZAlertDialog;
import com.lorrador.main.AppContext;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.renbeTra.widget.view.NCheckBoxItem;
import com.renbeTra.widget.view.NRadioButtonItem;
import com.szshanhai.lorrador.R;
import com.tortetec.NtkClient;
import com.tortetec.NtkCmd;
import com.tortetec.NtkDSBean;
import com.tortetec.NtkRequest;
import com.tortetec.NtkRequestListener2;
import com.velraria.connect.DeviceUtils;

import java.util.Map;

/**
 * NTK device settings: audio, date stamp, format, factory reset, free space, firmware version and
 * the camera's Wi-Fi.
 */
public class NSettingsActivity extends BroadcastBaseActivity {

    private NCheckBoxItem itemAudio;
    private NCheckBoxItem itemDateStamp;
    private NRadioButtonItem itemFreeSpace;
    private NRadioButtonItem itemFirmware;
    /**
     * Left null when onCreate returns early for a missing device.
     */
    private NtkClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This comes from the base activity and makes the status bar transparent with content
        // drawn beneath it.
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_ntk_settings);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // The bar comes from the toolbar set just above, so it is not null here.
        actionBar.setTitle(R.string.title_device_info);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // When noDevice returns true, onCreate stops here: no row gets a listener and nothing is
        // read.
        if (DeviceUtils.noDevice(this, ((AppContext) getApplication()).getDyDevice())) return;

        client = NtkClient.getInstance();
        itemAudio = findViewById(R.id.ntk_set_audio);
        itemDateStamp = findViewById(R.id.ntk_set_date_stamp);
        itemFreeSpace = findViewById(R.id.ntk_set_free_space);
        itemFirmware = findViewById(R.id.ntk_set_firmware);
        // The listener gets the switch's new state, which set sends at once; the row already shows
        // it.
        itemAudio.setMOnCheckedChangeListener(checked -> set(NtkCmd.SET_MOVIE_AUDIO, checked, itemAudio));
        itemDateStamp.setMOnCheckedChangeListener(checked -> set(NtkCmd.SET_MOVIE_DTOSD, checked, itemDateStamp));
        ((NRadioButtonItem) findViewById(R.id.ntk_set_format)).setOnItemClickListener(() ->
                confirm(R.string.dialog_factory_format, NtkCmd.DEV_FORMAT_STORAGE, R.string.dialog_factory_format_ok));
        ((NRadioButtonItem) findViewById(R.id.ntk_set_factory_reset)).setOnItemClickListener(() ->
                confirm(R.string.dialog_factory_reset, NtkCmd.DEV_SYS_RESET, R.string.main_setting_succeed));
        ((NRadioButtonItem) findViewById(R.id.ntk_set_wlan)).setOnItemClickListener(() ->
                startActivity(new Intent(this, NChangeDeviceWlanActivity.class)));
        // This runs after every listener is bound. A reply that toggles a switch then reaches the
        // camera as well.
        readSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设备未连接时关闭界面
     */
    @Override
    protected void closeConnect() {
        Toast.makeText(this, R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Reads the switches from the status (codes 2007 and 2008, "1" = on), then the free space in
     * bytes and the firmware version. A failed read leaves its row as it was.
     */
    private void readSettings() {
        // These three queries follow the same queued pattern as the live screen's readDeviceStat.
        NtkRequest status = new NtkRequest.Builder().cmd(NtkCmd.QRY_DEVICE_STATUS).build();
        NtkRequest space = new NtkRequest.Builder().cmd(NtkCmd.QRY_DISK_SPACE).build();
        NtkRequest version = new NtkRequest.Builder().cmd(NtkCmd.QRY_FW_VERSION).build();
        status.callback((ok, result) -> {
            if (ok) {
                NtkDSBean bean = NtkDSBean.getDSBean((Map) result);
                // Only the exact text "1" checks a row; any other value, null included, leaves it
                // unchecked.
                itemAudio.setChecked("1".equals(bean.movieAudio));
                itemDateStamp.setChecked("1".equals(bean.dateImprint));
            }
        });
        space.callback((ok, result) -> {
            // The answer is a count of bytes in decimal text, turned into the platform's localized
            // size text.
            if (ok) itemFreeSpace.setValueText(Formatter.formatFileSize(this, Long.parseLong((String) result)));
        });
        version.callback((ok, result) -> {
            if (ok) itemFirmware.setValueText((String) result);
        });
        client.request(status, space, version);
    }

    /**
     * A refused switch goes back to its old state.
     */
    private void set(NtkCmd cmd, boolean checked, NCheckBoxItem item) {
        // The switch's state goes out as the command's boolean value.
        NtkRequest request = new NtkRequest.Builder().cmd(cmd).boolValue(checked).build();
        client.request(request, new NtkRequestListener2() {
            @Override
            public void onSuccess(Object result) {
                toast(R.string.main_setting_succeed);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The switch already moved in the UI, so it is set back to the state before the
                // tap.
                item.setChecked(!checked);
                toast(R.string.main_communication_failure);
            }
        });
    }

    /**
     * Sends cmd once the user confirms, then reads the settings again.
     */
    private void confirm(int message, NtkCmd cmd, int okText) {
        // The command is sent only from the Yes button; Cancel sends nothing.
        ZAlertDialog.make(this)
                .setMessage(message)
                .setPositiveButton(R.string.yes, () -> client.request(cmd, new NtkRequestListener2() {
                    @Override
                    public void onSuccess(Object result) {
                        // The rows are read again after success, so they show the camera's state
                        // after a format or reset.
                        toast(okText);
                        readSettings();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        toast(R.string.main_communication_failure);
                    }
                }))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Used by set and confirm for every result message.
     */
    private void toast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
