/*
 * Extends JupiterAsyncTask with an optional ProgressDialog and listener hooks for success, failure
 * and completion. If setShowProgress(true) is called before execution, onPreExecute builds the
 * dialog from the stored title, message and indeterminate flag, and dismissing that dialog cancels
 * the task. onFinally marks the task finished, dismisses the dialog and calls the finally
 * listener. The update methods post to a main-looper Handler, so subclasses can call them from off
 * the main thread.
 */
package com.common.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public abstract class ProgressTask<T> extends JupiterAsyncTask<T> {
    private ProgressDialog progressDialog;
    private OnSuccessListener<T> listener;
    private OnFinallyListener finallyListener;
    private OnFailedListener failedListener;

    /**
     * This flag is reset in onPreExecute and set in onFinally; isFinish returns it.
     */
    private boolean finish;
    /**
     * A spinner is the default; setting this to false switches the dialog to a horizontal bar so
     * that updateProgress values are shown.
     */
    private boolean indeterminate = true;
    private String title;
    private String message;

    /**
     * This is off by default, so no dialog is created, and the update methods do nothing, unless
     * it is set before execution.
     */
    private boolean showProgress = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressTask(Context ctx) {
        super(ctx);
        // Both constructors turn on exception tips in the parent task.
        super.setShowExceptionTip(true);
    }

    public ProgressTask(Context ctx, String msg) {
        super(ctx);
        super.setShowExceptionTip(true);
        this.message = msg;
    }

    @Override
    protected void onPreExecute() throws Exception {
        finish = false;
        if (showProgress) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            if (!indeterminate) {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            }
            progressDialog.show();
            // Taps outside the dialog do not dismiss it, but setCancelable(true) still lets the
            // back key dismiss it, which runs the listener below.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // dismissing the dialog cancels the running task
                    if (future != null){
                        // future comes from JupiterAsyncTask; while it is null, dismissing the
                        // dialog leaves the task running.
                        cancel(true);
                    }
                }
            });
        }
    }

    @Override
    protected void onSuccess(T t) throws Exception {
        if (listener != null) {
            listener.onSuccess(t);
        }
    }

    @Override
    protected void onFinally() throws RuntimeException {
        // The flag is set before the dialog and listener are handled, so isFinish already returns
        // true inside the finally callback.
        finish = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (finallyListener != null) {
            finallyListener.onFinally();
        }
    }

    @Override
    protected void onThrowable(Throwable te) throws RuntimeException {
        // With no failed listener set, the throwable goes no further here.
        if (failedListener != null)
            failedListener.onFailed(te);
    }

    /**
     * Changes go through the Handler because the dialog belongs to the main thread. The call does
     * nothing when no dialog was created. For example, updateProgress(30, 100) shows 30 of 100 on
     * a horizontal dialog.
     */
    protected final void updateProgress(final int current, final int max) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setProgress(current);
                    progressDialog.setMax(max);
                }
            }
        });
    }

    protected final void updateTitle(final String title) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setTitle(title);
                }
            }
        });
    }

    protected final void updateMessage(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setMessage(msg);
                }
            }
        });
    }

    /**
     * Reads the dialog directly, so setShowProgress(true) must have been set and onPreExecute must
     * have run; otherwise progressDialog is null.
     */
    protected final int getProgress() {
        return progressDialog.getProgress();
    }


    protected final int getMax() {
        return progressDialog.getMax();
    }

    /**
     * Each listener may stay unset, because every hook checks for null before calling it.
     */
    public void setOnSuccessListener(OnSuccessListener<T> listener) {
        this.listener = listener;
    }

    public void setOnFinallyListener(OnFinallyListener finallyListener) {
        this.finallyListener = finallyListener;
    }

    public void setOnFailedListener(OnFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    /**
     * The title and message are read only in onPreExecute, so changes made after the dialog is
     * shown need updateTitle or updateMessage.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isFinish() {
        return finish;
    }

    public interface OnSuccessListener<T> {
        void onSuccess(T t);
    }

    public interface OnFinallyListener {
        void onFinally();
    }

    public interface OnFailedListener {
        void onFailed(Throwable te);
    }
}
