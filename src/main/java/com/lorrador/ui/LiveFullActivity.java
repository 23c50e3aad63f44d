/*
 * Shows the device's live RTSP stream full screen with photo and video capture buttons, and keeps
 * the screen on while it is visible. onCreate binds views through ButterKnife and wires the
 * capture buttons only when DeviceUtils.noDevice reports a device. onResume requests device state
 * and starts the stream from CommonVar.RTSP, and onPause stops it. The overridden base-class hooks
 * switch the capture mode, start or stop the recording timer, flash a white overlay after a photo
 * and show toasts. A disconnect sends the user back to MainActivity.
 */
package com.lorrador.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velraria.connect.DeviceUtils;
import com.velraria.preview.DyVideoView;
import com.lorrador.MainActivity;
import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.lorrador.model.LiveDataModel;
import com.lorrador.ui.base.PVBaseActivity;
import com.lorrador.widget.RedDotAnimation;
import com.lorrador.widget.mode.FilmGroupControl;
import com.lorrador.widget.mode.FilmGroupSimpleView;
import com.szshanhai.lorrador.R;

public class LiveFullActivity extends PVBaseActivity {
    /**
     * Stream view, assigned in initView; its path is set and playback restarted on each onResume.
     */
    private DyVideoView videoView;
    /**
     * Recording indicator, started and stopped only through updateRecordUI.
     */
    private RedDotAnimation mVideoTimer;

    /**
     * These fields are filled by LiveFullActivity_ViewBinding during ButterKnife.bind, so they
     * must not be private.
     */
    @BindView(R.id.full_iv_back)
    ImageView fullIvBack;
    @BindView(R.id.full_film_sub_iv)
    ImageView fullFilmSubIv;
    @BindView(R.id.full_film_main_iv)
    ImageView fullFilmMainIv;
    @BindView(R.id.v_blink)
    View vblink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When DeviceUtils.noDevice returns true, setup stops here: connectState stays unset and
        // initView/initShowView do not run.
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be inflated before ButterKnife.bind, because the binding looks up each
        // bound id in it and throws on a missing one.
        setContentView(R.layout.activity_dy_fullscreen_video);
        ButterKnife.bind(this);
        if (DeviceUtils.noDevice(this, device)) {
            return;
        }
        connectState = true;
        initView();
        initShowView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is started while the application reports a disconnect; the stream is set up
        // again on every resume.
        if (((AppContext) getApplication()).isDisconnect()) {
            return;
        }
        initFilmMode();
        videoView.path(CommonVar.RTSP);
        videoView.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stream is stopped on every pause and only restarted in onResume. Without a device
        // setup stopped before initView, so there is no view to stop.
        if (videoView != null) {
            videoView.onStop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    private void initView() {
        // The base-class field animation is pointed at the secondary capture button view.
        animation = findViewById(R.id.full_film_sub_iv);
        videoView = findViewById(R.id.video_dy_fullscreen_view);
        mVideoTimer = findViewById(R.id.full_video_timer);
        // The controller owns both capture buttons; its listener sends photo presses to the base
        // class's takePhoto and video presses to video.
        filmGroupControl = new FilmGroupSimpleView(this);
        filmGroupControl.addView(fullFilmMainIv, fullFilmSubIv);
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
    }

    private void initFilmMode() {
        readDeviceStat();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (((AppContext) getApplication()).isDisconnect()) {
            return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.full_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.full_iv_back:
                back();
                break;
            default:
                break;
        }
    }

    private void back() {
        finish();
    }

    @Override
    public void disconnect() {
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task, including
        // this one, so the user lands back on that instance.
        Intent intent = new Intent(LiveFullActivity.this, MainActivity.class);
        //Intent.FLAG_ACTIVITY_SINGLE_TOP模式对已位于堆栈顶端的Activity不会再次创建
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void updateVideoStatUI() {
        // Takes the recording flag from the base-class device object rather than from a live data
        // packet.
        updateRecordUI(device.getIsRecording());
    }

    @Override
    protected void updateLiveUI(LiveDataModel baseModel) {
        // Mode 1 selects photo and mode 2 selects video; any other value leaves the current mode,
        // but the recording state below is still applied.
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
     * true starts the timer and marks the controller as filming, false stops both, so the
     * indicator and the buttons stay in step.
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

    @Override
    protected void battery(int state) {
    }

    @Override
    protected void onTakePhotos() {
        lightningAnimation();
    }

    @Override
    protected void showMark(String text) {
        Toast.makeText(LiveFullActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Flash after a photo: alpha rises from 0 to 1 in 100 ms, the single REVERSE repeat brings it
     * back to 0 in another 100 ms, and onAnimationEnd hides the overlay again after about 200 ms.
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

    private void initShowView() {
    }
}
