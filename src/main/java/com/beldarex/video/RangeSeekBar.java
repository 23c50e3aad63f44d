package com.beldarex.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select the range minValue..maxValue inside absoluteMin..absoluteMax,
 * spread over the view's whole width. The thumbs stay at least min_cut_time apart.
 */
public class RangeSeekBar extends View {
    private final long absoluteMinValue;
    private final long absoluteMaxValue;
    private long selectedMinValue;
    private long selectedMaxValue;
    private long min_cut_time;
    private boolean notifyWhileDragging;
    private Thumb pressedThumb;
    private OnRangeSeekBarChangeListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbWidth;
    private final int lineWidth;
    private final int touchRadius;
    private final int defaultHeight;

    public enum Thumb {
        MIN, MAX
    }

    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        selectedMinValue = absoluteMinValue;
        selectedMaxValue = absoluteMaxValue;
        thumbWidth = UIUtil.dip2px(context, 10);
        lineWidth = UIUtil.dip2px(context, 2);
        touchRadius = UIUtil.dip2px(context, 24);
        defaultHeight = UIUtil.dip2px(context, 50);
    }

    public long getSelectedMinValue() {
        return selectedMinValue;
    }

    public void setSelectedMinValue(long value) {
        selectedMinValue = value;
        invalidate();
    }

    public long getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public void setSelectedMaxValue(long value) {
        selectedMaxValue = value;
        invalidate();
    }

    public void setMin_cut_time(long min_cut_time) {
        this.min_cut_time = min_cut_time;
    }

    /**
     * false reports only the press and the lift, not each move.
     */
    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Takes all the room the parent offers, so it covers the thumbnail strip; defaultHeight only
     * where the height is unbounded.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(defaultHeight, heightMeasureSpec));
    }

    private float valueToX(long value) {
        long range = absoluteMaxValue - absoluteMinValue;
        return range <= 0 ? 0 : (float) (value - absoluteMinValue) / range * getWidth();
    }

    private long xToValue(float x) {
        float ratio = Math.max(0f, Math.min(1f, x / getWidth()));
        return absoluteMinValue + (long) (ratio * (absoluteMaxValue - absoluteMinValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        int h = getHeight();
        // Shade outside the range, a frame along it, and a thumb inside each end.
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, minX, h, paint);
        canvas.drawRect(maxX, 0, getWidth(), h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(minX, 0, maxX, lineWidth, paint);
        canvas.drawRect(minX, h - lineWidth, maxX, h, paint);
        canvas.drawRect(minX, 0, minX + thumbWidth, h, paint);
        canvas.drawRect(maxX - thumbWidth, 0, maxX, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = thumbAt(x);
                // A press away from both thumbs is left to the thumbnail list below.
                if (pressedThumb == null) {
                    return false;
                }
                // Keeps the thumbnail list from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouch(x);
                    if (notifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    trackTouch(x);
                    // A cancelled drag ends like a lift, so the listener restarts playback.
                    notifyListener(MotionEvent.ACTION_UP);
                    pressedThumb = null;
                }
                break;
        }
        return true;
    }

    /**
     * The thumb within touchRadius of x, the nearer one if both are.
     */
    private Thumb thumbAt(float x) {
        float minDistance = Math.abs(x - valueToX(selectedMinValue));
        float maxDistance = Math.abs(x - valueToX(selectedMaxValue));
        if (minDistance > touchRadius && maxDistance > touchRadius) {
            return null;
        }
        return minDistance < maxDistance || (minDistance == maxDistance && x < valueToX(selectedMaxValue))
                ? Thumb.MIN : Thumb.MAX;
    }

    /**
     * Moves the pressed thumb to x, kept inside the bar and min_cut_time from the other thumb.
     */
    private void trackTouch(float x) {
        long value = xToValue(x);
        if (pressedThumb == Thumb.MIN) {
            selectedMinValue = Math.max(absoluteMinValue, Math.min(value, selectedMaxValue - min_cut_time));
        } else {
            selectedMaxValue = Math.min(absoluteMaxValue, Math.max(value, selectedMinValue + min_cut_time));
        }
        invalidate();
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb);
    }
}
