/*
 * Shows the camera's SD card capacity and offers factory reset and card format, each sent as a
 * packet through the socket client. Opening the screen reads the disk info, and pull-to-refresh
 * reads it again. Both actions first pass a gate that, while the device records, offers to stop
 * recording and drops the tap; the stop request's reply sets the recording flag on the
 * application's DyDevice. Format keeps its dialog open with a busy title and uses isFormat so that
 * one format request is in flight at a time.
 */
package com.lorrador.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.dialog.ZAlertDialog;
import com.velraria.DyDevice;
import com.velraria.connect.DeviceUtils;
import com.google.gson.reflect.TypeToken;
import com.lorrador.main.AppContext;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.renbeTra.widget.view.NClickWhetherTtWorks;
import com.renbeTra.widget.view.NRadioButtonItem;
import com.szshanhai.lorrador.R;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.FactoryResetPacketW;
import dy.packet.SDFormaPacketW;
import dy.packet.SDInfoPacketR;
import dy.packet.VideoPacketW;

/**
 * 设备信息界面
 */

public class SettingsDeviceInfoActivity extends BroadcastBaseActivity {

    public static final String TAG = "SettingsDeviceInfoActivity";
    @BindView(R.id.d_info_factory_reset)
    NRadioButtonItem dInfoFactoryReset;
    @BindView(R.id.d_info_format)
    NRadioButtonItem dInfoFormat;
    /**
     * Set in onCreate only when a device is present; the disk, reset and format requests go
     * through it.
     */
    private ZScoketClient client;
    //对话框
    private Dialog dialog;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //sd内存状况
    @BindView(R.id.d_info_tv_memory)
    TextView dInfoTvMemory;
    /**
     * False from the moment a stop-recording request is sent until its reply or failure arrives;
     * while false, isCloseFilm shows no prompt.
     */
    protected boolean isEnabledClick = true;

