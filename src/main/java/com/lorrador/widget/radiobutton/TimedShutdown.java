/*
 * A settings row for a timed shutdown: a switch toggles the feature, and a tap on the row opens a
 * list dialog of durations. Times go out in seconds but are shown in minutes. The switch state
 * also enables or disables the row's texts and the row itself. setMOnCheckedChangeListener
 * installs both the switch and row click handlers, so before that call the row reacts to neither.
 */
package com.lorrador.widget.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.dialog.RowerListDialog;
import com.szshanhai.lorrador.R;

public class TimedShutdown extends FrameLayout {

    private TextView tvItemName;
    private ImageView checkBox;
    private TextView itemValue;
    private String itemName;
    private boolean mChecked;
    private MOnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Dialog position i reports timeValue[i] minutes, converted to seconds.
     */
    private int[] timeValue = {1, 5, 10, 30, 60};
    private int value;
    private String[] showValue;
    private Context mContext;

    public TimedShutdown(Context context) {
        this(context, null);
    }

    public TimedShutdown (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimedShutdown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initBaseView(context);
        initFromAttributes(context, attrs, defStyleAttr);
    }


    private void initBaseView(Context context) {
        View.inflate(context, R.layout.layout_timedshutdown_item, this);
        tvItemName = findViewById(R.id.item_name);
        itemValue = findViewById(R.id.item_value);
        checkBox = findViewById(daying.ijkplayer.R.id.checkbox);

        // Starts off, so the row begins disabled until setChecked(true) or a switch tap.
        mChecked = false;
        setCheckBoxView();
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimedShutdown, defStyleAttr, -1);
        if (ta != null) {
            itemName = ta.getString(R.styleable.TimedShutdown_itemName);
            tvItemName.setText(itemName);
            ta.recycle();
        }

        showValue = getResources().getStringArray(R.array.setting_timed_shutdown_show_value);
    }

    /**
     * Redraws only on an actual change, and unlike a switch tap it does not notify the listener.
     */
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            setCheckBoxView();
        }
    }

    public void setValue(int time) {
        // Integer division keeps whole minutes. 300 seconds shows 5 and getValue returns 300,
        // while 90 shows 1 and getValue returns 60.
        value = time / 60;
        String valString = value + mContext.getResources().getString(R.string.string_minute);
        itemValue.setText(valString);
    }

    public int getValue() {
        return value * 60;
    }

    public void setMOnCheckedChangeListener(MOnCheckedChangeListener mOnCheckedChangeListener) {
        this.mOnCheckedChangeListener = mOnCheckedChangeListener;
        checkBox.setOnClickListener(view -> {
            // The tap flips the state directly, so the listener receives the new value before the
            // switch is redrawn.
            mChecked = !mChecked;
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(mChecked);
            }

            setCheckBoxView();
        });
        setOnClickListener(view -> {
            click();
        });
    }

    private void click() {

        RowerListDialog dialog = new RowerListDialog(mContext, itemName);
        dialog.setOnListener((which, name) -> {
            itemValue.setText(name);
            // Position 3 reports 30 * 60 = 1800 seconds. This path does not touch value, so
            // getValue still returns the amount from the last setValue.
            mOnCheckedChangeListener.onValueChanged(timeValue[which] * 60);
        });
        dialog.showSimpleListDialog(showValue);
    }

    private void setCheckBoxView() {
        if (mChecked) {
            checkBox.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_switch_on));
            tvItemName.setEnabled(true);
            itemValue.setEnabled(true);
            setEnabled(true);
        } else {
            checkBox.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_switch_off));
            // Disabling the row stops its own click listener from firing, so the duration dialog
            // opens only while the switch is on. The checkbox child keeps its own enabled state
            // and stays tappable.
            setEnabled(false);
            tvItemName.setEnabled(false);
            itemValue.setEnabled(false);
        }
    }

    public interface MOnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
        void onValueChanged(int time);
    }


}
