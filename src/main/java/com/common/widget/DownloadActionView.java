/*
 * Bottom action bar for a file list with download, delete and select-all buttons, inflated from a
 * layout into this view. Every button click passes through onClick to one external listener. The
 * select-all button does not toggle itself: it reports the flag isAllSelect, which changes only
 * when the owner calls setActionStatus after updating its selection. This keeps the label, the
 * icon and the reported value in step.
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

public class DownloadActionView extends RelativeLayout implements View.OnClickListener {

    private DownloadActionView.OnClickListener onClickListener;
    private Context mContext;
    private View btnDown;
    private TextView textDown;
    private ImageView imgDown;

    private View btnDelete;
    private TextView textDelete;
    private ImageView imgDelete;

    private View btnAllSelect;
    private TextView textAllSelect;
    private ImageView imgAllSelect;

    /**
     * True while the select-all button means select everything. It starts true and setActionStatus
     * flips it, so a click reports true before the whole list is selected and false after it is.
     */
    private boolean isAllSelect = true;

    public DownloadActionView(Context context) {
        this(context, null, 0);
    }

    public DownloadActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with attachment to this view has to happen before the findViewById calls
        // below, which look up the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_download_file_action, this, true);

        btnDown = findViewById(R.id.file_list_btn_download);
        btnDelete = findViewById(R.id.file_list_btn_delete);
        btnAllSelect = findViewById(R.id.file_list_btn_select_all);

        textDown = findViewById(R.id.tv_download);
        imgDown = findViewById(R.id.iv_download);

        textDelete = findViewById(R.id.tv_delete);
        imgDelete = findViewById(R.id.iv_delete);

        textAllSelect = findViewById(R.id.tv_select);
        imgAllSelect = findViewById(R.id.iv_select);

        btnDown.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnAllSelect.setOnClickListener(this);
    }

    /**
     * Takes this class's own listener type, so it overloads View's setOnClickListener rather than
     * replacing it. It must be called before the first button click, because onClick calls the
     * listener without a null check.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.file_list_btn_download:
                onClickListener.onClickDownload(view);
                break;
            case R.id.file_list_btn_delete:
                onClickListener.onClickDelete(view);
                break;
            case R.id.file_list_btn_select_all:
                if (isAllSelect) {
                    onClickListener.onClickSelect(true);
                } else {
                    onClickListener.onClickSelect(false);
                }
                break;
            default:
        }
    }

    /**
     * Each button is switched together with its text and icon so that their state drawables agree.
     * For example, (false, true) disables delete while download stays usable.
     */
    public void setActionEnabled(boolean deleteEnabled, boolean downloadEnabled) {
        btnDelete.setEnabled(deleteEnabled);
        textDelete.setEnabled(deleteEnabled);
        imgDelete.setEnabled(deleteEnabled);

        btnDown.setEnabled(downloadEnabled);
        textDown.setEnabled(downloadEnabled);
        imgDown.setEnabled(downloadEnabled);
    }

    public interface OnClickListener {

        void onClickDownload(View view);

        void onClickDelete(View view);

        void onClickSelect(boolean select);
    }

    /**
     * Example: passing true once every item is selected shows the cancel label and the checked
     * icon and sets isAllSelect to false, so the next click reports onClickSelect(false).
     */
    public void setActionStatus(boolean allSel) {
        if (allSel) {
            isAllSelect = false;
            textAllSelect.setText(R.string.file_cancel_select);
            imgAllSelect.setBackground(ContextCompat.getDrawable(mContext, R.drawable.file_action_img_checked_selector));

        } else {
            isAllSelect = true;
            textAllSelect.setText(R.string.file_all_select);
            imgAllSelect.setBackground(ContextCompat.getDrawable(mContext, R.drawable.file_action_img_check_all_selector));
        }
    }
}
