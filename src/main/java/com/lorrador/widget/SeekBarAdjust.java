/*
 * Combines a SeekBar, an icon on its left and a text label that shows the current progress as a
 * number. Attributes supply the icon and the maximum. They are read before the layout is inflated
 * because initBaseView applies both. The label updates on each progress change, while the outside
 * listener hears only when a drag ends.
 */
package com.lorrador.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.szshanhai.lorrador.R;

public class SeekBarAdjust extends FrameLayout {

    private SeekBar mSeekBar;
    private ImageView mLeftIcon;
    private TextView mTextView;
    private Drawable mIconDrawable;
    /**
     * Defaults to 100 when maxValue is not given in XML.
     */
    private int mMax;

    private OnSeekBarAdjustListener adjustListener;


    public SeekBarAdjust(@NonNull Context context) {
        this(context, null);
    }

    public SeekBarAdjust(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarAdjust(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initBaseView, which reads mIconDrawable and mMax.
        initFromAttributes(context, attrs, defStyleAttr);
        initBaseView(context);
    }

    private void initBaseView(Context context) {
        View.inflate(context, R.layout.base_layout_color_rgb_seekbar_big, this);
        mSeekBar = findViewById(R.id.seekBar);
        mLeftIcon = findViewById(R.id.iv_left_ic);
        mTextView = findViewById(R.id.tv_seekbar_val);
        setLeftIconDrawable(mIconDrawable);
        mSeekBar.setMax(mMax);
        // The label is set to 0 directly because setProgress(0) on a bar already at 0 raises no
        // change callback.
        mSeekBar.setProgress(0);
        mTextView.setText("0");
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mTextView.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the end of a user drag is reported; progress set through setProgress
                // updates the label but not this listener.
                if( adjustListener != null ) {
                    adjustListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }
    public void setProgress(int progress) {
        // SeekBar clamps values outside 0..mMax.
        mSeekBar.setProgress(progress);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarAdjust, defStyleAttr, -1);
        if(a != null) {
            mIconDrawable = a.getDrawable(R.styleable.SeekBarAdjust_itemIcon);
            a.recycle();
        }
        TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.SeekBarAdjustMax, defStyleAttr, -1);
        if(b != null) {
            mMax = b.getInt(R.styleable.SeekBarAdjustMax_maxValue, 100);
            b.recycle();
        }
    }

    private void setLeftIconDrawable(Drawable pDrawable) {
        // Without an itemIcon attribute, the ic_effects_acutance drawable is used instead.
        if( pDrawable == null ) {
            mLeftIcon.setBackground( ContextCompat.getDrawable(getContext(), R.drawable.ic_effects_acutance) );
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // setBackground exists from API 16, one level above ICE_CREAM_SANDWICH_MR1; older devices
        // use the deprecated setBackgroundDrawable.
        if(sdkVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mLeftIcon.setBackground( pDrawable );
        } else {
            mLeftIcon.setBackgroundDrawable( pDrawable );
        }
    }

    public void setLeftIcon(Drawable mDrawable) {
        // Unlike setLeftIconDrawable, a null here clears the icon background instead of falling
        // back to the default drawable.
        mLeftIcon.setBackground(mDrawable);
    }

    public void setAdjustListener(OnSeekBarAdjustListener listener) {
        adjustListener = listener;
    }
    public interface OnSeekBarAdjustListener {
        void onStopTrackingTouch(SeekBar seekBar);
    }

}
