/*
 * Shows the device album screen, which switches between a connect prompt and a pair of photo and
 * video tiles according to the device connection state. onCreateView binds the views through
 * ButterKnife, reads the screen width, sizes both tiles and builds the loading dialog.
 * onViewCreated then registers a receiver for connection-status broadcasts, and onDestroyView
 * unregisters it after unbinding. onStart (when the application reports a connection) and each
 * status broadcast feed updateConnectUI. Tapping a tile checks storage permission and opens a file
 * list activity chosen by the device protocol saved in preferences.
 */
package com.lorrador.ui.albums;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.dialog.LoadingDialog;
import com.common.permission.PermissionUtils;
import com.velraria.DeviceProtocol;
import com.velraria.connect.ConnectStatus;
import com.velraria.connect.LocalIntentString;
import com.lorrador.main.AppContext;
import com.lorrador.main.PreferencesUtils;
import com.lorrador.ui.ConnectStepActivity;
import com.lorrador.ui.albums.device.DevicePhotoFilesActivity;
import com.lorrador.ui.albums.device.DeviceVideoFilesActivity;
import com.lorrador.ui.base.BaseFragment;
import com.renbeTra.ui.NDevicePhotoFilesActivity;
import com.renbeTra.ui.NDeviceVideoFilesActivity;
import com.szshanhai.lorrador.R;

/**
 * 设备相册界面
 *
 */

public class FragmentDevice extends BaseFragment {

    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, after which
     * the bound view fields are null.
     */
    Unbinder unbinder;
    /**
     * viewConnect and viewFile are never shown together: updateConnectUI always makes one visible
     * and the other gone.
     */
    @BindView(R.id.main_include_connect)
    View viewConnect;
    @BindView(R.id.main_include_file)
    View viewFile;
    @BindView(R.id.layout_iv_main_photo)
    ImageView mainPhoto;
    @BindView(R.id.layout_iv_main_video)
    RelativeLayout mainVideo;

    //设备连接中
    private boolean isConnecting;
    //设备平台连接中
    private boolean isConnectWifi;
    //wifi的ssid和password
    private String ssid;
    private String password;
    /**
     * Built once in initDialog; mDialog shows or dismisses it, and cancelling it sets
     * isConnectWifi to true.
     */
    private Dialog loadingDialog;
    /**
     * Captured in onCreateView and used for both registerReceiver and unregisterReceiver, so the
     * same Context handles both calls.
     */
    private Context mContext;

    //手机屏幕宽高
    private int phoneWidth;
    private int phoneHeight;
    @BindView(R.id.layout_iv_main_video_image)
    ImageView mainImageVideo;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root the layout's root layout_* attributes are not applied against the
        // container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_photo_device, null);
        unbinder = ButterKnife.bind(this, view);
        mContext = getContext();
        // getPhoneSize must run before setMianViewSize, because the sizing reads phoneWidth;
        // called earlier, phoneWidth is still 0 and both tiles would get zero width and height.
        getPhoneSize();
        setMianViewSize(mainImageVideo);
        setMianViewSize(mainPhoto);

        initDialog();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The receiver lives only while the view exists, from here until onDestroyView, so status
        // broadcasts only reach updateConnectUI while the bound views are set.
        mContext.registerReceiver(mBroadcastReceiver, mIntentFilter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistered right after unbind on the same thread, so no broadcast is handled between
        // the views being nulled and the receiver being removed.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onStart() {
        // When the fragment is detached, getActivity() is null and neither the UI nor the two
        // flags are touched.
        if (getActivity() != null) {
            // The cast throws ClassCastException unless the app's Application object is an
            // AppContext.
            if (((AppContext) getActivity().getApplication()).isConnected()) {
                updateConnectUI(false);
            }

            isConnectWifi = true;
            isConnecting = false;
        }
        super.onStart();
    }

