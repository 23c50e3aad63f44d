/*
 * Wraps an inflated layout as a labelled toggle: a text label from the itemName attribute and an
 * image whose background switches between on and off drawables. The checked state lives only in
 * mChecked, and setCheckBoxView redraws the image from it after each change. Taps toggle the state
 * only after setMOnCheckedChangeListener has installed the click handler. An optional
 * MClickWhetherTtWorks gate can veto a tap before the state flips and before the listener hears of
 * it.
 */
package com.lorrador.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.szshanhai.lorrador.R;

public class CheckBoxItem extends FrameLayout {

    private Context mContext;
    /**
     * Starts false in initBaseView; setCheckBoxView reads it to pick the on or off drawable.
     */
    private boolean mChecked;
    private TextView tvItemName;
    private String itemName;
    private ImageView checkBox;

    private MOnCheckedChangeListener mOnCheckedChangeListener;
    public interface MOnCheckedChangeListener {
        public void onCheckedChanged(boolean isChecked);
    }

    public CheckBoxItem(@NonNull Context context) {
        this(context, null);
    }

    public CheckBoxItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initBaseView(mContext);
        // Runs after inflation because it writes the label into tvItemName.
        initFromAttributes(context, attrs, defStyleAttr);
    }

    private void initBaseView(Context context) {
        View.inflate(context, R.layout.layout_checkbox_item, this);
        tvItemName = findViewById(R.id.tv_item_name);
        checkBox = findViewById(daying.ijkplayer.R.id.checkbox);
        mChecked = false;
        setCheckBoxView();
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxItem, defStyleAttr, -1);
        if(a == null) {
            return;
        }
        // Null when the itemName attribute is not given.
        itemName = a.getString(R.styleable.CheckBoxItem_itemName);
        tvItemName.setText(itemName);
        a.recycle();
    }

    public void setChecked(boolean checked) {
        // Changes made here redraw the image but do not call the change listener, and setting the
        // current value again does nothing.
        if( mChecked != checked ) {
            mChecked = checked;
            setCheckBoxView();
        }
    }

    private MClickWhetherTtWorks mClickWhetherTtWorks;
    public void setMClickWhetherTtWorks(MClickWhetherTtWorks clickWhetherTtWorks) {
        this.mClickWhetherTtWorks = clickWhetherTtWorks;
    }

    public void setMOnCheckedChangeListener(MOnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
        // The click handler is attached here, so a CheckBoxItem with no listener set ignores taps.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean mLastChecked = mChecked;
                if( mClickWhetherTtWorks == null ) {
                    mChecked = !mLastChecked;
                    if( mOnCheckedChangeListener != null ) {
                        mOnCheckedChangeListener.onCheckedChanged(mChecked);
                    }
                } else {
                    // When work() returns false the state stays as it was and the listener is not
                    // called; setCheckBoxView below then redraws the unchanged state.
                    if( mClickWhetherTtWorks.work() ) {
                        mChecked = !mLastChecked;
                        if( mOnCheckedChangeListener != null ) {
                            mOnCheckedChangeListener.onCheckedChanged(mChecked);
                        }
                    }
                }
                setCheckBoxView();
            }
        });
    }

    private void setCheckBoxView() {
        if( mChecked ) {
            checkBox.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_switch_on));
        } else {
            checkBox.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_switch_off));
        }
    }

}
