/*
 * Builds a video trim control: a horizontal strip of frame thumbnails with a range seek bar and a
 * position marker that sweeps over the selection. initEditVideo must run with the duration in ms;
 * it sets the thumbnail count, the ms-per-px and px-per-ms scales and the seek bar. Scrolling the
 * strip shifts both ends of the selection by the scrolled time, and dragging the seek bar moves
 * them. Each path pauses playback through the ControllerListener and then asks it to start again
 * from the left end.
 */
package com.beldarex.video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.szshanhai.lorrador.R;

/**
 * 本类是视频剪辑控制器，带预览功能
 *
 */
public class VideoClipController extends LinearLayout {
    private static final String TAG = "VideoClipController";
    private static final long MIN_CUT_DURATION = 5000L;// 最小剪辑时间5s
    private static final long MAX_CUT_DURATION = 30000L;//不用滑动的最长视频时间30s
    private static final int MAX_COUNT_RANGE = 10;  //seekBar的区域内一共有多少张图片
    /**
     * Strip width in px is the screen width less 35 dp of padding at each end, and ten thumbnails
     * fill it. For example, 1080 px at density 3 gives 870 px, or 87 px per thumbnail.
     */
    private int mMaxWidth;
    private RecyclerView recyclerView;
    /**
     * Not assigned in this class, so it keeps 0 and onScrolled skips only events whose offset
     * equals the last handled one.
     */
    private int mScaledTouchSlop;
    private int lastScrollX;
    private RecyclerAdapter recycleAdapter;
    private ImageView mPositionIcon;
    private boolean isSeeking;
    /**
     * leftProgress and rightProgress are the selection ends in absolute video ms: the seek bar
     * values, which are relative to the visible window, plus scrollPos.
     */
    private long leftProgress;
    private long rightProgress;
    /**
     * Video time in ms that lies left of the visible window, computed as the scrolled px times
     * averageMsPx.
     */
    private long scrollPos = 0;
    private long duration;//视频的持续时间
    private float averageMsPx;//每px所占用的ms毫秒
    private float averagePxMs;//每毫秒所占的px
    private LinearLayout mSeekBarLayout;
    private RangeSeekBar seekBar;


    private ValueAnimator animator;

    private Context mContext;

    // 音视频获取到的图片数量
    private int thumbnailsCount=0;

    // 一张图片多少毫秒
    private int singleImageTime = 0;

    //activity需要实现的接口
    private ControllerListener mControllerListener;

    public VideoClipController(Context context) {
        this(context, null);
    }

