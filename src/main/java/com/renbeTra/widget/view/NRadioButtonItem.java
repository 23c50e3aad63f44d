/*
 * A labelled row view that shows an icon, a name, a current value and an optional arrow, and lets
 * the user pick that value from a list dialog. The constructors inflate the row layout and then
 * apply the RadioButtonItem XML attributes. A caller then loads two parallel string arrays with
 * initItem or changeItem: one of raw values and one of display texts at the same indexes. setValue
 * maps a raw value to its display text. A row click either opens the list dialog
 * (setMOnClickListener) or calls a plain callback (setOnItemClickListener), and an
 * NClickWhetherTtWorks can veto the click first.
 */
package com.renbeTra.widget.view;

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

import com.common.dialog.CommonDialog;
import com.common.dialog.RowerListDialog;
import com.szshanhai.lorrador.R;

public class NRadioButtonItem extends FrameLayout {

    private static final String TAG = "RadioButtonItem";
    private Context mContext;
    private ImageView ivIcon;
    private TextView tvItemName;
    private TextView tvValue;
    private ImageView ivNextIcon;

    private String itemName;

    private int itemIcon;

    private String[] itemValue;
    private String[] itemShowValue;

    private NClickWhetherTtWorks mClickWhetherTtWorks;

    private MOnClickListener mOnClickListener;

    private OnItemClickListener mOnItemClickListener;
    private RelativeLayout item;

    public interface OnItemClickListener {
        void onClick();
    }

    public interface MOnClickListener {
        void onClick(String value);
    }


    public NRadioButtonItem(Context context) {
        this(context, null);
    }

    public NRadioButtonItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must run before attribute parsing, because initFromAttributes writes into ivIcon,
     * tvItemName and ivNextIcon, which initBaseView looks up.
     */
    public NRadioButtonItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initBaseView(mContext);
        initFromAttributes(mContext, attrs, defStyleAttr);

    }

    private void initBaseView(Context context) {
        // Inflates with this view as the root, so the row's children become children of this
        // FrameLayout and the findViewById calls below can find them.
        View.inflate(context, R.layout.layout_radio_button_item, this);

        item = findViewById(R.id.item);
        ivIcon = findViewById(R.id.item_icon);
        tvItemName = findViewById(R.id.item_name);
        tvValue = findViewById(R.id.item_value);
        ivNextIcon = findViewById(R.id.next_icon);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonItem, defStyleAttr, -1);
        if (ta != null) {
            itemName = ta.getString(R.styleable.RadioButtonItem_itemName);
            itemIcon = ta.getResourceId(R.styleable.RadioButtonItem_itemIcon, 0);
            // A resource id of 0 means no itemIcon was given in XML, so the icon keeps whatever
            // background the layout defines.
            if (itemIcon != 0) {
                ivIcon.setBackgroundResource(itemIcon);
            }
            // The arrow is shown unless showNext is explicitly set to false.
            boolean next = ta.getBoolean(R.styleable.RadioButtonItem_showNext, true);
            tvItemName.setText(itemName);
            ivNextIcon.setVisibility(next ? VISIBLE : GONE);
            ta.recycle();
        }

    }


    /**
     * Uses the same array for values and display texts, so the text shown for a value is the value
     * itself.
     */
    public void initItem(int itemValueArray) {
        Resources res = getResources();
        itemValue = res.getStringArray(itemValueArray);
        itemShowValue = res.getStringArray(itemValueArray);
    }

    /**
     * The two arrays are matched by index: entry i of itemShowValueArray is the text shown for
     * entry i of itemValueArray, so both need the same length.
     */
    public void initItem(int itemValueArray, int itemShowValueArray) {
        Resources res = getResources();
        itemValue = res.getStringArray(itemValueArray);
        itemShowValue = res.getStringArray(itemShowValueArray);
    }

    /**
     * Replaces both arrays together, so later setValue calls and dialogs work on the new lists.
     */
    public void changeItem(int itemValueArray, int itemShowValueArray){
        Resources res = getResources();
        this.itemValue = null;
        this.itemShowValue = null;
        this.itemValue = res.getStringArray(itemValueArray);
        this.itemShowValue = res.getStringArray(itemShowValueArray);
    }


    /**
     * Converts the number to its decimal text, so setValue(3) matches an entry "3" in the value
     * array.
     */
    public void setValue(int val) {
        setValue(val + "");
    }

    /**
     * Does a linear search for an exact string match, and the first matching index i selects
     * itemShowValue[i]. If no entry matches, the displayed text stays as it was. It relies on
     * initItem or changeItem having loaded the arrays.
     */
    public void setValue(String val) {
        if (val == null) {
            Log.i(TAG, this.itemName + " setValue val is null");
            return;
        }
        for (int i = 0; i < this.itemValue.length; i++) {
            if (val.equals(this.itemValue[i])) {
                tvValue.setText(itemShowValue[i]);
                return;
            }
        }
    }


    /**
     * Sets the displayed text directly, without the value-to-text lookup.
     */
    public void setValueText(String text) {
        tvValue.setText(text);
    }

    /**
     * Lists itemShowValue under the title itemName. The chosen index i shows itemShowValue[i] and
     * passes the raw itemValue[i] to mOnClickListener.
     */
    public void dialog() {
        CommonDialog<RowerListDialog.RowerDialogListener> dialog = new RowerListDialog(mContext, this.itemName);
        dialog.setOnListener(new RowerListDialog.RowerDialogListener() {
            @Override
            public void result(int i, String msg) {
                tvValue.setText(itemShowValue[i]);
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(itemValue[i]);
                }
            }
        });
        dialog.showSimpleListDialog(itemShowValue);
    }

    public void setNClickWhetherTtWorks(NClickWhetherTtWorks mWorks) {
        this.mClickWhetherTtWorks = mWorks;
    }

    /**
     * Replaces the row's click listener, so whichever of this and setOnItemClickListener is called
     * last decides what a click does.
     */
    public void setMOnClickListener(MOnClickListener mWorks) {
        this.mOnClickListener = mWorks;
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no NClickWhetherTtWorks set, every click opens the dialog; otherwise the
                // dialog opens only when work() returns true.
                if(mClickWhetherTtWorks==null){
                    dialog();
                }else{
                    if (mClickWhetherTtWorks.work()) {
                        dialog();
                    }
                }

            }
        });
    }


    /**
     * A row click calls the given callback instead of opening the dialog, gated by the same work()
     * check.
     */
    public void setOnItemClickListener(OnItemClickListener mWorks) {
        this.mOnItemClickListener = mWorks;
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mClickWhetherTtWorks==null){
                    mOnItemClickListener.onClick();
                }else{
                    if (mClickWhetherTtWorks.work()) {
                        mOnItemClickListener.onClick();
                    }
                }

            }
        });
    }


}
