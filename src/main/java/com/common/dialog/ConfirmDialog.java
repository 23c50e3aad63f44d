/*
 * Builds a yes/cancel dialog with no title bar from a layout when it is constructed. Both buttons
 * dismiss it, and yes then calls the OnConfirmListener. setmOnConfirmListener stores the listener
 * and also shows the dialog, so no separate show call is needed after it; make is a static
 * shortcut for the constructor.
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

public class ConfirmDialog {


    private Dialog dialog;

    private OnConfirmListener mOnConfirmListener;

    public ConfirmDialog(Context mContext,int titleRes) {
        dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_confirm_dialog, null);
        // Requested before setContentView, as the platform requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);

        TextView textView = view.findViewById(R.id.tv_title);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        textView.setText(titleRes);
        Button btn_yes = view.findViewById(R.id.btn_yes);

        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        btn_yes.setOnClickListener(v -> {
            dialog.dismiss();
            mOnConfirmListener.onOk();
        });
    }

    public static ConfirmDialog make(Context context, int titleResId) {
        return new ConfirmDialog(context, titleResId);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Also shows the dialog, so the listener is stored before the yes button can be pressed.
     */
    public void setmOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
        show();
    }

    public interface OnConfirmListener {
        void onOk();
    }
}
