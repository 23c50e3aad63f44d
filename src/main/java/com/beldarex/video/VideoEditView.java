/*
 * Plays a local video in a VideoView, shows its total length and the selected span, and lets the
 * user trim it with a VideoClipController. initData must run first: it checks the file, wires the
 * listeners, builds a timestamped output path, reads the duration with MediaMetadataRetriever and
 * starts a ReadFrameTask that feeds thumbnail bitmaps to the controller. Controller callbacks
 * drive playback through videoStart and videoPause, which share the videoPos field. Tapping done
 * pauses playback, stops thumbnail reading and runs VideoClipUtils.clip in a TaskProgress, then
 * reports through OnOperationListener.onFinish. release, also run on detach, frees the retriever,
 * dialog, task and player.
 */
package com.beldarex.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.dialog.LoadingDialog;
import com.common.utils.file.FileUtils;
import com.szshanhai.lorrador.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 视频编辑显示view
 */
public class VideoEditView extends LinearLayout {

    private static final String TAG = "VideoEditView";

    private Context mContext;
    private VideoView videoView;

    private VideoClipController mVideoClipController;

    private TextView tvDuration;    // 视频总时长
    private TextView tvSelectedTime;    // 选中时间
    private ImageView ivDone;
    private ImageView ivCancel;

    private OnOperationListener mOnOperationListener;

    private ReadFrameTask frameGetTask; // 获取视频帧异步任务
    /**
     * Retriever opened in initData; it is released by the frame task's stop callback and again by
     * release.
     */
    private MediaMetadataRetriever media;

    /**
     * Set only after initData finds the file, so a non-null value also means frameGetTask has been
     * created.
     */
    private String mFilePath;
    /**
     * Output file built in initData and handed to onFinish whatever the clip result.
     */
    private String outPath;
    private LoadingDialog loadingDialog;
    private boolean isClipRuning; // 是否正在裁剪视频

    public VideoEditView(Context context) {
        this(context, null);
    }

