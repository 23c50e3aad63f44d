/*
 * Configurable two-button alert. setMessage, setPositiveButton and setNegativeButton store
 * resource ids and optional listeners and return this for chaining; show then builds the view from
 * those values. Each show inflates a fresh layout, so settings changed between calls appear on the
 * next show. Both buttons dismiss the dialog before running their listener, and a null listener
 * only dismisses it.
 */
package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.szshanhai.lorrador.R;

public class ZAlertDialog {

    private Context mContext;
    private Dialog dialog;

    /**
     * String resource ids that are read only inside show, so the setters must run before it.
     */
    private int messageTextId;

    private int positiveTextId;

    private OnPositiveListener mOnPositiveListener;

    private int negativeTextId;

    private OnNegativeListener mOnNegativeListener;

    /**
     * The Dialog is created once here and reused across show calls.
     */
    public ZAlertDialog(Context context) {
        this.mContext = context;
        dialog = new Dialog(mContext);
        // Must come before setContentView, because a window feature cannot be requested after
        // content is set; requested once here, so show can be called again.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static ZAlertDialog make(Context context) {
        return new ZAlertDialog(context);
    }

    public void show() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_confirm_dialog, null);
        dialog.setContentView(view);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // tv_title holds the message text, not a separate heading.
        TextView textView = view.findViewById(R.id.tv_title);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setText(negativeTextId);
        textView.setText(messageTextId);
        Button btn_yes = view.findViewById(R.id.btn_yes);
        btn_yes.setText(positiveTextId);

        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (mOnNegativeListener != null) {
                mOnNegativeListener.click();
            }
        });
        btn_yes.setOnClickListener(v -> {
            dialog.dismiss();
            if (mOnPositiveListener != null) {
                mOnPositiveListener.click();
            }
        });
        dialog.show();
    }

    public ZAlertDialog setMessage(int messageTextId) {
        this.messageTextId = messageTextId;
        return this;
    }

    /**
     * The id and the listener are stored together, so calling again replaces both.
     */
    public ZAlertDialog setPositiveButton(int positiveTextId, OnPositiveListener mOnPositiveListener) {
        this.positiveTextId = positiveTextId;
        this.mOnPositiveListener = mOnPositiveListener;
        return this;
    }

    public ZAlertDialog setNegativeButton(int negativeTextId, OnNegativeListener mOnNegativeListener) {
        this.negativeTextId = negativeTextId;
        this.mOnNegativeListener = mOnNegativeListener;
        return this;
    }

    public interface OnPositiveListener {
        void click();
    }

    public interface OnNegativeListener {
        void click();
    }
}
