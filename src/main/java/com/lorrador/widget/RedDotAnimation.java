/*
 * Blinks a dot image by toggling its visibility every 800 ms through messages posted to a Handler.
 * start queues the first message, and each refresh flips the dot and queues the next one. stop
 * removes any pending message, which ends the loop. isRuning keeps repeated start calls from
 * queuing a second loop.
 */
package com.lorrador.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.szshanhai.lorrador.R;

import java.lang.ref.WeakReference;

public class RedDotAnimation extends LinearLayout {

    private Context mContext;
    /**
     * Bound to the Looper of the thread that constructs the view, so refresh runs on that thread.
     */
    private Handler mHandler = new TimerHandler(this);

    private static final int WHAT_REFRESH = 0xF1;

    private boolean isRuning;
    private ImageView mImageView;

    public RedDotAnimation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        isRuning = false;
        initView();
    }

    public RedDotAnimation(@NonNull Context context) {
        this(context, null);
    }

    public RedDotAnimation(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        mLayoutInflater.inflate(R.layout.layout_video_timer, this, true);
        mImageView = findViewById(R.id.video_point);
    }

    public void start() {
        if( isRuning ) {
            return;
        }
        setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.VISIBLE);
        // The first toggle comes 800 ms after start, so a full on-off cycle lasts 1.6 s.
        mHandler.sendEmptyMessageDelayed(WHAT_REFRESH, 800);
        isRuning = true;
    }

    public void stop() {
        // Hides the whole view, not just the dot.
        setVisibility(View.INVISIBLE);
        mImageView.setVisibility(View.INVISIBLE);
        mHandler.removeMessages(WHAT_REFRESH);
        isRuning = false;
    }

    private void refresh() {
        if( mImageView.getVisibility() == View.VISIBLE ) {
            mImageView.setVisibility(View.INVISIBLE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
        }
        mHandler.sendEmptyMessageDelayed(WHAT_REFRESH, 800);
    }

    private static class TimerHandler extends Handler {
        /**
         * Weak so that queued messages do not keep a detached view alive; if the view has been
         * collected, the message is dropped and the loop stops.
         */
        protected WeakReference<RedDotAnimation> mWeakReference;
        public TimerHandler( RedDotAnimation mDot) {
            this.mWeakReference = new WeakReference<>(mDot);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RedDotAnimation mDot = mWeakReference.get();
            if ( mDot != null ) {
                if(msg.what == WHAT_REFRESH) {
                    mDot.refresh();
                }
            }
        }
    }

}
