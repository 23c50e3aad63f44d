package com.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.szshanhai.lorrador.R;

/**
 * Spinner with a message. The content is set in onCreate, so callers may still request window
 * features after constructing it.
 */
public class LoadingDialog extends Dialog {

    private final int messageRes;

    public LoadingDialog(Context context, int themeRes, int messageRes) {
        super(context, themeRes);
        this.messageRes = messageRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cancels it (callers listen for that); a touch outside does not.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_loading_dialog);
        ((TextView) findViewById(R.id.tv_loading_message)).setText(messageRes);
    }
}