    private void initDialog() {
        // Uses the connecting message; the title feature is removed so only the loading content
        // shows.
        loadingDialog = new LoadingDialog(mContext, R.style.CustomDimDialog, R.string.connect_connecting);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A cancelled dialog (for example by the back key) sets isConnectWifi to true, the same
        // value onStart sets.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                isConnectWifi = true;
            }
        });
    }

    /**
     * One handler for three views, wired by the binding class and dispatched on the clicked view's
     * id. The connect button opens ConnectStepActivity with no permission check; the tiles go
     * through the storage check in their helpers.
     */
    @OnClick({R.id.layout_btn_connect, R.id.layout_iv_main_photo, R.id.layout_iv_main_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_btn_connect:
                startActivity(new Intent(getContext(), ConnectStepActivity.class));
                break;
            case R.id.layout_iv_main_photo:
                startDevicePhotoFilesActivity();
                break;
            case R.id.layout_iv_main_video:
                startDeviceFilesActivity();
                break;
        }
    }

    private void startDeviceFilesActivity() {
        // Without storage permission this returns without opening anything and, unlike the phone
        // album screen, shows no toast.
        if (!PermissionUtils.writeStorage(getContext(), getActivity())) {
            return;
        }

        Intent intent = null;
        // NTK selects the N-prefixed video list; every other protocol value opens
        // DeviceVideoFilesActivity.
        if (PreferencesUtils.getDeviceProtocol(getContext()) == DeviceProtocol.NTK) {
            intent = new Intent(getContext(), NDeviceVideoFilesActivity.class);
        } else {
            intent = new Intent(getContext(), DeviceVideoFilesActivity.class);
        }
        startActivity(intent);
    }

    private void startDevicePhotoFilesActivity() {
        if (!PermissionUtils.writeStorage(getContext(), getActivity())) {
            return;
        }

        Intent intent;
        // Same protocol switch as for videos, choosing between the two photo list activities.
        if (PreferencesUtils.getDeviceProtocol(getContext()) == DeviceProtocol.NTK) {
            intent = new Intent(getContext(), NDevicePhotoFilesActivity.class);
        } else {
            intent = new Intent(getContext(), DevicePhotoFilesActivity.class);
        }
        startActivity(intent);
    }

    /**
     * true shows the loading dialog, false dismisses it.
     */
    private void mDialog(boolean isShow) {
        if (isShow)
            loadingDialog.show();
        else
            loadingDialog.dismiss();
    }

    //-------------------------广播接收器设置--------------------------------------------------------
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than DEVICE_CONNECTION_STATUS is ignored, matching the single
            // action in mIntentFilter.
            final String action = intent.getAction();
            if (LocalIntentString.DEVICE_CONNECTION_STATUS.equals(action)) {
                // If the connect_status extra is missing the cast yields null, which is not
                // DISCONNECT, so connectStatus takes the else branch and shows the file view.
                final ConnectStatus status = (ConnectStatus) intent.getSerializableExtra("connect_status");
                connectStatus(status);
            }
        }
    };

    private IntentFilter mIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocalIntentString.DEVICE_CONNECTION_STATUS);
        return intentFilter;
    }

    //设备连接状态
    private void connectStatus(@NonNull ConnectStatus status) {
        //连接状态
        if (status == ConnectStatus.DISCONNECT) {
            //断开连接
            updateConnectUI(false);
            // Only DISCONNECT shows the prompt and this toast; every other status, in-progress
            // ones included, shows the file tiles.
            Toast.makeText(getContext(), R.string.main_device_disconnect, Toast.LENGTH_SHORT).show();
        } else {
            //正在连接中, 连接成功状态也在这
            updateConnectUI(true);
        }
    }

    /**
     * 连接或断开连接时更新连接ui状态
     */
    @Override
    public void updateConnectUI(boolean isShowFile) {
        // Overrides the BaseFragment method; true shows the file tiles and hides the connect
        // prompt, false does the reverse.
        if (isShowFile) {
            viewConnect.setVisibility(View.GONE);
            viewFile.setVisibility(View.VISIBLE);
        } else {
            viewConnect.setVisibility(View.VISIBLE);
            viewFile.setVisibility(View.GONE);
        }
    }


    /**
     * 获取手机分辨率
     */
    private void getPhoneSize() {
        // Reads the current resource display metrics, so the width follows the orientation at the
        // moment the view is created.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        phoneWidth = dm.widthPixels;
        phoneHeight = dm.heightPixels;
    }

    private void setMianViewSize(@NonNull View view) {
        // Full screen width and 5/13 of it in height. Example: on a 1080-pixel-wide screen, 1080 /
        // 13 = 83.08, times 5 = 415.38, truncated to 415.
        int height = (int) ((phoneWidth / 13f) * 5f);
        // The view must already carry layout params from inflation; null params would throw on the
        // next line.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = phoneWidth;
        view.setLayoutParams(layoutParams);
    }
}