    public VideoClipController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoClipController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        makeControllerView();
    }

    protected void makeControllerView() {
        LayoutInflater.from(mContext).inflate(R.layout.video_clip_controller, this, true);
        recyclerView = findViewById(R.id.recv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mMaxWidth = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext, 70);
        int itemW = mMaxWidth / MAX_COUNT_RANGE;
        recycleAdapter = new RecyclerAdapter(mContext, itemW);
        //滑动回调
        recyclerView.addOnScrollListener(mOnScrollListener);
        recyclerView.setAdapter(recycleAdapter);
        initControllerView();
    }

    private void initControllerView() {
        mPositionIcon = findViewById(R.id.positionIcon);
        mSeekBarLayout = findViewById(R.id.id_seekBarLayout);
    }

    /**
     * Each call adds another seek bar and another item decoration, so call it once per controller.
     */
    public void initEditVideo(long duration) {
        this.duration = duration;

        int allWidth = 0;
        boolean isHasSliding = true;
        // Example: 20000 ms keeps ten thumbnails over 870 px, about 22.99 ms per px, so
        // singleImageTime is about 2000 ms.
        if (duration <= MAX_CUT_DURATION) {
            //不超过30秒 不用滑动  固定十张
            thumbnailsCount = MAX_COUNT_RANGE;
            allWidth = mMaxWidth;
            isHasSliding = false;
        } else {
            //大于30秒可以滑动, 图片数量按时长计算
            thumbnailsCount = plannedThumbnailsCount(duration);
            // Example: 120000 ms gives 22 thumbnails over 22 × 87 = 1914 px, about 62.7 ms per px
            // and about 5454 ms per thumbnail.
            allWidth = (mMaxWidth / MAX_COUNT_RANGE) * thumbnailsCount;
        }

        //每px所占用的时间
        averageMsPx = duration * 1.0f / allWidth * 1.0f;

        //每px所占用的时间 * 一张图片多少px  = 一张图片所占用的时间
        singleImageTime = (int) (averageMsPx * (mMaxWidth / MAX_COUNT_RANGE));

        if (isHasSliding){
            // When the strip can scroll, the seek bar spans only the ten visible thumbnails, about
            // 54540 ms in the 120 s example; scrollPos supplies the window's offset.
            seekBar = new RangeSeekBar(mContext, 0L, singleImageTime * MAX_COUNT_RANGE);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(singleImageTime * MAX_COUNT_RANGE);
        }else {
            seekBar = new RangeSeekBar(mContext, 0L, duration);
            seekBar.setSelectedMinValue(0L);
            seekBar.setSelectedMaxValue(duration);
        }
        Log.e(TAG, "thumbnailsCount: " + thumbnailsCount);
        //列表两端留出35dp的间距
        recyclerView.addItemDecoration(new EditSpacingItemDecoration(UIUtil.dip2px(mContext, 35),
                thumbnailsCount));
        //剪辑滑动控件
        seekBar.setMin_cut_time(MIN_CUT_DURATION);
        seekBar.setNotifyWhileDragging(true);
        seekBar.setOnRangeSeekBarChangeListener(mOnRangeSeekBarChangeListener);

        mSeekBarLayout.addView(seekBar);
        leftProgress = 0;
        if (isHasSliding){
            rightProgress = singleImageTime * MAX_COUNT_RANGE;
        }else {
            rightProgress = duration;
        }
        //每个条目所占用的时间
        float msPerThumbnail = duration / thumbnailsCount;
        //每ms所占用的px
        averagePxMs = mMaxWidth / 10.0f / msPerThumbnail;
    }

    public int getThumbnailsCount(){
        return thumbnailsCount;
    }

    public long getLeftProgress() {
        return leftProgress;
    }

    public long getRightProgress() {
        return rightProgress;
    }

    public long getSelectedTime(){
        return rightProgress-leftProgress;
    }

    /**
     * Only reached for durations over 30 s. Counts grow with length but never exceed 30: 30–200 s
     * gives 13–30, 201–600 s gives 16–30, 601–900 s gives 20–25, and anything longer gives 30.
     */
    private int plannedThumbnailsCount(long duration) {
        int dur = (int) (duration / 1000);
        if (dur <= 200) {
            return dur / 10 + 10;
        } else if (dur <= 600) {
            return dur / 30 + 10;
        } else if (dur <= 900) {
            return dur / 60 + 10;
        }
        return 30;
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When the strip comes to rest, playback restarts from the new absolute left end.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isSeeking = true;
                //结束的时候进行回调
                pause();
                start((int) leftProgress);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int scrollX = getScrollXDistance();
            //达不到滑动的距离
            if (Math.abs(lastScrollX - scrollX) < mScaledTouchSlop) {
                return;
            }
            //初始状态,重置开始位置
            if (scrollX == -UIUtil.dip2px(mContext, 35)) {
                scrollPos = 0;
            } else {
                //已经滑动的距离
                float scrollOffset = UIUtil.dip2px(mContext, 35) + scrollX;
                scrollPos = (long) (averageMsPx * (scrollOffset));
            }

            // Both ends move by the same scrollPos, so scrolling keeps the selected length.
            leftProgress = seekBar.getSelectedMinValue() + scrollPos;
            rightProgress = seekBar.getSelectedMaxValue() + scrollPos;

            lastScrollX = scrollX;

        }

    };

    /**
     * 获取滑动距离
     */

    private int getScrollXDistance() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        if (layoutManager == null) {
            return 0;
        }

        int position = layoutManager.findFirstVisibleItemPosition();

        View firstVisibleChildView = layoutManager.findViewByPosition(position);

        if (firstVisibleChildView == null) {
            return 0;
        }

        int itemWidth = firstVisibleChildView.getWidth();

        // The offset is estimated as the first visible item's index times its width, minus its
        // left edge, so all items must share that width. With 105 px of padding and no scroll,
        // this returns -105.
        return (position) * itemWidth - firstVisibleChildView.getLeft();

    }

    private RangeSeekBar.OnRangeSeekBarChangeListener mOnRangeSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            // The ends are converted to absolute ms before the switch, so every action below sees
            // the current ends.
            leftProgress = minValue + scrollPos;
            rightProgress = maxValue + scrollPos;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isSeeking = true;
                    pause();
                    break;
                case MotionEvent.ACTION_MOVE:
                    isSeeking = true;
                    if (null != mControllerListener)
                        mControllerListener.onSelectedTime((rightProgress - leftProgress) / 1000L);
                    break;
                case MotionEvent.ACTION_UP:
                    isSeeking = false;
                    //从minValue开始播
                    start((int) leftProgress);
                    break;
                default:
                    break;
            }


        }
    };

    /**
     * Clears isSeeking, which lets a later finished sweep restart playback.
     */
    private void start(int time) {
        isSeeking = false;
        if (null != mControllerListener) {
            mControllerListener.onStart(time);
        }
    }

    private void pause() {
        if (null != mControllerListener) {
            mControllerListener.onPause();
        }
        end();
    }

    public void addFramtBitmap(Bitmap b) {
        recycleAdapter.addFramtBitmap(b);
    }

    public void mClearAnimation() {
        mPositionIcon.clearAnimation();
    }

    public void anim() {
        mSetVisibility(View.VISIBLE);
        // The cast requires the marker's parent to be a FrameLayout; each update writes the margin
        // into this same params object.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPositionIcon.getLayoutParams();

        // Window-relative ms times px per ms gives the marker's px position inside the strip; the
        // 35 dp padding is added below.
        float start = (leftProgress - scrollPos) * averagePxMs;
        float end = (rightProgress - scrollPos) * averagePxMs;

        animator = ValueAnimator.ofInt((int) (UIUtil.dip2px(mContext, 35) + start), (int) (UIUtil.dip2px(mContext, 35) + end))
                .setDuration((rightProgress - scrollPos) - (leftProgress - scrollPos));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            layoutParams.leftMargin = (int) animation.getAnimatedValue();
            mPositionIcon.setLayoutParams(layoutParams);
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // end() sets isSeeking before ending the animator, so a sweep stopped by pause
                // returns at once here instead of restarting playback.
                videoProgressUpdate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

    }

    /**
     * 进度回调
     */
    public void videoProgressUpdate() {
        // isSeeking is true after end() or during a drag, so only an uninterrupted sweep reaches
        // the restart.
        if (isSeeking) {
            return;
        } else {
            pause();
        }
        start((int) leftProgress);
    }

    public void end() {
        isSeeking = true;
        mSetVisibility(GONE);
        mPositionIcon.clearAnimation();
        if (animator != null && animator.isRunning()) {
            animator.end();
            animator = null;
        }
    }

    public int getSingleImageTime() {
        return singleImageTime;
    }

    private void mSetVisibility(int visibility) {
        mPositionIcon.setVisibility(visibility);
    }

    public interface ControllerListener {
        void onStart(int time);

        void onPause();

        void onSelectedTime(long selectedTime);
    }


    public void setOnControllerListener(ControllerListener controllerListener) {
        mControllerListener = controllerListener;
    }
}
