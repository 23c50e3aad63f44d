/*
 * Horizontal menu with delete and edit entries, inflated in the constructor. Each click on an
 * entry is forwarded, with the clicked view, to one external listener.
 */
package com.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.szshanhai.lorrador.R;

public class HorizontalMenuView extends RelativeLayout implements View.OnClickListener {

    private OnClickListener onClickListener;

    private View deleteView;
    private TextView textDelete;
    private ImageView imgDelete;

    private View editView;
    private TextView textEdit;
    private ImageView imgEdit;

    public HorizontalMenuView(Context context) {
        this(context, null, 0);
    }

    public HorizontalMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflation has to run before initView so that the findViewById lookups there find the
        // delete and edit children.
        LayoutInflater.from(context).inflate(R.layout.layout_horizontal_menu_view, this, true);
        initView();
    }

    private void initView() {
        deleteView = this.findViewById(R.id.view_delete);
        textDelete = this.findViewById(R.id.tv_delete);
        imgDelete = this.findViewById(R.id.iv_delete);

        editView = this.findViewById(R.id.view_edit);
        textEdit = this.findViewById(R.id.tv_edit);
        imgEdit = this.findViewById(R.id.iv_edit);

        deleteView.setOnClickListener(this);
        editView.setOnClickListener(this);
    }

    /**
     * Overloads View's setOnClickListener with the nested listener type. It has to be set before
     * an entry is clicked, because onClick calls it directly.
     */
    public void setOnClickListener(HorizontalMenuView.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Dispatch keys on the container ids, so only the two containers registered in initView
        // reach a listener call; any other id is ignored.
        switch (v.getId()) {
            case R.id.view_delete:
                onClickListener.onClickDelete(v);
                break;
            case R.id.view_edit:
                onClickListener.onClickEdit(v);
                break;
            default:
        }
    }

    public interface OnClickListener {

        void onClickDelete(View view);
        void onClickEdit(View view);
    }
}
