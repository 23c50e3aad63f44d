/*
 * Shows the settings tab: device rows that need a connected device and general rows for about,
 * help and language. onCreateView inflates fragment_set, binds the rows and hides some of them for
 * the NTK protocol. The block of connection-only items (setItemView) is shown or hidden from three
 * places: deviceModelView in onStart and onHiddenChanged, updateConnectUI, and a broadcast
 * receiver for DEVICE_CONNECTION_STATUS. The receiver is registered in onViewCreated and
 * unregistered in onDestroyView using the same stored context. Device-row clicks check the
 * application's connection first and show a toast when it is disconnected. Dialog helpers can end
 * the connection and, on older Android versions, remove the current Wi-Fi network.
 */
package com.lorrador.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.language.LanguageActivity;
import com.velraria.DeviceProtocol;
import com.velraria.connect.ConnectStatus;
import com.velraria.connect.LocalIntentString;
import com.lorrador.main.AppContext;
import com.lorrador.main.PreferencesUtils;
import com.lorrador.ui.base.BaseFragment;
import com.lorrador.ui.settings.SettingsDeviceInfoActivity;
import com.lorrador.ui.settings.SettingsDeviceSystemActivity;
import com.lorrador.ui.settings.SettingsPhotoActivity;
import com.lorrador.ui.settings.SettingsVideoActivity;
import com.renbeTra.ui.NSettingsActivity;
import com.szshanhai.lorrador.R;

public class HomeSettingsFragment extends BaseFragment {

    @BindView(R.id.set_video_maode_set)
    RelativeLayout setVideoMaodeSet;
    @BindView(R.id.set_photo_maode_set)
    RelativeLayout setPhotoMaodeSet;
    @BindView(R.id.set_device_set)
    RelativeLayout setDeviceSet;
    @BindView(R.id.set_device_info)
    RelativeLayout setDeviceInfo;
    @BindView(R.id.set_about_us)
    RelativeLayout setAboutUs;
    @BindView(R.id.set_help)
    RelativeLayout setHelp;
    @BindView(R.id.set_language)
    RelativeLayout setLnguage;
    @BindView(R.id.set_tv_update_hint)
    TextView setTvUpdateHint;
    /**
     * Not annotated, so it is looked up by hand in onCreateView. Every connection-driven
     * visibility change goes through this view.
     */
    private View setItemView;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Set in onViewCreated and used both to unregister the receiver and to reach the Wi-Fi
     * service. Registration and unregistration must use the same Context.
     */
    private Context mContext;

    public static HomeSettingsFragment newInstance() {
        return new HomeSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set, container, false);
        // Binding must come before any access to the annotated fields below, which are null until
        // then.
        unbinder = ButterKnife.bind(this, view);
        setItemView = view.findViewById(R.id.set_item_view);
        // The update hint is hidden every time the view is created.
        setTvUpdateHint.setVisibility(View.GONE);
        // On NTK devices the video, photo mode and system rows are hidden, and nothing in this
        // class shows them again.
        if (PreferencesUtils.getDeviceProtocol(getContext()) == DeviceProtocol.NTK) {
            setVideoMaodeSet.setVisibility(View.GONE);
            setPhotoMaodeSet.setVisibility(View.GONE);
            setDeviceInfo.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();
        // Registered once per view creation and paired with the unregister call in onDestroyView.
        // Without that pairing, a recreated view would register the receiver a second time.
        mContext.registerReceiver(mBroadcastReceiver, mIntentFilter());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the host's options menu.
        setHasOptionsMenu(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the annotated fields. setItemView is not managed by the unbinder and keeps its
        // reference.
        unbinder.unbind();
        // Must use the same mContext the receiver was registered with.
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

        // deviceModelView dereferences getActivity() without a check, so it is skipped while the
        // fragment is detached.
        if (getActivity() == null) return;
        deviceModelView(false);
    }

    @OnClick({R.id.set_video_maode_set, R.id.set_photo_maode_set, R.id.set_device_set,
            R.id.set_device_info})
    public void onSetViewClicked(View view) {
        if (getActivity() == null) return;
        // When the device is disconnected, no screen opens: the user only sees a toast.
        if (((AppContext) getActivity().getApplication()).isDisconnect()) {
            Toast.makeText(getContext(), R.string.main_click_add, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.set_video_maode_set:
                // Video settings also require a non-null device, which startVideoSettingsActivity
                // checks.
                startVideoSettingsActivity();
                break;
            case R.id.set_photo_maode_set:
                startActivity(new Intent(getActivity(), SettingsPhotoActivity.class));
                break;
            case R.id.set_device_set:
                // The target screen depends on the stored device protocol.
                startSettingsActivity();
                break;
            case R.id.set_device_info:
                startActivity(new Intent(getActivity(), SettingsDeviceSystemActivity.class));
                break;
        }
    }

    @OnClick({R.id.set_about_us, R.id.set_help, R.id.set_language})
    public void onViewClicked(View view) {
        // These rows open without any connection check, unlike the rows in onSetViewClicked.
        switch (view.getId()) {
            case R.id.set_about_us:
                startActivity(new Intent(getActivity(), VersionActivity.class));
                break;
            case R.id.set_help:
                startActivity(new Intent(getActivity(), ConnectHelpActivity.class));
                break;
            case R.id.set_language:
                changeLanguage();
                break;
        }
    }

    @Override
    public void updateConnectUI(boolean isConnected) {
        // Called through BaseFragment with the current connection state and mapped directly onto
        // the item block's visibility.
        itemViewVisibility(isConnected);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transactions do not call onStart, so the rows are refreshed here each time
        // the fragment becomes visible again.
        if (!hidden && getActivity() != null) {
            deviceModelView(false);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Only the connection-status action is accepted, and onReceive checks it again.
     */
    private IntentFilter mIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocalIntentString.DEVICE_CONNECTION_STATUS);

        return intentFilter;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LocalIntentString.DEVICE_CONNECTION_STATUS.equals(action)) {
                // Any value other than DISCONNECT shows the items. A missing extra gives null,
                // which is not DISCONNECT, so the items become visible.
                ConnectStatus status = (ConnectStatus) intent.getSerializableExtra("connect_status");
                itemViewVisibility(status != ConnectStatus.DISCONNECT);
            }
        }
    };

