/*
 * Shows a battery level as the background drawable of an image view, so any image source set on it
 * is left alone. One setter maps a numeric level to one of five drawables by descending
 * thresholds; the other maps a one-character status code to a drawable. The only state kept is the
 * construction context, which both setters use to load drawables.
 */
package com.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.szshanhai.lorrador.R;

public class BatteryView extends AppCompatImageView {

    private Context mContext;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * The thresholds are tested from the top and the first match wins: 95 or 150 gives battery_1,
     * 60 gives battery_2, 45 gives battery_3, 10 gives battery_4, and 9, 0 or any negative value
     * gives the empty-battery drawable.
     */
    public void setBattery(int battery) {
        if (battery >= 90) {
            this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_device_battery_1));
        } else if (battery >= 60) {
            this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_device_battery_2));
        } else if (battery >= 30) {
            this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_device_battery_3));
        } else if (battery >= 10) {
            this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_device_battery_4));
        } else {
            this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_device_battery_null));
        }
    }

    /**
     * An unrecognised code, including an empty string, leaves the current background unchanged. A
     * null string throws NullPointerException from the switch.
     */
    public void setBattery(String battery) {
        switch (battery) {
            case "5": // 充电
                this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery_charging));
                break;
            case "0": // 满电
                this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery_full));
                break;
            case "1": // 75%
                this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery_75));
                break;
            case "4": // 25%
                this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery_25));
                break;
            case "2": // 半电
                this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery_half));
                break;
            case "3": // 无电
                this.setBackground(ContextCompat.getDrawable(mContext, R.drawable.battery_zero));
                break;
            default:
        }
    }
}
