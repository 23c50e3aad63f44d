package day.zsocket.pulse;

/**
 * Runs runInLoopThread over and over on its own thread until shutdown() or an exception, then
 * calls loopFinish once. May be started again after a shutdown.
 */
public abstract class AbsLoopThread implements Runnable {

    // the running loop's thread, null when shut down
    private volatile Thread thread;

    public synchronized void start() {
        if (thread != null)
            return;
        thread = new Thread(this, getClass().getSimpleName());
        thread.start();
    }

    /**
     * Interrupts the loop (it may be sleeping). Safe to call from inside runInLoopThread.
     */
    public synchronized void shutdown() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public boolean isShutdown() {
        return thread == null;
    }

    @Override
    public void run() {
        Thread me = Thread.currentThread();
        Exception error = null;
        try {
            // a shutdown, or a start after it, ends this loop
            while (thread == me) {
                runInLoopThread();
            }
        } catch (Exception e) {
            // the interrupt of our own shutdown is no error
            synchronized (this) {
                if (thread == me) {
                    error = e;
                    thread = null;
                }
            }
        }
        loopFinish(error);
    }

    protected abstract void runInLoopThread() throws Exception;

    /**
     * e is null when the loop ended by shutdown().
     */
    protected abstract void loopFinish(Exception e);
}
