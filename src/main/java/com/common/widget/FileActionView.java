/*
 * Bottom action bar for a list with a delete button and a select-all button, inflated from a
 * layout. Clicks pass through onClick to one external listener, which receives the clicked view.
 * The bar holds no selection state: setActionStatus only swaps the select-all label and icon, and
 * the caller decides what a check click means.
 */
package com.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.szshanhai.lorrador.R;

public class FileActionView extends RelativeLayout implements View.OnClickListener {

    private FileActionView.OnClickListener onClickListener;
    private View btnDelete;
    private TextView textDelete;
    private ImageView imgDelete;

    private View btnAllSelect;
    private TextView textAllSelect;
    private ImageView imgAllSelect;

    private Context mContext;

    public FileActionView(Context context) {
        this(context, null, 0);
    }

    public FileActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_file_action, this, true);

        btnAllSelect = findViewById(R.id.video_list_btn_select_all);
        btnDelete = findViewById(R.id.video_list_btn_delete);

        textAllSelect = findViewById(R.id.tv_select);
        imgAllSelect = findViewById(R.id.iv_select);
        textDelete = findViewById(R.id.tv_delete);
        imgDelete = findViewById(R.id.iv_delete);

        btnAllSelect.setOnClickListener(this);
        btnDelete.setOnClickListener(this);

        // Both buttons start disabled until the owner enables them through setActionEnabled.
        setActionEnabled(false, false);
    }

    /**
     * Overloads View's setOnClickListener with this class's listener type. Set it before any
     * click, because onClick uses it without a null check.
     */
    public void setOnClickListener(FileActionView.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_list_btn_delete:
                onClickListener.onClickDelete(view);
                break;
            case R.id.video_list_btn_select_all:
                // The view is passed on instead of a selected flag, so the listener has to work
                // out whether to select or clear.
                onClickListener.onClickCheck(view);
                break;
            default:
        }
    }

    /**
     * The second flag controls select-all, not download. Each button is switched together with its
     * text and icon so that their state drawables agree.
     */
    public void setActionEnabled(boolean delEnable, boolean optionEnable) {
        btnDelete.setEnabled(delEnable);
        textDelete.setEnabled(delEnable);
        imgDelete.setEnabled(delEnable);

        btnAllSelect.setEnabled(optionEnable);
        textAllSelect.setEnabled(optionEnable);
        imgAllSelect.setEnabled(optionEnable);
    }

    public interface OnClickListener {

        void onClickCheck(View view);

        void onClickDelete(View view);
    }

    /**
     * Changes only what the select-all control shows: true gives the cancel label and checked
     * icon, false gives the select-all label and icon. Enabled states are left as they are.
     */
    public void setActionStatus(boolean allSel) {
        if (allSel) {
            textAllSelect.setText(R.string.file_cancel_select);
            imgAllSelect.setBackground(ContextCompat.getDrawable(mContext, R.drawable.file_action_img_checked_selector));

        } else {
            textAllSelect.setText(R.string.file_all_select);
            imgAllSelect.setBackground(ContextCompat.getDrawable(mContext, R.drawable.file_action_img_check_all_selector));
        }
    }
}
