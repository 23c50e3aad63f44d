/*
 * Screen for the device's timed-shutdown setting and for an immediate shutdown or restart. It
 * reads the timed-shutdown packet first. Each reply, from that read or from a later write,
 * replaces the cache, redraws the switch and time, and attaches the listener again. Toggling the
 * switch or changing the time edits the cached packet and writes it whole. Shutdown and restart
 * each ask for confirmation, send a control code, and disconnect the application on any reply.
 */
package com.lorrador.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.MToast;
import com.common.dialog.ConfirmDialog;
import com.google.gson.reflect.TypeToken;
import com.lorrador.MainActivity;
import com.lorrador.main.AppContext;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.lorrador.widget.radiobutton.TimedShutdown;
import com.szshanhai.lorrador.R;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.ShutdownPacketW;
import dy.packet.TimedShutdownRW;

public class ShutdownActivity extends BroadcastBaseActivity {


    @BindView(R.id.item_timed_shutdown)
    TimedShutdown itemTimedShutdown;
    private ZScoketClient client;
    /**
     * Null until the first read reply arrives; the listener is attached only after this is set.
     */
    private TimedShutdownRW timedShutdownRW;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shutdown);
        ButterKnife.bind(this);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {

            actionBar.setTitle(R.string.d_setting_sys_shutdown_restart);//设置标题
            actionBar.setDisplayHomeAsUpEnabled(true);//设置返回键
        }
        client = ZScoketClient.getInstance();
        readData();

    }

    private void readData() {
        ZCallback callback = new ZCallback() {

            @Override
            public void onResponse(ZResponseResult result) {
                TimedShutdownRW timedShutdownRW = result.convertData(new TypeToken<TimedShutdownRW>() {
                }.getType());
                if (timedShutdownRW != null) {
                    updateData(timedShutdownRW);
                }
            }

            @Override
            public void onFailure(String error) {
                toast(false);
            }
        };
        TimedShutdownRW read = new TimedShutdownRW();
        read.init(false);
        // A failed or unparseable read leaves the listener unattached, so changes to the item are
        // never sent.
        client.read(callback, read);

    }

    /**
     * Returns to MainActivity; CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity
     * instance and removes the screens above it rather than stacking a new one.
     */
    @Override
    protected void closeConnect() {
        Intent intent = new Intent(ShutdownActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }


    /**
     * Also runs after every write reply, so setView replaces the listener each time with an
     * identical one.
     */
    private void updateData(TimedShutdownRW data) {
        timedShutdownRW = null;
        timedShutdownRW = data;
        updateUi();
        setView();
    }

    private void setView() {
        itemTimedShutdown.setMOnCheckedChangeListener(new TimedShutdown.MOnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                // Control 1 means enabled and 2 disabled; updateUi treats any value other than 1
                // as off.
                if (isChecked) {
                    timedShutdownRW.getData().setControl(1);
                } else {
                    timedShutdownRW.getData().setControl(2);
                }
                setTimedShutdown();
            }

            @Override
            public void onValueChanged(int value) {
                timedShutdownRW.getData().setTime(value);
                setTimedShutdown();
            }
        });
    }

    private void updateUi() {
        TimedShutdownRW.DataBean data = timedShutdownRW.getData();
        // Only 1 checks the switch, so 2 or any other code shows it unchecked.
        if (data.getControl() == 1){
            itemTimedShutdown.setChecked(true);
        }else{
            itemTimedShutdown.setChecked(false);
        }
        itemTimedShutdown.setValue(data.getTime());
    }

    /**
     * Sends the whole cached packet. A parsed reply goes through updateData; a failure only shows
     * the failure toast, and the cache keeps the edit.
     */
    private void setTimedShutdown() {
        ZCallback callback = new ZCallback() {

            @Override
            public void onResponse(ZResponseResult result) {
                TimedShutdownRW timedShutdownRW = result.convertData(new TypeToken<TimedShutdownRW>() {
                }.getType());
                if (timedShutdownRW != null) {
                    updateData(timedShutdownRW);
                }
            }

            @Override
            public void onFailure(String error) {
                toast(false);
            }
        };
        client.write(callback, timedShutdownRW);
    }


    /**
     * Each outcome has its own message, though the callbacks in this class only pass false.
     */
    public void toast(boolean succeed) {
        if (succeed) {
            MToast.succeed(this);
        } else {
            MToast.failure(this);
        }
    }


    @OnClick({R.id.item_shutdown, R.id.item_restart})
    public void onViewClicked(View view) {
        // Shutdown sends control 1 and restart sends 2, and only after the dialog is confirmed.
        switch (view.getId()) {
            case R.id.item_shutdown:
                ConfirmDialog
                        .make(this, R.string.dialog_confirm_shutdown)
                        .setmOnConfirmListener(() -> itemClick(1));
                break;
            case R.id.item_restart:
                ConfirmDialog
                        .make(this, R.string.dialog_confirm_restart)
                        .setmOnConfirmListener(() -> itemClick(2));
                break;
        }
    }

    private void itemClick(int value) {
        client = ZScoketClient.getInstance();
        ZCallback callback = new ZCallback() {

            @Override
            public void onResponse(ZResponseResult result) {
                // Any reply ends the connection, whatever it contains; a failure is ignored,
                // leaving the connection and the screen as they were.
                disconnect();
            }

            @Override
            public void onFailure(String error) {
            }
        };
        ShutdownPacketW shutdown = new ShutdownPacketW();
        // Built with init(true), whereas the read requests above use init(false).
        shutdown.init(true);
        ShutdownPacketW.DataBean data = shutdown.getData();
        data.setControl(value);
        client.write(callback, shutdown);
    }

    public void disconnect() {
        AppContext application = (AppContext) getApplication();
        application.disconnect();

    }
}
