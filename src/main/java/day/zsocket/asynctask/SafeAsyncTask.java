/*
 * Runs call() on a shared background pool and hands its result or failure back to the main looper.
 * Each execute() submits one runnable, which first runs onPreExecute on the main looper and waits
 * for it to finish, then runs call(). It then posts finish, which calls onSuccess or
 * handleThrowable and then onFinally. execute must come before cancel, because future stays null
 * until execute sets it.
 */
package day.zsocket.asynctask;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs call() on a background thread. onPreExecute, then onSuccess or onThrowable, then
 * onFinally run on the main looper.
 */
public abstract class SafeAsyncTask<T> implements Callable<T> {

    /**
     * A cached pool shared by every task, so tasks started together run at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected Future<?> future;

    public void execute() {
        future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Throwable error = null;
                try {
                    // onPreExecute finishes on the main looper before call() starts
                    FutureTask<Void> pre = new FutureTask<>(() -> {
                        onPreExecute();
                        return null;
                    });
                    // pre.get() blocks this thread until onPreExecute has run. If onPreExecute
                    // throws, get() raises an ExecutionException, call() is skipped, and the cause
                    // becomes the error.
                    handler.post(pre);
                    pre.get();
                    result = call();
                } catch (ExecutionException e) {
                    // An ExecutionException thrown by call() itself is unwrapped here in the same
                    // way.
                    error = e.getCause();
                } catch (Throwable t) {
                    // Covers failures of call() and an interrupt while waiting on pre.get(); the
                    // throwable is passed on as it is.
                    error = t;
                }
                final T r = result;
                final Throwable t = error;
                // All callbacks after call() run on the main looper in one posted step.
                handler.post(() -> finish(r, t));
            }
        });
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * A failure of onSuccess goes to onThrowable as well.
     */
    private void finish(T result, Throwable error) {
        try {
            // Rethrowing the error sends it into the same catch that handles a failing onSuccess.
            if (error != null)
                throw error;
            onSuccess(result);
        } catch (Throwable t) {
            handleThrowable(t);
        } finally {
            // onFinally runs on both paths, even when onThrowable throws.
            onFinally();
        }
    }

    /**
     * Where a failure enters, before onThrowable.
     */
    protected void handleThrowable(Throwable t) {
        onThrowable(t);
    }

    protected abstract void onPreExecute() throws Exception;

    protected abstract void onSuccess(T t) throws Exception;

    protected abstract void onThrowable(Throwable t) throws RuntimeException;

    protected abstract void onFinally() throws RuntimeException;
}