    public VideoEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating with attachToRoot true puts the layout's children under this view, so findView
        // can look them up straight after.
        LayoutInflater.from(context).inflate(R.layout.video_edit_view, this, true);
        // Shown by the clip task's onStart and dismissed in its onEnd or in release.
        loadingDialog = new LoadingDialog(context, R.style.CustomDialog, R.string.text_editing);
        findView();
    }

    private void findView(){
        videoView = findViewById(R.id.video_view);
        mVideoClipController = findViewById(R.id.video_clip_view);
        ivCancel = findViewById(R.id.iv_cancel);
        ivDone = findViewById(R.id.iv_done);
        tvDuration = findViewById(R.id.tv_duration);
        tvSelectedTime = findViewById(R.id.tv_selected_time);
    }

    /**
     * Called only from initData, so the buttons and controller do nothing until a valid file is
     * loaded.
     */
    private void initView() {
        mVideoClipController.setOnControllerListener(new VideoClipController.ControllerListener() {
                    @Override
                    public void onPause() {
                        videoPause();
                    }

                    @Override
                    public void onStart(int progress) {
                        // Stored so videoStart seeks there before playing; VideoView.seekTo takes
                        // milliseconds.
                        videoPos = progress;
                        videoStart();
                    }

                    @Override
                    public void onSelectedTime(long selectedTime) {
                        tvSelectedTime.setText(stringForTime((int) selectedTime));
                    }
                });

        // The host hears onDoneClick before clipping starts, even if clip then returns at once
        // because a clip is running or no file is loaded.
        ivDone.setOnClickListener(view -> {
            if (mOnOperationListener != null){
                mOnOperationListener.onDoneClick();
            }
            clip();
        });

        ivCancel.setOnClickListener(v -> {
            cancel();
        });
    }

    private void cancel() {
        if (mOnOperationListener != null){
            mOnOperationListener.onCancelClick();
        }
    }

    // 裁剪视频
    private void clip() {
        // Ignores repeated taps while a clip runs; onEnd clears the flag.
        if (isClipRuning){
            return;
        }
        // A null path means initData never succeeded and frameGetTask is unset, so this check
        // keeps the cancel below from running on null.
        if (mFilePath == null){
            return;
        }
        // 暂停视频播放
        videoPause();
        // Stops thumbnail extraction so it does not keep running during the clip.
        frameGetTask.cancel(true);
        mVideoClipController.end();
        // end() runs before the range is read; the left and right progress values are passed
        // unchanged as the clip bounds.
        long fromSample = mVideoClipController.getLeftProgress();
        long toSample = mVideoClipController.getRightProgress();;

        TaskProgress progress = new TaskProgress();
        progress.setTaskListener(new TaskProgress.TaskListener() {
            @Override
            public void onStart() {
                loadingDialog.show();
            }

            @Override
            public boolean onRun() {
                // An IOException from the clip is swallowed and becomes false, which onEnd
                // receives as isSuccess.
                try {
                    VideoClipUtils.clip(mFilePath, outPath, fromSample, toSample);
                    return true;
                } catch (IOException e) {
                }
                return false;
            }

            @Override
            public void onEnd(boolean isSuccess) {
                // Runs whether or not clipping succeeded; onFinish always gets outPath, with
                // isSuccess telling success.
                isClipRuning = false;
                loadingDialog.dismiss();
                if (mOnOperationListener != null){
                    mOnOperationListener.onFinish(isSuccess, outPath);
                }
            }
        });
        progress.execute();
        // Marks a clip in progress so further done taps return early.
        isClipRuning = true;
    }

    /**
     * 初始化视频编辑页面数据
     * @param path
     */
    public boolean initData(String path, String outDir){
        // A null result means the file is missing; nothing is set up and the caller gets false.
        File file = FileUtils.fileIsExists(path);
        if (file == null){
            return false;
        }
        initView();
        mFilePath = path;

        // Example: outDir "out" at time 1234 ms gives out/1234.mp4.
        outPath = outDir + File.separator + System.currentTimeMillis()+".mp4";
  
        // VideoView gets the path as a URI, while the retriever below uses the File's absolute
        // path.
        Uri uri = Uri.parse(path);

        videoView.setVideoURI(uri);
        // Each newly loaded video plays from the start.
        videoPos = 0;

        media = new MediaMetadataRetriever();
        String absolutePath = file.getAbsolutePath();
        media.setDataSource(absolutePath);

        // 视频时长
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The metadata duration is in milliseconds; a missing value becomes 0, and a non-numeric
        // one makes Long.valueOf throw.
        long durationMs;
        if (TextUtils.isEmpty(duration)){
            durationMs = 0;
        }else {
            durationMs = Long.valueOf(duration);
        }
        // Integer division drops the fraction: 125900 ms gives 125 seconds, shown as 02:05.
        int durationSec = (int) (durationMs / 1000);
        // 更新视频总时长
        tvDuration.setText(stringForTime(durationSec));
        // 初始化视频编辑控制器
        mVideoClipController.initEditVideo(durationMs);

        // The selected time is read as milliseconds here: 30000 gives 30 seconds, shown as 00:30.
        long gapTime = mVideoClipController.getSelectedTime();
        String sTime = stringForTime((int) gapTime / 1000);
        tvSelectedTime.setText(sTime);

        // 从视频中获取指定数量的图片
        frameGetTask = new ReadFrameTask(media);
        // Asks for as many frames as the controller has thumbnail slots; each bitmap that arrives
        // through onBitmap is added to the controller.
        frameGetTask.setThumbnailsCount(mVideoClipController.getThumbnailsCount());
        frameGetTask.setOnReadFrameListener(new ReadFrameTask.OnReadFrameListener() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                mVideoClipController.addFramtBitmap(bitmap);
            }

            @Override
            public void stop() {
                try {
                    // When the task reports stop, the retriever is released; any Throwable is
                    // rethrown as is through sneakyThrow.
                    media.release();
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }
        });
        frameGetTask.execute();
        return true;
    }

    /**
     * Resumes from videoPos; if the video was never started, this also starts it.
     */
    public void onResume() {
        if (videoView != null && !videoView.isPlaying()) {
            videoStart();
        }
    }

    /**
     * Saves the position through videoPause and ends the controller, but only while the video is
     * actually playing.
     */
    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoPause();
            mVideoClipController.end();
        }
    }

    /**
     * After this, videoView is null, so videoStart, videoPause, onResume and onPause all do
     * nothing.
     */
    public void release() {
        try {
            if (media != null) {
                media.release();
            }
            if (loadingDialog != null){
                loadingDialog.dismiss();
            }
            if (frameGetTask != null){
                frameGetTask.cancel(true);
                frameGetTask = null;
            }

            if (videoView != null){
                videoView.stopPlayback();
                videoView = null;
            }

        } catch (Throwable e) {
            // Any Throwable from the cleanup, checked ones included, is rethrown unchanged.
            throw sneakyThrow(e);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleanup runs before the superclass detach.
        release();
        super.onDetachedFromWindow();
    }


    /**
     * Playback position in milliseconds: videoPause saves it, the controller's onStart sets it,
     * and videoStart seeks to it.
     */
    private int videoPos = 0;

    private void videoStart() {
        if (videoView != null) {
            videoView.seekTo(videoPos);
            videoView.start();
            // Clears any running controller animation before starting a new one.
            mVideoClipController.mClearAnimation();
            mVideoClipController.anim();
        }
    }

    private void videoPause() {
        if (videoView != null && videoView.isPlaying()) {
            // Saved before pausing so the next videoStart resumes at the same point.
            videoPos = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /**
     * 将秒数格式化成 mm:ss 格式
     *
     * @param totalSeconds 秒数
     * @return mm:ss 格式时间
     */
    private static String stringForTime(int totalSeconds) {
        // The input is seconds, e.g. 125 gives "02:05"; minutes do not roll into hours, so 3725
        // gives "62:05".
        int minutes;
        int seconds;
        minutes = totalSeconds / 60;
        seconds = totalSeconds % 60;

        // The 00 pattern pads single digits, so 5 minutes and 7 seconds give 05:07.
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String mString = decimalFormat.format(minutes);
        String sString = decimalFormat.format(seconds);

        return mString + ":" + sString;
    }

    // 设置操作监听
    public void setOnOperationListener(OnOperationListener listener) {
        mOnOperationListener = listener;
    }

    // 原样抛出异常（包括受检异常），无需在方法上声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Because T is erased, the cast does nothing at run time and the original Throwable is
        // thrown; the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) throwable;
    }

    /**
     * onDoneClick fires before clipping starts, onFinish after the clip task ends, and
     * onCancelClick on the cancel button.
     */
    public interface OnOperationListener{
        // 取消
        void onCancelClick();
        // 完成
        void onDoneClick();
        // 剪辑结束
        void onFinish(boolean isSuccess, String outPath);
    }
}
