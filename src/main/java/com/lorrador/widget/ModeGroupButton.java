/*
 * Shows a horizontal row of text buttons built from a string array and works as a single-choice
 * mode selector. The chosen button is drawn in checkedColor and the rest in normalColor. Modes are
 * numbered from 1 in the public API and in each button's tag, while checkedMode holds the
 * zero-based list index. User taps go through checked, which updates the colours and reports the
 * new mode; selectButton only recolours, for setting the mode from code.
 */
package com.lorrador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.szshanhai.lorrador.R;

import java.util.ArrayList;
import java.util.List;

public class ModeGroupButton extends FrameLayout {

    private Context mContext;
    private List<TextView> radioButtonList;
    /**
     * ARGB colours: opaque white for unselected buttons and opaque yellow for the selected one.
     */
    private int normalColor = 0xFFFFFFFF;
    private int checkedColor = 0xFFFFFF00;
    private LinearLayout group;
    // zero-based index of the selected button, -1 while none is
    private int checkedMode = -1;

    private OnModeChangeListener mOnModeChangeListener;
    public interface OnModeChangeListener {
        public void onModeChanged(int mode);
    }

    public ModeGroupButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        radioButtonList = new ArrayList<>();
        initBaseView(context);
    }

    public ModeGroupButton(Context context) {
        this(context, null);
    }

    public ModeGroupButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void reset() {
        for ( TextView button : radioButtonList ) {
            button.setTextColor(normalColor);
        }
    }

    public void selectButton(int num) {
        if( num < 1 ) {
            return;
        }
        // Converts the 1-based mode to an index; for example, selectButton(2) highlights the
        // second button added.
        checkedMode = num - 1;
        if( checkedMode >= radioButtonList.size() ) {
            return;
        }
        reset();
        TextView radioButton = radioButtonList.get(checkedMode);
        radioButton.setTextColor(checkedColor);
    }


    public void setOnModeChangeListener(OnModeChangeListener listener) {
        this.mOnModeChangeListener = listener;
    }

    /**
     * Appends to any buttons already added, but tags restart at 1 on each call, so a second call
     * yields tags that repeat earlier ones.
     */
    public void addButton(String[] items) {
        int index = 1;
        for ( String stritem : items ) {
            TextView button = new TextView(mContext);
            button.setBackground(null);
            button.setTextColor(normalColor);
            button.setText(stritem);
            button.setPadding(35, 10, 35, 10);
            radioButtonList.add(button);
            button.setTag(index);
            index ++;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int mode = (int)view.getTag();
                    checked(mode);
                }
            });
            // group must already be inflated; the constructor's call to initBaseView ensures this.
            group.addView(button);
        }
    }

    private void checked(int mode) {
        // Tapping the button that is already selected does nothing and fires no callback.
        if( checkedMode == mode - 1 ) {
            return;
        }
        checkedMode = mode - 1;
        TextView radioButton = radioButtonList.get(checkedMode);
        reset();
        radioButton.setTextColor(checkedColor);
        if( mOnModeChangeListener != null ) {
            mOnModeChangeListener.onModeChanged(mode);
        }
    }

    public void setEnabledCheck(boolean isEnabled) {
        for ( TextView button : radioButtonList ) {
            button.setEnabled(isEnabled);
        }
    }

    private void initBaseView(Context context) {
        View.inflate(context, R.layout.layout_mode_radio_button, this);
        group = findViewById(R.id.layout_radio_button);
    }

    /**
     * Uses INVISIBLE so the row keeps its space in the layout while hidden.
     */
    public void setIsFimling(boolean val) {
        if(val) {
            this.setVisibility(View.INVISIBLE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }
}
