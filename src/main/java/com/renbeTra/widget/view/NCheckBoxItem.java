/*
 * Side-panel switch row: it inflates a label and a switch image, takes the label text from the
 * itemName attribute, and draws the checked state as an on or off background. Clicks toggle the
 * state only after setMOnCheckedChangeListener installs the handler, and an optional
 * NClickWhetherTtWorks gate can veto each click. setChecked changes the state from code without
 * notifying the listener.
 */
package com.renbeTra.widget.view;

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

/**
 * 详情侧栏的CheckBox
 */

public class NCheckBoxItem extends FrameLayout {

    private Context mContext;
    private TextView tvItemName;

    private ImageView checkBox;
    private String itemName;
    private boolean mChecked;

    public NCheckBoxItem(@NonNull Context context) {
        this(context, null);
    }

    public NCheckBoxItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initBaseView must come first, because initFromAttributes writes into tvItemName, which it
     * looks up.
     */
    public NCheckBoxItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initBaseView(context);
        initFromAttributes(context, attrs, defStyleAttr);
    }

    private void initBaseView(Context context){
        inflate(context, R.layout.layout_checkbox_item, this);
        tvItemName = findViewById(R.id.tv_item_name);
        checkBox = findViewById(daying.ijkplayer.R.id.checkbox);

        // Every row starts unchecked and is drawn that way at once.
        mChecked = false;

        setCheckBoxView();

    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr){
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckBoxItem, defStyleAttr, -1);
        if(ta != null){
            itemName = ta.getString(R.styleable.CheckBoxItem_itemName);

            tvItemName.setText(itemName);

            // The TypedArray is recycled only inside the null check, after the text has been read.
            ta.recycle();
        }
    }

    /**
     * Redraws only when the value changes and never calls mOnCheckedChangeListener, so a change
     * made in code is not reported back.
     */
    public void setChecked(boolean checked){
        if (mChecked != checked) {
            this.mChecked = checked;
            setCheckBoxView();
        }
    }

    /**
     * Optional gate; when it is null, every click toggles.
     */
    private NClickWhetherTtWorks mClickWhetherTtWorks;

    public void setMClickWhetherTtWorks(NClickWhetherTtWorks clickWhetherTtWorks) {
        mClickWhetherTtWorks = clickWhetherTtWorks;
    }

    /******************************************点击事件*******************************************/
    /**
     * onClick事件接口
     */
    public interface MOnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    private MOnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * 设置check变化事件监听
     */
    public void setMOnCheckedChangeListener(MOnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;

        // The only click handler on the switch is attached here, so a row with no listener set
        // ignores taps.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no gate the state flips; with a gate it flips only when work() returns
                // true, and the listener gets the new value, for example false becomes true.
                boolean oldVal = mChecked;
                if (mClickWhetherTtWorks == null) {
                    mChecked = !oldVal;
                    if(mOnCheckedChangeListener != null){
                        mOnCheckedChangeListener.onCheckedChanged(mChecked);
                    }
                } else {
                    if (mClickWhetherTtWorks.work()) {
                        mChecked = !oldVal;
                        if(mOnCheckedChangeListener != null){
                            mOnCheckedChangeListener.onCheckedChanged(mChecked);
                        }
                    }
                }
                // Runs in both branches; when the gate refuses, it redraws the unchanged state.
                setCheckBoxView();
            }
        });
    }

    private void setCheckBoxView(){
        if(mChecked){
            checkBox.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_switch_on));
        }else{
            checkBox.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_switch_off));

        }
    }

}
