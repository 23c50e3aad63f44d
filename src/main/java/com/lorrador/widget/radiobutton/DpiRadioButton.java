/*
 * A settings row that shows a resolution and frame-rate choice. The constructor inflates the row
 * layout and applies the item name and the icon flag from the XML attributes. setValue turns a
 * stored resolution and fps into a label through the DpiParamListener. Once setMOnClickListener
 * has installed the handler, tapping the row opens a list dialog of the listener's labels and
 * reports the picked index back as a resolution and an fps. An optional MClickWhetherTtWorks can
 * veto opening the dialog.
 */
package com.lorrador.widget.radiobutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.dialog.RowerListDialog;
import com.lorrador.widget.MClickWhetherTtWorks;
import com.szshanhai.lorrador.R;

public class DpiRadioButton extends FrameLayout {

    private RelativeLayout item;
    private TextView tvItemName;
    private TextView tvValue;
    private ImageView ivIcon;
    private String itemName;
    private MOnClickListener mOnClickListener;
    private MClickWhetherTtWorks mClickWhetherTtWorks;
    private Context mContext;

    private DpiParamListener mDpiParamListener;

    public DpiRadioButton(Context context) {
        this(context, null);
    }

    public DpiRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DpiRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The child views must be found first, because initFromAttributes writes the name into
        // tvItemName and sets ivIcon's visibility.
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
        // Uses no default style resource. The icon flag defaults to shown.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonItem, defStyleAttr, -1);
        if (ta != null) {
            itemName = ta.getString(R.styleable.RadioButtonItem_itemName);
            boolean showIcon = ta.getBoolean(R.styleable.RadioButtonItem_showNext, true);
            tvItemName.setText(itemName);

            ivIcon.setVisibility(showIcon ? VISIBLE : GONE);
            ta.recycle();
        }


    }




    /**
     * setDpiParamListener must be called before this. A null val is only logged and leaves the
     * previous text, so the listener never receives a null resolution.
     */
    public void setValue(String val, int fps) {
        if (val == null) {
            Log.i("RadioButtonItem", itemName + " setValue val is null");
            return;
        }

        String selectValue = mDpiParamListener.getSelectValue(val, fps);

        tvValue.setText(selectValue);

    }

    public void dialog() {
        RowerListDialog dialog = new RowerListDialog(mContext, itemName);
        dialog.setOnListener(new RowerListDialog.RowerDialogListener() {
            @Override
            public void result(int which, String name) {
                // which is a position in the same array passed to showSimpleListDialog, so it
                // indexes the labels, getDpi and getFps alike. With DpiParamBase, which 2 shows
                // "1440p 25fps" and reports ("1440p", 25). The label updates even when no listener
                // is set.
                tvValue.setText(mDpiParamListener.getShowValues()[which]);
                if (mOnClickListener != null) {
                    String dpi = mDpiParamListener.getDpi(which);
                    int fps = mDpiParamListener.getFps(which);
                    mOnClickListener.onClick(dpi, fps);
                }
            }
        });
        dialog.showSimpleListDialog(mDpiParamListener.getShowValues());
    }

    public void setMClickWhetherTtWorks(MClickWhetherTtWorks mClickWhetherTtWorks) {
        this.mClickWhetherTtWorks = mClickWhetherTtWorks;
    }


    public void setDpiParamListener(DpiParamListener dpiParamListener) {
        mDpiParamListener = dpiParamListener;
    }

    public void setMOnClickListener(final MOnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        // The row becomes clickable only here, so without this call the dialog never opens. The
        // gate's work() is checked on every tap, and a null gate means the dialog always opens.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public interface MOnClickListener {
        void onClick(String dpi, int frame);
    }

    public interface DpiParamListener {
        String getSelectValue(String dpi, int frame);
        String[] getShowValues();
        String getDpi(int index);
        int getFps(int index);
    }

}
