/*
 * Adds a Context to SafeAsyncTask. When setShowExceptionTip(true) was called, each failure is
 * toasted as its toString() before the base handling runs.
 */
package com.common.asynctask;

import android.content.Context;
import android.widget.Toast;

import day.zsocket.asynctask.SafeAsyncTask;

/**
 * SafeAsyncTask with a Context, which can show each failure as a toast.
 */
public abstract class JupiterAsyncTask<T> extends SafeAsyncTask<T> {

    private final Context context;
    /**
     * False by default, so a failure shows no toast unless a caller turns it on.
     */
    private boolean showExceptionTip;

    public JupiterAsyncTask(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setShowExceptionTip(boolean showExceptionTip) {
        this.showExceptionTip = showExceptionTip;
    }

    @Override
    protected void handleThrowable(Throwable t) {
        if (showExceptionTip)
            Toast.makeText(context, t.toString(), Toast.LENGTH_SHORT).show();
        // The base handling runs in both cases, after the toast if there is one.
        super.handleThrowable(t);
    }
}
