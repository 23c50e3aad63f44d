/*
 * Shows the device's live stream full screen and drives photo and video capture from it. Each
 * resume sends a CHANGE_MODE request with value 1 through the inherited Ntk client. Only when that
 * request succeeds does it point the DyVideoView at the live RTSP address and start it, and
 * onPause stops it again. Taps on the film images go through an NFilmGroupView to the inherited
 * takePhoto and takeVideo. The base class reports back through the update and onTake callbacks,
 * which keep the mode buttons, film control and record timer in step with the device, and a player
 * error closes the screen.
 */
package com.renbeTra.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velraria.connect.DeviceUtils;
import com.velraria.preview.DyVideoView;
import com.lorrador.MainActivity;
import com.lorrador.main.AppContext;
import com.lorrador.main.CommonVar;
import com.lorrador.widget.RedDotAnimation;
import com.tortetec.NtkCmd;
import com.tortetec.NtkRequest;
import com.tortetec.NtkRequestListener2;
import com.renbeTra.ui.model.NLiveDataModel;
import com.renbeTra.widget.mode.NFilmGroupControl;
import com.renbeTra.widget.mode.NFilmGroupView;
import com.renbeTra.widget.view.NModeGroupButton;
import com.szshanhai.lorrador.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NovaLiveFullActivity extends NPVBaseActivity {

    @BindView(R.id.full_iv_back)
    ImageView fullIvBack;
    @BindView(R.id.full_film_sub_iv)
    ImageView fullFilmSubIv;
    @BindView(R.id.full_film_main_iv)
    ImageView fullFilmMainIv;
    @BindView(R.id.v_blink)
    View vblink;
    @BindView(R.id.progressbar)
    ProgressBar progress;
    /**
     * Looked up in initPreview, not by ButterKnife, and only once the device check in onCreate has
     * passed.
     */
    private DyVideoView mNovaVideoView;
    /**
     * Record timer: started and stopped by updateRecordUI to follow the device's recording flag,
     * and stopped in onPause.
     */
    private RedDotAnimation mVideoTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown, so the screen timeout does not blank
        // a running stream or recording.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_nova_live_fullscreen_video);
        // Must follow setContentView: the generated binding looks up the @BindView views in the
        // layout just set and wires the back button.
        ButterKnife.bind(this);
        // connectState is set and the preview and controls are wired only when noDevice returns
        // false.
        if (DeviceUtils.noDevice(this, device)) {
            return;
        }
        connectState = true;
        initPreview();
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the app reports the device disconnected, no mode request is sent and the stream is
        // not started.
        if (((AppContext) getApplication()).isDisconnect()) return;
        // Asks the device for mode 1; playback starts only from onSuccess, so the stream begins
        // after the device has accepted the switch. onFailure does nothing, so the preview then
        // stays stopped.
        NtkRequest request = new NtkRequest.Builder().cmd(NtkCmd.CHANGE_MODE).intValue(1).build();
        mNtkClient.request(request, new NtkRequestListener2() {
            @Override
            public void onSuccess(Object object) {
                playLive();
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
        // Called right after the mode request is sent, without waiting for its reply.
        readDeviceStat();
    }


    private void initPreview() {
        mNovaVideoView = findViewById(R.id.video_dy_fullscreen_view);
        // Any player error ends this screen; there is no retry here.
        mNovaVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                finish();
                return false;
            }
        });
    }


    private void initView() {

        // Hidden until a video tap shows it; onTakeFinish hides it again.
        progress.setVisibility(View.GONE);
        // On this screen the inherited animation field points at the sub film image.
        animation = findViewById(R.id.full_film_sub_iv);
        mVideoTimer = findViewById(R.id.full_video_timer);

        mModeGroupButton = findViewById(R.id.modeGroupButton);
        // Groups the main and sub film images into one control whose listener tells a photo tap
        // from a video tap.
        filmGroupControl = new NFilmGroupView(this);
        filmGroupControl.addView(fullFilmMainIv, fullFilmSubIv);
        filmGroupControl.setFilmOnClickListener(new NFilmGroupControl.FilmOnClickListener() {
            @Override
            public void photoOnclick() {
                if (isClickTimeClick()) return;
                takePhoto();
            }

            @Override
            public void videoOnclick(boolean isStart) {
                if (isClickTimeClick()) return;
                progress.setVisibility(View.VISIBLE);
                takeVideo(isStart);
            }
        });

        mModeGroupButton.addButton(devideModeTexts);
        mModeGroupButton.setOnModeChangeListener(new NModeGroupButton.OnModeChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                modeSwitch(mode);
            }
        });

        // Button index equals device mode (see updateLiveUI), so this matches the mode 1 requested
        // in onResume.
        mModeGroupButton.selectButton(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Opened without a device, the screen has no preview to stop.
        if (!connectState) return;
        mVideoTimer.stop();
        // The stream stops whenever the screen leaves the foreground; onResume restarts it after
        // the mode request succeeds.
        mNovaVideoView.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (((AppContext) getApplication()).isDisconnect()) return;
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
        if (view.getId() == R.id.full_iv_back) {
            back();
        }
    }

    private void back() {
        finish();
    }

    /**
     * Returns to MainActivity. If it is already in the task, CLEAR_TOP finishes every activity
     * above it, this one included, and SINGLE_TOP hands the intent to that instance instead of
     * creating a new one.
     */
    @Override
    public void disconnect() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void updateVideoStatUI() {
        updateRecordUI(device.getIsRecording());
    }

    @Override
    protected void updateBattery(String electricity) {
    }

    @Override
    protected void updateLiveUI(NLiveDataModel model) {
        // Device mode 1 maps to button and film mode 0, mode 2 to button and film mode 1. Any other
        // mode leaves both controls as they are, but recording state is still refreshed.
        if (model.getMode() == 1) {
            mModeGroupButton.selectButton(model.getMode() - 1);
            filmGroupControl.setMode(NFilmGroupControl.PHOTO);
        } else if (model.getMode() == 2) {
            mModeGroupButton.selectButton(model.getMode() - 1);
            filmGroupControl.setMode(NFilmGroupControl.VIDEO);
        }
        updateRecordUI(model.getIsRecord());
    }

    /**
     * Applies one recording flag to all three controls: true starts the timer and marks the
     * buttons and film control as filming, false stops and clears them.
     */
    private void updateRecordUI(boolean record) {
        if (record) {
            mVideoTimer.start();
            mModeGroupButton.setIsFimling(true);
            filmGroupControl.setIsFimling(true);
        } else {
            mVideoTimer.stop();
            mModeGroupButton.setIsFimling(false);
            filmGroupControl.setIsFimling(false);
        }
    }

    @Override
    protected void onTakePhotos() {
        lightningAnimation();
    }

    @Override
    protected void onTakeFinish() {
        progress.setVisibility(View.GONE);
    }

    /**
     * Shutter flash: the overlay fades from transparent to opaque in 100 ms, REVERSE with one
     * repeat fades it back in another 100 ms, and onAnimationEnd hides it after about 200 ms in
     * all.
     */
    private void lightningAnimation() {
        vblink.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(AlphaAnimation.REVERSE);

        vblink.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        animation.start();
    }

    /**
     * Plays the fixed live RTSP address from CommonVar; only the mode request's onSuccess calls
     * this.
     */
    private void playLive() {
        mNovaVideoView.path(CommonVar.NTK_LIVE_RTSP);
        mNovaVideoView.onStart();
    }

}
