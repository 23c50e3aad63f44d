/*
 * Runs device requests off the main thread and hands their results back to it. Each request call
 * starts a new Thread, runs the blocking work there, and posts onSuccess, onFailure or a Callback
 * result through a Handler on the main Looper. A null result from the work counts as failure. Each
 * call snapshots the cancels counter before starting, and the worker compares it after the work
 * returns, so a later cancel() drops the success delivery. mThread keeps only the most recently
 * started worker, which is the one cancel() interrupts.
 */
package com.tortetec;

import android.os.Handler;
import android.os.Looper;

import com.tortetec.util.NtkLog;

public class NtkClient {

    private static final String TAG = "NtkClient";
    private Thread mThread;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance from any
     * thread.
     */
    private volatile static NtkClient instance;

    public static NtkClient getInstance() {
        if(instance==null) {
            synchronized (NtkClient.class) {
                if(instance==null) {
                    instance = new NtkClient();
                }
            }
        }
        return instance;
    }

    public void request(NtkRequestListener listener) {
        // Only a cancel after this call stops this request; an earlier cancel does not.
        int cancelled = cancels;
        mThread = new Thread(() -> {
            String result = listener.onRequest();
            if(result!=null) {
                NtkLog.i(TAG,  "request " + result);
                if(cancels != cancelled)
                    return;

                new Handler(Looper.getMainLooper()).post(() -> {
                    if(result!=null)
                        listener.onSuccess(result);
                    else
                        listener.onFailure(null);
                });

            }else {
                // The failure path does not compare cancels, so a cancelled request with a null
                // result still reaches onFailure.
                NtkLog.e(TAG,  "request error");
                new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(null));
            }
        });
        mThread.start();
    }

    public void request(NtkCmd cmd,NtkRequestListener2 listener) {
            // Wraps the command in a request whose bool, string and int values stay at their
            // defaults false, null and 0.
            request(new NtkRequest.Builder().cmd(cmd).build(),listener);
    }

    public void request(NtkRequest request, NtkRequestListener2 listener) {
        int cancelled = cancels;
        mThread = new Thread(() -> {
            Object o = request.onRequest();
            if(o!=null) {
                NtkLog.i(TAG,  "receive " + o.toString());
                if(cancels != cancelled)
                    return;

                new Handler(Looper.getMainLooper()).post(() -> {
                    if(o!=null)
                        listener.onSuccess(o);
                    else
                        listener.onFailure(null);
                });

            }else {
                NtkLog.e(TAG,  "receive error");
                new Handler(Looper.getMainLooper()).post(() -> {
                    if(listener!=null)
                        listener.onFailure(null);
                });
            }
        });
        mThread.start();
    }

    public void request(NtkRequest... requests) {
        int cancelled = cancels;
        mThread = new Thread(() -> {
            // Requests run one after another on a single worker, and a cancel between them stops
            // the rest; for example, with three requests and a cancel during the first, the second
            // and third never run.
            for (int i = 0; i < requests.length; i++) {
                execute(requests[i], cancelled);
                if(cancels != cancelled)
                    return;
            }
        });
        mThread.start();
    }

    private void execute(NtkRequest request, int cancelled) {
        Object o = request.onRequest();
        NtkRequest.Callback callback = request.getCallback();
        if(o!=null) {
            NtkLog.i(TAG,  "receive " + o.toString());
            if(cancels != cancelled)
                return;
            // A request without a Callback is still executed for its effect, but nothing is posted
            // on success.
            if(callback==null)
                return;
            new Handler(Looper.getMainLooper()).post(() -> {
                if(o!=null)
                    callback.onResult(true,o);
                else
                    callback.onResult(false,"");
            });

        }else {
            NtkLog.e(TAG,  "receive error");
            new Handler(Looper.getMainLooper()).post(() -> {
                if(callback!=null)
                    callback.onResult(false,"");
            });
        }
    }

    /** Cancels so far; a worker drops its result when one came after its request. */
    private volatile int cancels;

    /**
     * Counts the cancel that workers check, and interrupts the thread held in mThread, which is
     * the one started last.
     */
    public void cancel() {
        cancels++;
        if(mThread!=null) {
            mThread.interrupt();
            mThread = null;
        }
    }
}