    /**
     * 根据连接状态刷新设置项。
     */
    private void deviceModelView(boolean error) {
        // Callers make sure getActivity() is non-null before calling this.
        AppContext app = (AppContext) getActivity().getApplication();
        // With no device object, the method returns and the current visibility stays as it is.
        if (app.getDyDevice() == null) return;

        if (app.isConnected()) {
            // Connected: the item block is shown before the protocol-specific row is hidden again.
            itemViewVisibility(true);
            // The photo row stays hidden on NTK only, as onCreateView set it. The video row keeps
            // the visibility set in onCreateView.
            if (PreferencesUtils.getDeviceProtocol(getContext()) == DeviceProtocol.NTK)
                setPhotoMaodeSet.setVisibility(View.GONE);
        } else {
            itemViewVisibility(false);
        }
    }

    /**
     * 开启设置页面。
     */
    private void startVideoSettingsActivity() {
        // Without a device object the click does nothing.
        if (((AppContext) getActivity().getApplication()).getDyDevice() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SettingsVideoActivity.class);
        startActivity(intent);
    }

    private void startSettingsActivity() {
        Intent intent;
        // For NTK devices the device-set row opens NSettingsActivity; for every other protocol it
        // opens SettingsDeviceInfoActivity.
        if (PreferencesUtils.getDeviceProtocol(getContext()) == DeviceProtocol.NTK)
            intent = new Intent(getActivity(), NSettingsActivity.class);
        else
            intent = new Intent(getActivity(), SettingsDeviceInfoActivity.class);
        startActivity(intent);
    }

    /**
     * 设置 item view visibility.
     *
     * @param isVisible Is visible to user.
     */
    private void itemViewVisibility(boolean isVisible) {
        if (isVisible) {
            setItemView.setVisibility(View.VISIBLE);
        } else {
            setItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the language screen; no connection is needed.
     */
    private void changeLanguage() {
        Intent intent = new Intent(getActivity(), LanguageActivity.class);
        startActivity(intent);
    }

    private void exit() {
        if (getActivity() == null) return;
        // Builds a confirm dialog from the shared confirm layout, with the title set to the exit
        // text.
        final Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_confirm_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        tvTitle.setText(R.string.main_exit);
        Button btnYes = view.findViewById(R.id.btn_yes);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Wi-Fi network is removed only while connected, but the activity finishes
                // whether or not it is connected.
                if (getActivity() != null && ((AppContext) getActivity().getApplication()).isConnected()) {
                    removeNet();
                }
                getActivity().finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void disconnect() {
        FragmentActivity activity = getActivity();
        // With no activity to host a dialog, the connection is closed at once without asking the
        // user.
        if (activity == null) {
            closeConnect();
            return;
        }
        final Dialog dialog = new Dialog(activity);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_confirm_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        tvTitle.setText(R.string.main_disconnect_device);
        Button btnYes = view.findViewById(R.id.btn_yes);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the connection before the dialog is dismissed.
                closeConnect();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void closeConnect() {
        // All three steps are skipped when the fragment is detached, so a call from disconnect
        // with no activity changes nothing.
        if (getActivity() != null) {
            ((AppContext) getActivity().getApplication()).disconnect();
            itemViewVisibility(false);
            removeNet();
        }
    }

    private void removeNet() {
        // From Android 6.0 (M) on, apps may only change Wi-Fi networks they created, so on those
        // versions the method returns without doing anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            // getNetworkId gives -1 when Wi-Fi is not connected. In that case removeNetwork fails
            // and the fallback below is tried with -1.
            int networkId = wifiManager.getConnectionInfo().getNetworkId();
            boolean isRemoved = wifiManager.removeNetwork(networkId);
            // If the network cannot be removed, it is disabled instead, so the device at least
            // stops joining it.
            if (!isRemoved) {
                wifiManager.disableNetwork(networkId);
            }
        }
    }
}
