/*
 * Side-panel row that shows a name, a current value and an optional arrow. Tapping it opens a
 * RowerListDialog of labels from DpiParamListener. A choice puts the label in the value text and
 * reports the matching parameter and fps to MOnClickListener. The tap handler exists only after
 * setMOnClickListener, and an NClickWhetherTtWorks gate can veto a tap. setDpiParamListener must
 * run before setValue or any tap, because both dereference it.
 */
package com.renbeTra.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.dialog.CommonDialog;
import com.common.dialog.RowerListDialog;
import com.szshanhai.lorrador.R;

/**
 * 详情侧栏的RadioButton
 */

public class NDpiRadioButton extends FrameLayout {

    private Context mContext;
    private RelativeLayout item;
    private TextView tvItemName;
    private TextView tvValue;
    private ImageView ivIcon;

    private String itemName;

    public NDpiRadioButton(@NonNull Context context) {
        this(context, null);
    }

    public NDpiRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NDpiRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initBaseView(context);
        initFromAttributes(context, attrs, defStyleAttr);
    }

    private void initBaseView(Context context){
        inflate(context, R.layout.layout_radio_button_item, this);
        item = findViewById(R.id.item);
        tvItemName = findViewById(R.id.item_name);
        tvValue = findViewById(R.id.item_value);
        ivIcon = findViewById(R.id.next_icon);

    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr){
        // A defStyleRes of -1 is passed, so only the XML attributes and defStyleAttr supply
        // values.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonItem, defStyleAttr, -1);
        if(ta != null){
            // The icon is shown unless the flag is false.
            itemName = ta.getString(R.styleable.RadioButtonItem_itemName);
            boolean showIcon = ta.getBoolean(R.styleable.RadioButtonItem_showNext, true);

            tvItemName.setText(itemName);

            if (!showIcon) {
                ivIcon.setVisibility(GONE);
            } else {
                ivIcon.setVisibility(VISIBLE);
            }

            ta.recycle();
        }
    }

    /**
     * A null val is logged and ignored. Otherwise the listener turns the stored parameter into its
     * label, for example "8" becomes "QHD P30" with NDpiParam, and an unknown value clears the
     * text.
     */
    public void setValue(String val,int fps) {
        if(val == null){
            Log.i("RadioButtonItem", this.itemName+" setValue val is null");
            return;
        }
        String selectStr = mDpiParamListener.getSelectValue(val,fps);
        tvValue.setText(selectStr);

    }

    /**
     * Optional gate; when it is null, every tap opens the dialog.
     */
    private NClickWhetherTtWorks mClickWhetherTtWorks;

    private DpiParamListener mDpiParamListener;
    public interface DpiParamListener {

        String[] getShowValues();

        String getSelectValue(String val,int fps);

        String getDpi(int index);

        int getFps(int index);

    }

    /**
     * A new dialog is built on every tap, with itemName passed to it.
     */
    public void dialog() {
        CommonDialog<RowerListDialog.RowerDialogListener> commonDialog;

        commonDialog = new RowerListDialog(mContext, itemName);

        commonDialog.setOnListener(new RowerListDialog.RowerDialogListener() {
            @Override
            public void result(int index, String val) {
                // index refers to the same getShowValues array that filled the dialog, so the
                // label and the parameter from getDpi(index) correspond.
                tvValue.setText(mDpiParamListener.getShowValues()[index]);

                // The value text updates even when no click listener is set; only the report is
                // skipped.
                if(mOnClickListener != null){
                    String dpi = mDpiParamListener.getDpi(index);
                    int fps =mDpiParamListener.getFps(index);

                    mOnClickListener.onClick(dpi,fps);
                }
            }
        });

        commonDialog.showSimpleListDialog(mDpiParamListener.getShowValues());

    }

    public void setNClickWhetherTtWorks(NClickWhetherTtWorks clickWhetherTtWorks) {
        mClickWhetherTtWorks = clickWhetherTtWorks;
    }

    public void setDpiParamListener(DpiParamListener paramListener) {
        mDpiParamListener = paramListener;
    }

    /******************************************点击事件*******************************************/
    /**
     * onClick事件接口
     */
    public interface MOnClickListener {
        void onClick(String value,int fps);
    }

    private MOnClickListener mOnClickListener;

    /**
     * 设置单击事件监听
     */
    public void setMOnClickListener(MOnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;

        // The only tap handler on the row is attached here, so the row ignores taps until this is
        // called.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no gate the dialog opens; with a gate it opens only when work() returns
                // true.
                if (mClickWhetherTtWorks == null) {
                    dialog();
                } else {
                    if (mClickWhetherTtWorks.work()) {
                        dialog();
                    }
                }
            }
        });
    }
}