    private DyDevice device;
    /**
     * Shared by both rows and onViewClicked; stays null when onCreate returned early, and then
     * onViewClicked ignores taps.
     */
    private NClickWhetherTtWorks mClickWhetherTtWorks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_device_info);

        ButterKnife.bind(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setTitle(R.string.title_device_info);
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        //获取 Application 中的 DyDevice 对象判断是否连接设备
        AppContext application = (AppContext) getApplication();
        device = application.getDyDevice();
        // When noDevice returns true, setup stops here, so client, the refresh layout and the
        // click gates stay unset.
        if(DeviceUtils.noDevice(this, device)) return;

        //初始化客户端 Client 对象
        client = ZScoketClient.getInstance();
        //初始化 SwipeRefreshLayout 对象  并设置下拉刷新 Listener 事件
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh reruns readDiskInfo, whose callback ends the spinner on either outcome.
        mSwipeRefreshLayout.setOnRefreshListener(this::readDiskInfo);
        mSwipeRefreshLayout.setRefreshing(false);
        //设置点击事件
        initListener();
        //获取磁盘信息
        readDiskInfo();
        isFormat = false;
    }

    /**
     *  设置点击事件
     */
    private void initListener() {
        // Rereads the DyDevice from the application on every tap, so a recording state changed
        // since onCreate is seen; while recording it offers to stop recording and returns false so
        // the row's action does not run.
        mClickWhetherTtWorks = new NClickWhetherTtWorks() {
            @Override
            public boolean work() {
                AppContext application = (AppContext) getApplication();
                device = application.getDyDevice();
                if(device.getIsRecording()) {
                    isCloseFilm();
                    return false;
                }
                return true;
            }
        };
        dInfoFactoryReset.setNClickWhetherTtWorks(mClickWhetherTtWorks);
        dInfoFormat.setNClickWhetherTtWorks(mClickWhetherTtWorks);
        dInfoFactoryReset.setOnItemClickListener(this::factoryReset);
        dInfoFormat.setOnItemClickListener(this::formatClick);
    }

    /**
     * 设备未连接时关闭界面
     */
    @Override
    protected  void closeConnect(){
        Toast.makeText(this, R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Title view of the current format dialog, switched to the busy text when Yes is tapped.
     */
    private TextView title;
    @OnClick({R.id.d_info_factory_reset, R.id.d_info_format})
    public void onViewClicked(View view) {
        // The same recording gate as a tap on the item inside the row.
        if (mClickWhetherTtWorks == null || !mClickWhetherTtWorks.work()) return;
        switch (view.getId()) {
            case R.id.d_info_factory_reset: factoryReset(); break;
            case R.id.d_info_format: formatClick(); break;
        }
    }

    /**
     * True from the Yes tap until the format callback runs, so repeated taps on Yes send one
     * format request.
     */
    private boolean isFormat;
    //获取sd卡内存状况
    private void readDiskInfo() {
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String errMsg) {
                mSwipeRefreshLayout.setRefreshing(false);
                toast(false);
            }
            @Override
            public void onResponse(ZResponseResult result) {
                mSwipeRefreshLayout.setRefreshing(false);
                SDInfoPacketR packet = result.convertData(new TypeToken<SDInfoPacketR>(){}.getType());
                // A reply that fails to convert leaves the memory text unchanged.
                if (packet != null) updateDiskValue(packet);
            }
        };
        // The request carries an empty SDInfoPacketR set up with init(false), as the read requests
        // in these files are.
        SDInfoPacketR packet = new SDInfoPacketR();
        packet.init(false);
        client.read(callback, packet);
    }

    //更新disk value
    public void updateDiskValue(SDInfoPacketR packet) {
        SDInfoPacketR.DataBean data = packet.getData();
        String total = getResources().getString(R.string.text_disk_total);
        String leaving = getResources().getString(R.string.text_disk_used);
        // With getTotal() giving 32 and getFree() giving 20, the text is the total label, 32, two
        // spaces, the second label, then 20; the second label is followed by getFree().
        dInfoTvMemory.setText(total + data.getTotal() + "  " + leaving + data.getFree());
    }

    //恢复出厂设置
    private void factoryReset() {
        // Only the positive button goes on to onRevalueClick and sends the reset.
        ZAlertDialog.make(this)
                .setMessage(R.string.dialog_factory_reset)
                .setPositiveButton(R.string.yes, this::onRevalueClick)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void onRevalueClick() {
        FactoryResetPacketW packet = new FactoryResetPacketW();
        // Any reply counts as success; its content is not read.
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String errMsg) {
                toast(false);
            }
            @Override
            public void onResponse(ZResponseResult result) {
                toast(true);
            }
        };
        client.write(callback,packet);
    }

    //格式化SD卡
    private void formatClick() {
        // A new Dialog is built on each tap and replaces the dialog field, so the format callbacks
        // close the latest one.
        dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.layout_factory_reset_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉头部
        dialog.setContentView(v); //自定义布局
        Button btnCancel=v.findViewById(R.id.btn_cancel);
        Button btnYes = v.findViewById(R.id.btn_yes);
        title = v.findViewById(R.id.tv_title);
        title.setText(R.string.dialog_factory_format);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open while formatting; the flag turns further Yes taps into
                // no-ops until a callback resets it.
                if(!isFormat) {
                    isFormat = true;
                    title.setText(R.string.dialog_factory_formatting);
                    format();
                }
            }
        });
        dialog.show();
    }

    public void format() {
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String errMsg) {
                // On failure the dialog closes, a failure toast shows and the flag clears so a new
                // dialog can format again.
                if(dialog != null) dialog.dismiss();
                toast(false);
                isFormat = false;
            }
            @Override
            public void onResponse(ZResponseResult result) {
                // formatOK closes the dialog; the memory text keeps its old values until the disk
                // info is read again.
                formatOK();
                isFormat = false;
            }
        };
        SDFormaPacketW packet = new SDFormaPacketW();
        packet.init(true);
        //格式化耗时较长，使用较长的超时时间
        client.writeExtended(30, callback, packet);
    }

    public void formatOK() {
        if(dialog != null) dialog.dismiss();
        Toast.makeText(this, R.string.dialog_factory_format_ok, Toast.LENGTH_SHORT).show();
    }

    /**
     * true shows the success message, false the communication-failure message.
     */
    public void toast(boolean result ) {
        //提示结果弹框
        if(result) {
            Toast.makeText(this, R.string.main_setting_succeed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.main_communication_failure, Toast.LENGTH_SHORT).show();
        }

    }

    //录像中不能修改设定值，提示是否关闭录像
    private void isCloseFilm() {
        //如果不合法 再次点击的时候结束函数
        if(!isEnabledClick) return;
        // Only the positive button sends the stop request through closeVideo.
        ZAlertDialog.make(this)
                .setMessage(R.string.main_close_film_hint)
                .setPositiveButton(R.string.yes, this::closeVideo)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    //关闭录像
    private void closeVideo() {
        ZCallback callback = new ZCallback() {
            @Override
            public void onFailure(String errMsg) {
                isEnabledClick = true;
            }

            @Override
            public void onResponse(ZResponseResult result) {
                VideoPacketW packet = result.convertData(new TypeToken<VideoPacketW>(){}.getType());
                // The reply's control value becomes the DyDevice recording state that the click
                // gate checks on the next tap.
                if(packet != null) {
                    //录像状态
                    ((AppContext) getApplication()).getDyDevice().setIsRecording(packet.getData().getControl());
                }
                isEnabledClick = true;
            }
        };
        VideoPacketW packet = new VideoPacketW();
        // The control value "n" is what this method sends to end recording.
        packet.getData().setControl("n");
        ZScoketClient.getInstance().write(callback, packet);
        // Set after the write is handed to the client; both callback paths set it back to true.
        isEnabledClick = false;
    }

    private void updateUi() {

    }
}
