/*
 * Progress dialog with its own layout showing a bar plus total and downloaded counts. The views
 * are looked up in onCreate, so update can only be called after the dialog has been created.
 */
package com.renbeTra.widget.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.szshanhai.lorrador.R;

public class NDownloadDialog extends ProgressDialog {
    private TextView mTotalQty;
    private TextView mDownQty;
    private ProgressBar progress;

    public NDownloadDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setCancelable(true);
        // Back cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_download_dialog);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        progress = findViewById(R.id.pbProgress);
        // A maximum of 100 makes the bar a percentage.
        progress.setMax(100);
        mTotalQty = findViewById(R.id.tvTotalQty);
        mDownQty = findViewById(R.id.tvDownQty);
    }

    public void update(int total, int down) {
        // Integer percent: total 8 and down 3 give 300 / 8 = 37. A total of 0 throws
        // ArithmeticException.
        progress.setProgress(down * 100 / total);
        mTotalQty.setText(String.valueOf(total));
        mDownQty.setText(String.valueOf(down));
    }

    /**
     * The caller supplies the percentage directly; nothing is computed from the counts.
     */
    public void update(int total, int down, int progressVal) {
        progress.setProgress(progressVal);
        mTotalQty.setText(String.valueOf(total));
        mDownQty.setText(String.valueOf(down));
    }
}
