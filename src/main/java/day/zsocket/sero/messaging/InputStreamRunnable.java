package day.zsocket.sero.messaging;

import day.zsocket.DisconnectCause;
import day.zsocket.ZDisConnectable;
import day.zsocket.ZLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

/**
 * Keeps reading data from a InputStream and passing the data to a consumer.
 */
public class InputStreamRunnable implements Runnable {

	/**
	 * Milliseconds to wait between polls while no bytes are available.
	 */
	private static final int DEFAULT_READ_DELAY = 50;

	/** the data being read is passed to this consumer */
	private final DataConsumer consumer;

	/** data is read from this stream and passed to the consumer */
	private final InputStream in;

	/**
	 * Volatile so that a stop() called from another thread is seen by the read loop.
	 */
	private volatile boolean running = true;

	/** how often we wake up and check to see if we're still running */
	private int readDelay = DEFAULT_READ_DELAY;

	private ZDisConnectable mZDisConnectable;

	public InputStreamRunnable(InputStream in, DataConsumer consumer) {
		this.in = in;
		this.consumer = consumer;
	}

	public int getReadDelay() {
		return readDelay;
	}

	/**
	 * Must be at least 1 ms, because wait(0) would block until notified instead of polling.
	 */
	public void setReadDelay(int readDelay) {
		if (readDelay < 1)
			throw new IllegalArgumentException("readDelay cannot be less than one");
		this.readDelay = readDelay;
	}

	public void start(String threadName, ZDisConnectable mZDisConnectable) {
		this.mZDisConnectable = mZDisConnectable;
		final Thread t = new Thread(this, threadName);
		t.setDaemon(true);
		t.start();
	}

	/** request this runnable to stop */
	public void stop() {
		running = false;

		// Wakes the loop if it is inside wait(readDelay), so it exits without waiting out the
		// delay.
		synchronized (this) {
			this.notify();
		}
	}

	public void run() {
		byte[] buffer = new byte[1024];

		Exception errorExpception = null;

		try {

			for (;;) {
				// check to see if we should quit
				if (!running) {
					running = false;
					// A disconnect is reported only when an exception ended the loop; a plain
					// stop() exits quietly.
					taskQuit(errorExpception);
					ZLog.iOut("InputStreamRunnable", "run: Receive Thread exit");
					return;
				}

				try {
					// only read if there is at least one byte to be
					// read
					if (in.available() != 0) {
						// we're going to read, we could block here for a long time
						int len = in.read(buffer);
						// The same buffer is reused on the next read, so the consumer must copy
						// any bytes it keeps.
						consumer.data(buffer, len);
					} else {

						synchronized (this) {
							try {
								this.wait(readDelay);
							} catch (InterruptedException ex) {
								// No big deal in here.
							}
						}
					}
				} catch (final SocketException ex) {
					// The port is closed or there is some issue with
					// the network.
					errorExpception = ex;
					ZLog.e("InputStreamRunnable", ex.toString());
					running = false;
				} catch (final IOException ex) {
					errorExpception = ex;
					ZLog.e("IOException", "   " + running);
					running = false;
				}

			}
		} catch (final Throwable ex) {
			running = false;
			// Unexpected errors still report the disconnect before being rethrown to the thread.
			taskQuit(errorExpception != null ? errorExpception : new Exception(ex));
			throw ex;
		}
	}

	private void taskQuit(Exception exException) {
		if (mZDisConnectable != null && exException != null) {
			mZDisConnectable.disconnect(DisconnectCause.EXCEPTION, exException);
		}
	}
}
