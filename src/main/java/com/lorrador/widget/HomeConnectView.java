/*
 * Builds the home screen's album panel, where four text entries open gallery screens for videos
 * and photos stored either on the connected device or on the phone. Every tap goes through
 * openFileActivity, which first asks PermissionUtils for storage access using the Activity given
 * by setActivity, then dispatches on the tapped view's ID. The device entries pick between two
 * activity families depending on DyDevice.deviceModel. isConnected shows or hides the device
 * entries, and every launch uses the Context passed to the constructor.
 */
package com.lorrador.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.permission.PermissionUtils;
import com.velraria.DeviceProtocol;
import com.velraria.DyDevice;
import com.lorrador.ui.albums.device.DevicePhotoFilesActivity;
import com.lorrador.ui.albums.device.DeviceVideoFilesActivity;
import com.lorrador.ui.albums.phone.NativePhotoGridActivity;
import com.lorrador.ui.albums.phone.NativeVideoGridActivity;
import com.renbeTra.ui.NDevicePhotoFilesActivity;
import com.renbeTra.ui.NDeviceVideoFilesActivity;
import com.szshanhai.lorrador.R;

public class HomeConnectView extends LinearLayout {

    private Context context;
    /**
     * Set only through setActivity; it is passed to the permission check along with context.
     */
    private Activity activity;
    private RelativeLayout lAlbumBox;
    private LinearLayout lAlbumDeviceBox;
    private TextView tvDeviceVideo, tvDevicePhoto, tvPhoneVideo, tvPhonePhoto;

    public HomeConnectView(Context context) {
        this(context, null);
    }

    public HomeConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeConnectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        View.inflate(context, R.layout.layout_home_connect_view, this);
        lAlbumBox = findViewById(R.id.layout_album_box);
        lAlbumDeviceBox = findViewById(R.id.layout_album_box_device);

        tvDeviceVideo = findViewById(R.id.tv_device_video);
        tvDevicePhoto = findViewById(R.id.tv_device_photo);

        tvPhoneVideo = findViewById(R.id.tv_phone_video);
        tvPhonePhoto = findViewById(R.id.tv_phone_photo);

        // All four entries share one handler, which tells them apart by view ID.
        tvDeviceVideo.setOnClickListener(view -> openFileActivity(view));
        tvDevicePhoto.setOnClickListener(view -> openFileActivity(view));
        tvPhoneVideo.setOnClickListener(view -> openFileActivity(view));
        tvPhonePhoto.setOnClickListener(view -> openFileActivity(view));
    }

    /**
     * Hides with GONE, so the device row takes no space in the layout while disconnected.
     */
    public void isConnected(boolean isConnect) {
        if(isConnect) {
            lAlbumDeviceBox.setVisibility(VISIBLE);
        } else {
            lAlbumDeviceBox.setVisibility(GONE);
        }
    }

    private void openFileActivity(View view) {
        // When the check returns false the user sees a toast and no screen opens.
        if( !PermissionUtils.writeStorage(context, activity) ) {
            Toast.makeText(context, R.string.main_toast_need_storage_permission, Toast.LENGTH_SHORT).show();
            return;
        }
        // IDs not listed here fall through with no action; only the four entries wired in initView
        // reach this method.
        switch (view.getId()) {
            case R.id.tv_device_video:
                startDeviceVideoFilesActivity();
                break;
            case R.id.tv_device_photo:
                startDevicePhotoFilesActivity();
                break;
            case R.id.tv_phone_video:
                startActivity(new Intent(context, NativeVideoGridActivity.class));
                break;
            case R.id.tv_phone_photo:
                Intent intent = new Intent(context, NativePhotoGridActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void startDeviceVideoFilesActivity() {
        Intent mIntent;
        // Devices reporting the NTK protocol get the activities from the com.renbeTra.ui package;
        // any other model gets the lorrador album activity.
        if(DyDevice.deviceModel == DeviceProtocol.NTK) {
            mIntent = new Intent(getContext(), NDeviceVideoFilesActivity.class);
        } else {
            mIntent = new Intent(getContext(), DeviceVideoFilesActivity.class);
        }
        startActivity(mIntent);
    }
    private void startDevicePhotoFilesActivity() {
        Intent mIntent;
        if(DyDevice.deviceModel == DeviceProtocol.NTK) {
            mIntent = new Intent(getContext(), NDevicePhotoFilesActivity.class);
        } else {
            mIntent = new Intent(getContext(), DevicePhotoFilesActivity.class);
        }
        startActivity(mIntent);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void startActivity(Intent intent) {
        // Launches through the constructor Context rather than through the Activity from
        // setActivity.
        this.context.startActivity(intent);
    }

}
