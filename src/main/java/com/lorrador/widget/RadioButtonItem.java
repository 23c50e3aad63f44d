/*
 * Presents a settings row with a name, the current value and an optional arrow; tapping the row
 * opens a list dialog for picking a new value. Two parallel string arrays from resources back the
 * row: itemValue holds the raw values reported to the listener, and itemShowValue holds the labels
 * shown to the user at the same positions. initItem or changeItem must fill them before setValue
 * or the dialog is used. As in CheckBoxItem, the tap handler exists only after
 * setMOnClickListener, and an MClickWhetherTtWorks gate can stop the dialog from opening.
 */
package com.lorrador.widget;

import android.content.Context;
import android.content.res.Resources;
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

public class RadioButtonItem extends FrameLayout {

    private Context mContext;
    private RelativeLayout item;
    private TextView tvItemName, tvValue;
    private ImageView ivIcon;
    private String itemName;
    /**
     * Indexed in step with itemShowValue; setValue and the dialog result both rely on the two
     * arrays lining up by position.
     */
    private String[] itemValue;
    private String[] itemShowValue;

    public RadioButtonItem(@NonNull Context context) {
        this(context, null);
    }

    public RadioButtonItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioButtonItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initBaseView(context);
        initFromAttributes(context, attrs, defStyleAttr);
    }

    private void initBaseView(Context context) {
        View.inflate(context, R.layout.layout_radio_button_item, this);
        item = findViewById(R.id.item);
        tvItemName = findViewById(R.id.item_name);
        tvValue = findViewById(R.id.item_value);
        ivIcon = findViewById(R.id.next_icon);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonItem, defStyleAttr, -1);
        if(a == null) {
            return;
        }
        // The arrow icon shows unless it is turned off.
        boolean isShowNextIcon = a.getBoolean(R.styleable.RadioButtonItem_showNext, true);
        itemName = a.getString(R.styleable.RadioButtonItem_itemName);
        tvItemName.setText(itemName);
        ivIcon.setVisibility( isShowNextIcon ? View.VISIBLE: View.GONE );
        a.recycle();
    }

    public void initItem(int idx) {
        Resources resources = getResources();
        itemValue = resources.getStringArray(idx);
        // The same array serves as both raw and shown values, so the row displays the raw strings.
        itemShowValue = resources.getStringArray(idx);
    }
    public void initItem(int idx, int showidx) {
        Resources resources = getResources();
        itemValue = resources.getStringArray(idx);
        itemShowValue = resources.getStringArray(showidx);
    }

    public void changeItem(int idx, int showidx) {
        Resources resources = getResources();
        itemValue = null;
        itemShowValue = null;
        itemValue = resources.getStringArray(idx);
        itemShowValue = resources.getStringArray(showidx);
    }

    public void setValue(int value) {
        // Compares as decimal text, so setValue(3) looks for the entry "3" in itemValue.
        setValue(value+"");
    }
    public void setValue(String value) {
        if(value == null) {
            Log.i("RadioButtonItem", itemName + " setValue val is null");
            return;
        }
        // Linear search for the first equal raw value; if none matches, the displayed text is left
        // unchanged.
        for(int i=0; i<itemValue.length; i++) {
            if( value.equals(itemValue[i]) ) {
                tvValue.setText(itemShowValue[i]);
                break;
            }
        }
    }
    /**
     * Shows any text directly, without consulting the value arrays.
     */
    public void setValueText(String value) {
        tvValue.setText(value);
    }

    public void dialog() {
        // itemName, read from the XML attribute, serves as the dialog title.
        final CommonDialog<RowerListDialog.RowerDialogListener> dialog = new RowerListDialog(mContext, itemName);
        dialog.setOnListener(new RowerListDialog.RowerDialogListener() {
            @Override
            public void result(int position, String item) {
                // position indexes both arrays, so the shown label and the reported raw value come
                // from the same entry.
                tvValue.setText(itemShowValue[position]);
                if( mOnClickListener != null ) {
                    mOnClickListener.onClick(itemValue[position]);
                }
            }
        });
        dialog.showSimpleListDialog(itemShowValue);
    }

    private MClickWhetherTtWorks mClickWhetherTtWorks;
    public void setMClickWhetherTtWorks(MClickWhetherTtWorks clickWhetherTtWorks) {
        this.mClickWhetherTtWorks = clickWhetherTtWorks;
    }
    private MOnClickListener mOnClickListener;
    public void setMOnClickListener(MOnClickListener listener) {
        this.mOnClickListener = listener;
        // Replaces any click handler on the row each time a listener is set.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if( mClickWhetherTtWorks == null ) {
                    dialog();
                } else {
                    if( mClickWhetherTtWorks.work() ) {
                        dialog();
                    }
                }
            }
        });
    }
    public interface MOnClickListener {
        public void onClick(String valu);
    }

}
