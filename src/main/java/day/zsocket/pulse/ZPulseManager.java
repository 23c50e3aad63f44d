/*
 * Runs a heartbeat over the master's Transport. A loop thread writes the PulseMessage bytes,
 * sleeps mCurrentFrequency milliseconds, and counts each beat in mLoseTimes until feed resets the
 * count. When the count reaches the master's pulseFeedLoseTimes the loop throws; loopFinish
 * disconnects the master with PULSE_EXCEPTION when given an exception and with PULSE_NORMAL_EXIT
 * otherwise. A message must be set through setPulseSendable, or the loop only sleeps. Writes lock
 * on the Transport so that bytes from trigger and from the loop do not interleave.
 */
package day.zsocket.pulse;

import day.zsocket.DisconnectCause;
import day.zsocket.ZTcpMaster;
import day.zsocket.message.XaMessage;
import day.zsocket.sero.messaging.Transport;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class ZPulseManager implements IPulse {


    private volatile long mCurrentFrequency;
    private final Transport mTransport;
    private int mPulseFeedLoseTimes;

    private PulseThread mPulseThread;

    private volatile boolean isStop = false;
    private ZTcpMaster mZTcpMaster;

    /**
     * Starts at -1 so that the first beat counts as 0.
     */
    private volatile AtomicInteger mLoseTimes = new AtomicInteger(-1);
    private PulseMessage message;

    public ZPulseManager(ZTcpMaster master) {
        this.mPulseThread = new PulseThread();
        this.mZTcpMaster = master;
        this.mTransport = mZTcpMaster.getTransport();
        this.mCurrentFrequency = mZTcpMaster.getPulseFrequency();
        this.mPulseFeedLoseTimes = mZTcpMaster.getPulseFeedLoseTimes();
    }

    public synchronized void setPulseSendable(XaMessage pulseSendable) {
        // Anything other than a PulseMessage, including null, is ignored and the previous message
        // is kept.
        if (pulseSendable != null && pulseSendable instanceof PulseMessage) {
            this.message = (PulseMessage) pulseSendable;
        }
    }

    @Override
    public synchronized void pulse() {
        // Shuts the current loop down first, so pulse restarts it with the clamped frequency.
        privateDead();
        updateFrequency();
        if (mPulseThread.isShutdown())
            mPulseThread.start();
    }


    @Override
    public void trigger() throws IOException {
        if (isStop) {
            return;
        }
        // Sends one beat at once without touching the miss counter, and only if stop was never
        // called.
        if (mTransport != null && message != null) {
            byte[] msg = message.getMessageData();
            synchronized (mTransport) {
                mTransport.write(msg);
            }
        }
    }

    @Override
    public synchronized void stop() {
        mLoseTimes.set(0);
        // Nothing in this class sets isStop back to false, so after stop both trigger and the loop
        // do nothing.
        isStop = true;
        privateDead();
    }

    @Override
    public synchronized void feed() {
        mLoseTimes.set(0);
    }

    private synchronized void updateFrequency() {
        final long minFrequency = 1000;
        // Clamps the interval to at least 1000 ms: 500 becomes 1000, and 3000 stays 3000.
        mCurrentFrequency = mCurrentFrequency >= minFrequency ? mCurrentFrequency : minFrequency;
    }

    private void privateDead() {
        if (mPulseThread != null)
            mPulseThread.shutdown();
    }

    private class PulseThread extends AbsLoopThread {

        protected void runInLoopThread() throws Exception {

            if (isStop) {
                shutdown();
                return;
            }
            if (mTransport != null && message != null) {
                // Take a limit of 3 and no feed. The counter goes from -1 to 0, 1 and 2, with a
                // beat sent each time, and reaches 3 on the fourth pass, which throws. After a
                // feed sets the counter to 0, only two beats go out before the throw.
                if (mLoseTimes.incrementAndGet() >= mPulseFeedLoseTimes) {
                    throw new ZPulseException("You must feed the dog on time, or it will die");
                }
                byte[] msg = message.getMessageData();
                synchronized (mTransport) {
                    mTransport.write(msg);
                }

            }
            // The sleep runs even without a message, so the loop polls at the same rate until a
            // message is set.
            Thread.sleep(mCurrentFrequency);

        }

        protected void loopFinish(Exception e) {
            // Any exception, including the feed timeout, becomes a pulse-exception disconnect.
            if (e != null) {
                mZTcpMaster.disconnect(DisconnectCause.PULSE_EXCEPTION, new Exception("Pulse thread exception"));
            } else {
                mZTcpMaster.disconnect(DisconnectCause.PULSE_NORMAL_EXIT, null);
            }
        }

    }

}
