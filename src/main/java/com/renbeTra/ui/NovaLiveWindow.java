/*
 * Shows the device's live stream in a square window under a toolbar, with battery level,
 * resolution and a link to the device's files. Each resume sends a CHANGE_MODE request with value
 * 1 through the inherited Ntk client and starts the RTSP stream only when that succeeds; onPause
 * stops it. Capture taps go through an NFilmGroupView to the inherited takePhoto and takeVideo,
 * and the base class reports back through the update and onTake callbacks. A full-screen button
 * opens NovaLiveFullActivity on top. A player error is retried once before the screen closes, and
 * a disconnect simply finishes it.
 */
package com.renbeTra.ui;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.widget.BatteryView;
import com.velraria.connect.DeviceUtils;
import com.velraria.preview.DyVideoView;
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

public class NovaLiveWindow extends NPVBaseActivity {

    private static final String TAG = "NovaLiveWindow";
    @BindView(R.id.preview_film_mian_iv)
    ImageView wdFilmMianIv;
    @BindView(R.id.preview_film_sub_iv)
    ImageView wdFilmSubIv;
    @BindView(R.id.wd_video_iv_mode_state)
    ImageView wdVideoIvModeState;
    /**
     * Shows the resolution text from each live status update.
     */
    @BindView(R.id.wd_video_iv_info)
    TextView wdDPIInfo;
    @BindView(R.id.v_blink)
    View vblink;
    @BindView(R.id.progressbar)
    ProgressBar progress;
    /**
     * Looked up in initPreview, which runs before the device check, so it is set even when no
     * device is present.
     */
    private DyVideoView mNovaVideoView;
    /**
     * Fed the electricity string from updateBattery.
     */
    private BatteryView batteryView;
    private RedDotAnimation mVideoTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_nova_live_window);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be installed before getSupportActionBar, which otherwise returns null.
        // The up arrow enabled below arrives as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.label_preview);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Views are wired before the connection check, so they exist even when noDevice returns
        // true.
        initPreview();
        initView();
        if (DeviceUtils.noDevice(this, device)) {
            return;
        }
        connectState = true;
    }

    private void initPreview() {
        mNovaVideoView = findViewById(R.id.preview_view);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams para = mNovaVideoView.getLayoutParams();
        // Makes the preview square at the screen width: on a 1080 px wide display it becomes 1080
        // px tall, with its width left as the layout sets it.
        para.height = screenWidth;
        mNovaVideoView.setLayoutParams(para);
        // The flash overlay is given the same params, so it matches the preview's size.
        vblink.setLayoutParams(para);
        mNovaVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Retry once, then give up on the preview
                if (mNovaVideoView.errorCount >= 1) {
                    finish();
                } else {
                    mNovaVideoView.resume();
                }
                // With errorCount at 0, the first error resumes and raises it to 1, and the next
                // one finishes. This class never resets it, so the one retry covers the view's
                // whole life, not each resume.
                mNovaVideoView.errorCount++;
                return false;
            }
        });
    }

    private void initView() {
        progress.setVisibility(View.GONE);
        // Here the inherited animation field points at the files link layout, not a film image.
        animation = findViewById(R.id.layou_wd_to_files);
        mModeGroupButton = findViewById(R.id.modeGroupButton);
        ((ImageButton) findViewById(R.id.video_dy_full_screen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-screen view opens on top. This screen's onPause stops its stream, and
                // on return onResume requests mode 1 and plays again.
                Intent intent = new Intent(NovaLiveWindow.this, NovaLiveFullActivity.class);
                startActivity(intent);
            }
        });
        filmGroupControl = new NFilmGroupView(this);
        // Groups the main and sub film images into one control whose listener tells a photo tap
        // from a video tap.
        filmGroupControl.addView(wdFilmMianIv, wdFilmSubIv);
        filmGroupControl.setFilmOnClickListener(new NFilmGroupControl.FilmOnClickListener() {
            @Override
            public void photoOnclick() {
                // A tap is dropped when the inherited isClickTimeClick check returns true.
                if (isClickTimeClick()) return;
                takePhoto();
            }

            @Override
            public void videoOnclick(boolean isStart) {
                if (isClickTimeClick()) return;
                // The spinner stays up from the video tap until the base class calls onTakeFinish.
                progress.setVisibility(View.VISIBLE);
                takeVideo(isStart);
            }
        });
        batteryView = findViewById(R.id.battery_view);
        mVideoTimer = findViewById(R.id.video_timer);
        mModeGroupButton.addButton(
                devideModeTexts);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (((AppContext) getApplication()).isDisconnect()) return;
        // Asks the device for mode 1 and starts the stream only on success; onFailure does
        // nothing, so the preview then stays stopped.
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

    @Override
    protected void onPause() {
        super.onPause();
        // mNovaVideoView and mVideoTimer are set in onCreate before the device check, so this runs
        // without a connectState guard.
        mNovaVideoView.onStop();
        mVideoTimer.stop();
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
        // While disconnected, the film control is left without its stop call.
        if (((AppContext) getApplication()).isDisconnect()) {
            return;
        }
        if (filmGroupControl != null) {
            filmGroupControl.stop();
        }
    }

    @OnClick({R.id.layou_wd_to_files})
    public void onViewClicked(View view) {
        // Taps on the files link are ignored while the app reports the device disconnected.
        if (((AppContext) getApplication()).isDisconnect()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layou_wd_to_files:
                toFiles();
                break;
        }
    }

    @Override
    public void disconnect() {
        // Unlike the full-screen view, a disconnect only closes this screen.
        finish();
    }

    private void toFiles() {
        startActivity(new Intent(getApplicationContext(), NDeviceVideoFilesActivity.class));
    }

    @Override
    public void updateVideoStatUI() {
        updateRecordUI(device.getIsRecording());
    }

    @Override
    protected void updateLiveUI(NLiveDataModel model) {
        // The resolution is updated for every mode, before the mode checks.
        wdDPIInfo.setText(model.getResolution());
        // Device mode 1 maps to button and film mode 0, mode 2 to button and film mode 1. Other
        // modes leave both controls as they are, but recording state is still refreshed.
        if (model.getMode() == 1) {
            mModeGroupButton.selectButton(model.getMode() - 1);
            filmGroupControl.setMode(NFilmGroupControl.PHOTO);
        } else if (model.getMode() == 2) {
            mModeGroupButton.selectButton(model.getMode() - 1);
            filmGroupControl.setMode(NFilmGroupControl.VIDEO);
        }
        updateRecordUI(model.getIsRecord());
    }

    @Override
    protected void updateBattery(String electricity) {
        batteryView.setBattery(electricity);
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
     * Shutter flash over the preview: a 100 ms fade in, then REVERSE with one repeat gives a 100
     * ms fade out. onAnimationEnd then hides the overlay, about 200 ms in all.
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
     * this, after the device has accepted mode 1.
     */
    private void playLive() {
        mNovaVideoView.path(CommonVar.NTK_LIVE_RTSP);
        mNovaVideoView.onStart();
    }
}
