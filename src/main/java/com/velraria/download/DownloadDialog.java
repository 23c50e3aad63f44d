/*
 * A cancelable ProgressDialog that swaps in its own layout, sized to wrap its content. The layout
 * shows a 0–100 bar and the total and finished file counts. The views are looked up in onCreate,
 * so update only works once the dialog has been created.
 */
package com.velraria.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.szshanhai.lorrador.R;

public class DownloadDialog extends ProgressDialog{

    private ProgressBar progress;
    private TextView mTotalQty;
    private TextView mDownQty;

    public DownloadDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        this.setCancelable(true);
        // The back key can cancel the dialog, but a tap outside it does not.
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.layout_download_dialog);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);

        progress = findViewById(R.id.pbProgress);
        progress.setMax(100);
        mTotalQty = findViewById(R.id.tvTotalQty);
        mDownQty = findViewById(R.id.tvDownQty);
    }

    public void update(int allQty, int downQty) {
        // The bar value comes from integer math, so 3 of 8 files gives 300 / 8 = 37. allQty must
        // be nonzero, or the division throws ArithmeticException.
        progress.setProgress(downQty * 100 / allQty);
        mTotalQty.setText(String.valueOf(allQty));
        mDownQty.setText(String.valueOf(downQty));
    }

}
