/*
 * Shows the device's live RTSP stream in a square preview under an action bar with a back arrow.
 * Around it are a battery level, a recording timer, capture buttons, and links to the full-screen
 * view and the device's file list. onCreate sizes the preview and wires the views before it checks
 * for a device, so these exist even when setup ends early, and with a device it asks ZScoketClient
 * once for the battery level. onResume requests device state and starts the stream, onPause stops
 * it, and onDestroy stops the capture controller and timer unless the app reports a disconnect.
 */
package com.lorrador.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.widget.BatteryView;
import com.velraria.connect.DeviceUtils;
import com.velraria.preview.DyVideoView;
import com.google.gson.reflect.TypeToken;
import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.lorrador.model.LiveDataModel;
import com.lorrador.ui.albums.device.DevicePhotoFilesActivity;
import com.lorrador.ui.base.PVBaseActivity;
import com.lorrador.widget.RedDotAnimation;
import com.lorrador.widget.mode.FilmGroupControl;
import com.lorrador.widget.mode.FilmGroupSimpleView;
import com.szshanhai.lorrador.R;

import day.zsocket.ZCallback;
import day.zsocket.ZResponseResult;

import dy.ZScoketClient;
import dy.packet.BatteryPakcetR;

public class LiveWindowVideo extends PVBaseActivity {
    /**
     * Stream view, assigned in initPreview before the device check, so it is never null in
     * onPause.
     */
    private DyVideoView videoView;
    /**
     * Filled by readBattery's reply and by the battery hook.
     */
    private BatteryView batteryView;
    private RedDotAnimation mVideoTimer;

    /**
     * Filled by LiveWindowVideo_ViewBinding during ButterKnife.bind; vblink must be bound before
     * initPreview resizes it.
     */
    @BindView(R.id.preview_film_mian_iv)
    ImageView wdFilmMianIv;
    @BindView(R.id.preview_film_sub_iv)
    ImageView wdFilmSubIv;
    @BindView(R.id.v_blink)
    View vblink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_dy_video);
        ButterKnife.bind(this);
        //初始化
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.label_preview);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        initPreview();
        initView();
        if (DeviceUtils.noDevice(this, device)) {
            return;
        }
        connectState = true;
        // The battery level is requested only once per creation; later values come through the
        // battery hook.
        readBattery();
    }

    private void initPreview() {
        videoView = findViewById(R.id.preview_view);
        // The preview height is set to the screen width to make it square: on a 1080-pixel-wide
        // screen the preview is 1080 pixels tall.
        int winW = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.height = winW;
        videoView.setLayoutParams(layoutParams);
        // The flash overlay gets the same LayoutParams instance, so it covers exactly the preview
        // area.
        vblink.setLayoutParams(layoutParams);
    }


    private void initView() {
        // The base-class field animation is pointed at the file-list link view.
        animation = findViewById(R.id.layou_wd_to_files);
        ImageButton button = findViewById(R.id.video_dy_full_screen);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity stays underneath. Its onPause stops the stream and onResume
                // restarts it on return.
                Intent intent = new Intent(LiveWindowVideo.this, LiveFullActivity.class);
                startActivity(intent);
            }
        });
        // The controller owns both capture buttons; photo presses go to the base class's takePhoto
        // and video presses to video.
        filmGroupControl = new FilmGroupSimpleView(this);
        filmGroupControl.addView(wdFilmMianIv, wdFilmSubIv);
        filmGroupControl.setFilmOnClickListener(new FilmGroupControl.FilmOnClickListener() {
            @Override
            public void photoOnclick() {
                takePhoto();
            }

            @Override
            public void videoOnclick() {
                video();
            }
        });
        batteryView = findViewById(R.id.battery_view);
        mVideoTimer = findViewById(R.id.video_timer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar back arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (((AppContext) getApplication()).isDisconnect()) {
            return;
        }
        // Device state is requested before the stream starts on every resume, including the return
        // from full screen.
        initFilmMode();
        videoView.path(CommonVar.RTSP);
        videoView.onStart();
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoView.onStop();
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (((AppContext) getApplication()).isDisconnect()) {
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // While the app reports a disconnect, the capture controller and timer are left as they
        // are.
        if (((AppContext) getApplication()).isDisconnect()) {
            return;
        }
        if (filmGroupControl != null) {
            filmGroupControl.stop();
        }
        if (mVideoTimer != null) {
            mVideoTimer.stop();
        }
    }

    @OnClick(R.id.layou_wd_to_files)
    public void onViewClicked(View view) {
        // Clicks on the file-list link do nothing while the app reports a disconnect.
        if (((AppContext) getApplication()).isDisconnect()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layou_wd_to_files:
                toFiles();
                break;
            default:
                break;
        }
    }

    @Override
    public void disconnect() {
        // Unlike the full-screen view, a disconnect here only closes this screen.
        finish();
    }

    private void initFilmMode() {
        readDeviceStat();
    }

    private void toFiles() {
        Intent fileIntent = new Intent(getApplicationContext(),
                DevicePhotoFilesActivity.class);
        startActivity(fileIntent);
    }

    public void readBattery() {
        ZCallback callback = new ZCallback() {
            @Override
            public void onResponse(ZResponseResult response) {
                // The anonymous TypeToken subclass captures BatteryPakcetR as the target type
                // passed to convertData.
                TypeToken<BatteryPakcetR> typeToken = new TypeToken<BatteryPakcetR>() {
                };
                final BatteryPakcetR pakcet = response.convertData(typeToken.getType());
                batteryView.setBattery(pakcet.getData().getValue());
            }

            @Override
            public void onFailure(String msg) {

            }
        };
        ZScoketClient request = ZScoketClient.getInstance();
        BatteryPakcetR pakcet = new BatteryPakcetR();
        pakcet.init(false);
        // The reply is handled by the callback above, which writes into batteryView.
        request.read(callback, pakcet);
    }

    @Override
    public void updateVideoStatUI() {
        // Takes the recording flag from the base-class device object rather than from a live data
        // packet.
        updateRecordUI(device.getIsRecording());
    }

    @Override
    protected void updateLiveUI(LiveDataModel baseModel) {
        // Mode 1 selects photo and mode 2 selects video; any other value leaves the mode alone,
        // but the recording state is still applied.
        if (baseModel.getMode() == 1) {
            //拍照
            filmGroupControl.setMode(FilmGroupControl.PHOTO);
        } else if (baseModel.getMode() == 2) {
            //录像
            filmGroupControl.setMode(FilmGroupControl.VIDEO);
        }
        updateRecordUI(baseModel.getIsRecord());
    }

    /**
     * true starts the timer and marks the controller as filming, false stops both.
     */
    private void updateRecordUI(boolean state) {
        if (state) {
            mVideoTimer.start();
            filmGroupControl.setIsFimling(true);
        } else {
            mVideoTimer.stop();
            filmGroupControl.setIsFimling(false);
        }
    }

    //电量
    @Override
    protected void battery(int state) {
        // Passes the level reported through the base class straight to the battery view.
        batteryView.setBattery(state);
    }


    @Override
    protected void onTakePhotos() {
        lightningAnimation();
    }

    @Override
    protected void showMark(String text) {
        Toast.makeText(LiveWindowVideo.this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The overlay fades in over 100 ms and back out over another 100 ms through the single REVERSE
     * repeat, then onAnimationEnd hides it.
     */
    private void lightningAnimation() {
        vblink.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
        vblink.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                vblink.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        alphaAnimation.start();
    }
}
