/*
 * Shows the installed app version and the stored firmware version, and runs two update flows. The
 * app flow fetches the server version list, saves it, and opens a browser on the download link
 * when the server app is newer. The firmware flow has two branches. With a connected device it
 * offers to upload an already downloaded file. Without one it fetches the list, records the server
 * firmware for the stored device name, downloads the file if needed and then opens
 * ConnectStepActivity; the result of that screen starts the upload to the device IP. A successful
 * upload sends a restart packet, clears firmware info and drops the Wi-Fi connection.
 */
package com.lorrador.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.utils.VersionUtil;
import com.velraria.DyDevice;
import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.lorrador.main.PreferencesUtils;
import com.lorrador.ui.base.BroadcastBaseActivity;
import com.szshanhai.lorrador.R;
import com.update.DownloadUtil;
import com.update.OkHttpUtil;
import com.update.VersionUtils;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.ShutdownPacketW;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateActivity extends BroadcastBaseActivity {

    private static final String TAG = "UpdateActivity";
    @BindView(R.id.app_ver)
    TextView tvAppVer;
    @BindView(R.id.firmware_ver)
    TextView tvFirmwareVer;
    @BindView(R.id.tv_load)
    TextView tvLoad;

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    @BindView(R.id.app_version_hint)
    ImageView appVersionHint;
    @BindView(R.id.device_version_hint)
    ImageView deviceVersionHint;

    @BindView(R.id.check_device_update)
    RelativeLayout checkDeviceUpdate;

    /**
     * Holds this activity so the anonymous callbacks below can pass it where a Context is needed,
     * since `this` inside them is the inner object.
     */
    private Context context;
    /**
     * Set by updateAppClick before the request is sent, and read by appVer when the response
     * arrives.
     */
    private String localAppVer;

    /**
     * Filled from AppContext in updateClick and onActivityResult; update() reads its IP, so it
     * relies on updateClick having found a non-null device.
     */
    protected DyDevice device;

    /**
     * Request code shared by both launches of ConnectStepActivity and matched in onActivityResult.
     */
    public static int UPDATE_FIRMWARE = 99;
    private ZScoketClient client;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_layout);
        // Binding must follow setContentView because it looks the views up in the inflated layout.
        // A required view that is missing makes the lookup throw.
        ButterKnife.bind(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.text_update);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        context = this;
        initView();
        initModel();
    }


    private void initView() {
        String appVer = VersionUtil.getAppVersion(this);
        tvAppVer.setText(appVer);

        String firmwareVer = PreferencesUtils.getFirmwareVer(this);
        tvFirmwareVer.setText(firmwareVer);

        // Upload failure only shows an error line; success goes on to the device restart. Both hop
        // to the UI thread because views may only be touched there.
        uploadListener = new VersionUtils.OnUploadListener() {
            @Override
            public void onFailure() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        tvLoad.setText(R.string.about_upload_file_error);
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRebootClick();
                    }
                });
            }
        };


        // Progress shows the bar and its value; success hides the bar and opens
        // ConnectStepActivity for a result, whose handler starts the upload; failure hides the bar
        // and shows an error line.
        downloadListener = new DownloadUtil.OnDownloadListener() {
            /**
             * 下载成功
             */
            @Override
            public void onDownloadSuccess() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        tvLoad.setText("");
                        pbProgress.setVisibility(View.GONE);

                        Intent intent = new Intent(context, ConnectStepActivity.class);
                        startActivityForResult(intent, UPDATE_FIRMWARE);
                    }
                });


            }

            /**
             * @param progress 下载进度
             */
            @Override
            public void onDownloading(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvLoad.setText(R.string.about_downloading_file);

                        pbProgress.setVisibility(View.VISIBLE);
                        pbProgress.setProgress(progress);
                    }
                });

            }

            /**
             * 下载失败
             */
            @Override
            public void onDownloadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvLoad.setText(R.string.about_downloading_file_error);
                        pbProgress.setVisibility(View.GONE);
                    }
                });
            }
        };

        showNewVersionHints();
    }

    // The dots compare with the server versions that the last check saved.
    private void showNewVersionHints() {
        // Each dot is set to either VISIBLE or GONE on every call, so a refresh after a newer
        // version list is saved also clears a dot that no longer applies.
        if (VersionUtil.isNewAppVersion(this, VersionUtil.getAppVersion(this))) {
            appVersionHint.setVisibility(View.VISIBLE);
        } else {
            appVersionHint.setVisibility(View.GONE);
        }

        if (VersionUtil.isNewFirmwareVersion(this, PreferencesUtils.getFirmwareVer(this))) {
            deviceVersionHint.setVisibility(View.VISIBLE);
        } else {
            deviceVersionHint.setVisibility(View.GONE);
        }

    }

    /**
     * Assigned in initView and later handed to each VersionUtils upload, from onActivityResult and
     * from update().
     */
    public VersionUtils.OnUploadListener uploadListener;

    /**
     * Assigned in initView and passed to VersionUtils.updateFirmware from the firmware dialog.
     */
    public DownloadUtil.OnDownloadListener downloadListener;

    @OnClick({R.id.check_app_update, R.id.check_device_update})
    public void onViewClicked(View view) {
        // Any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.check_device_update:
                updateClick();
                break;

            case R.id.check_app_update:
                updateAppClick();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The upload starts on any result code, provided AppContext now holds a device; with no
        // device the result is ignored.
        if (requestCode == UPDATE_FIRMWARE) {

            device = ((AppContext) getApplication()).getDyDevice();
            if (device != null) {
                VersionUtils versionUtils = new VersionUtils();
                versionUtils.setOnUploadListener(uploadListener);
                // The upload is started against the device IP, with uploadListener set beforehand
                // so it can report back.
                versionUtils.bulid(this, device.getIp());

                tvLoad.setText(R.string.about_update_text);
            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        // In OkHttp, newBuilder().build() shares the dispatcher with the singleton client.
        // cancelAll therefore stops every call running or queued on that dispatcher, not only the
        // calls this screen started.
        OkHttpClient mOkHttpClient = OkHttpUtil.getInstance().newBuilder().build();
        // 取消所有请求
        mOkHttpClient.dispatcher().cancelAll();

        super.onDestroy();
    }


    @Override
    protected void closeConnect() {
        Toast.makeText(this, R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
    }

    private void initModel() {
        // Only the device-update row is hidden for other models; the app-update row stays.
        if (!CommonVar.isDYDevice(PreferencesUtils.getDeviceModel(this))) {
            checkDeviceUpdate.setVisibility(View.GONE);
        }


    }


    /**
     * 获取版本号
     */
    public String getAppVersion() {
        // Reads versionName from PackageManager. If the package is not found, it returns a
        // localized placeholder string instead of null.
        PackageManager packageManager = getPackageManager();
        String versionName;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = getString(R.string.can_not_find_version_name);
        }
        return versionName;
    }

    public void updateAppClick() {

        localAppVer = VersionUtils.getAppVersion(this);
        // A null local version means no request is sent and the click has no effect.
        if (localAppVer == null) return;

        String url = CommonVar.SERVER_URL + CommonVar.VER_INFO;
        VersionUtils.getUpdateInfo(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(context, R.string.connect_net_fail, Toast.LENGTH_SHORT).show();
                    }
                });
                //获取数据失败！
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                ResponseBody responseBody = response.body();
                // A response without a body is dropped silently, so the user sees neither a toast
                // nor a hint.
                if (responseBody == null) return;

                // The body is read on OkHttp's callback thread because string() does blocking I/O.
                // It can be consumed only once, so the text is kept in ret for the UI-thread task.
                String ret = responseBody.string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the handling when the screen is already closing, so no toast or
                        // dialog is raised for a departing activity.
                        if (!isFinishing()) {
                            appVer(ret);
                        }
                    }
                });
            }
        });
    }

    /**
     * With a device connected, nothing happens unless isNewestFirmware returns true. Then an empty
     * stored file name gives a toast, a downloaded file leads to the upload dialog, and otherwise
     * a hint to download is shown. With no device, a stored firmware version is required before
     * the server list is fetched and passed to firmwareVer.
     */
    public void updateClick() {

        //1、获取设备
        device = ((AppContext) getApplication()).getDyDevice();
        if (device != null) {

            if (VersionUtils.isNewestFirmware(this)) {//判断是否最新版本
                String fileName = PreferencesUtils.getFirmwareFileName(this);
                if (fileName.isEmpty()) {
                    Toast.makeText(this, R.string.update_not_new_ver, Toast.LENGTH_SHORT).show();
                } else if (VersionUtils.checkIsDownload(this, fileName)) {//判断文件是否已下载
                    update();
                } else {
                    tvLoad.setText(R.string.about_new_versoin_download);
                }
            }

        } else {
            String firmwareVer = PreferencesUtils.getFirmwareVer(this);
            if (firmwareVer.isEmpty()) {
                Toast.makeText(this, R.string.please_connect_device, Toast.LENGTH_SHORT).show();
                return;
            }
            String url = CommonVar.SERVER_URL + CommonVar.VER_INFO;
            VersionUtils.getUpdateInfo(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(context, R.string.connect_net_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                    //获取数据失败！
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    ResponseBody responseBody = response.body();
                    if (responseBody == null) return;

                    String ret = responseBody.string();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Same closing-activity guard as in the app check.
                            if (!isFinishing()) {
                                firmwareVer(ret);
                            }
                        }
                    });
                }
            });

        }
    }


    public void appVer(String ret) {
        // The raw list is saved first, so the version dots reflect this response even when no app
        // entry is found below.
        VersionUtil.SaveServerVerInfo(this, ret);
        showNewVersionHints();

        VersionUtils.Version version = VersionUtils.getNewestAppVer(ret);
        if (version == null) return;

        // Compares the server app version with localAppVer, the value captured when the button was
        // tapped.
        if (VersionUtil.isNewAppVersion(version.getApp(), localAppVer)) {
            // The URL is the server base followed directly by the entry's file name with no
            // separator added, so any slash between them must come from one of the two parts.
            String url = CommonVar.SERVER_URL + version.getAppName();
            openBrowserUpdate(url);

        } else {
            Toast.makeText(this, R.string.update_app_not_new_ver, Toast.LENGTH_SHORT).show();
        }

    }

    private void openBrowserUpdate(String url) {
        Intent intent = new Intent();
        // The action string is the value of Intent.ACTION_VIEW. startActivity throws
        // ActivityNotFoundException if no installed app handles the URI.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);

    }

    public void firmwareVer(String ret) {
        VersionUtil.SaveServerVerInfo(this, ret);
        showNewVersionHints();
        String deviceName = PreferencesUtils.getFirmwareName(this);
        String firmwareVer = PreferencesUtils.getFirmwareVer(this);
        // Both the stored device name and the stored firmware version must be non-empty; otherwise
        // the toast about missing device info is shown.
        if (!deviceName.isEmpty() && !firmwareVer.isEmpty()) {

            VersionUtils.Version version = VersionUtils.getServerFirmwareVer(deviceName, ret);

            if (version == null) {
                // The name and the raw response are logged so a failed lookup can be matched
                // against what the server sent.
                Log.i(TAG, "deviceName: " + deviceName);
                Log.i(TAG, "ret: " + ret);
                Toast.makeText(this, R.string.update_could_not_find_update_information, Toast.LENGTH_SHORT).show();
                return;
            }

            // The server version and file name are stored before the comparison, so they are kept
            // even when no update is offered.
            PreferencesUtils.putNetFirmwareVer(this, version.getFirmwareVer());
            PreferencesUtils.putNetFirmwareFileName(this, version.getFirmwareFileName());

            // The check is string inequality, not ordering. A stored "1.2" against a server "1.1"
            // still offers the update.
            if (!version.getFirmwareVer().equals(firmwareVer)) {


                new AlertDialog.Builder(this)
                        .setTitle(R.string.about_update)
                        .setMessage(R.string.about_updated_content)
                        .setPositiveButton(R.string.about_enter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //判断固件文件是否已下载

                                if (VersionUtils.checkIsDownload(UpdateActivity.this, version.getFirmwareFileName())) {

                                    Intent intent = new Intent(UpdateActivity.this, ConnectStepActivity.class);
                                    startActivityForResult(intent, UPDATE_FIRMWARE);
                                } else {
                                    // After a successful download, downloadListener opens
                                    // ConnectStepActivity, the same screen the branch above opens
                                    // directly.
                                    VersionUtils.updateFirmware(context, version.getFirmwareFileName(), downloadListener);
                                }

                            }
                        })
                        .setNegativeButton(R.string.about_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).show();


            } else {
                Toast.makeText(this, R.string.update_not_new_ver, Toast.LENGTH_SHORT).show();

            }


        } else {
            Toast.makeText(this, R.string.update_not_device_info, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Asks before uploading a file that is already on the phone. Confirming starts the upload to
     * the device IP with uploadListener and shows the updating text; cancelling does nothing.
     */
    public void update() {

        new AlertDialog.Builder(this)
                .setTitle(R.string.about_update)
                .setMessage(R.string.about_file_existing_is_update)
                .setPositiveButton(R.string.about_enter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VersionUtils versionUtils = new VersionUtils();
                        versionUtils.setOnUploadListener(uploadListener);
                        versionUtils.bulid(context, device.getIp());

                        tvLoad.setText(R.string.about_update_text);
                    }
                })
                .setNegativeButton(R.string.about_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }


    /**
     * Runs after a successful upload and sends the device a restart packet over the shared socket
     * client. On a reply, the firmware text and stored firmware info are cleared and the
     * connection is dropped; a failure is ignored.
     */
    public void onRebootClick() {

        client = ZScoketClient.getInstance();

        ZCallback callback = new ZCallback() {
            @Override
            public void onResponse(ZResponseResult result) {

                tvLoad.setText(R.string.about_update_again_connect);
                tvFirmwareVer.setText("");
                PreferencesUtils.clearFirmwareInfo(context);

                disconnect();
            }

            @Override
            public void onFailure(String msg) {

            }
        };

        ShutdownPacketW restartPacket = new ShutdownPacketW();
        restartPacket.init(true);
        // The control value is set on the packet data after init(true) and before the write.
        restartPacket.getData().setControl(2);

        client.write(callback, restartPacket);

    }

    public void disconnect() {

        AppContext context = (AppContext) getApplication();

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Without a WifiManager the method returns before AppContext.disconnect, so the app-level
        // connection stays open too.
        if (wifiManager == null) return;
        // getNetworkId returns -1 when no network is connected, in which case removeNetwork has
        // nothing to remove.
        int wifiId = wifiManager.getConnectionInfo().getNetworkId();
        wifiManager.removeNetwork(wifiId);

        context.disconnect();
    }

}
