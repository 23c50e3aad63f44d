/*
 * Wraps an input and output stream as a Transport. Each write goes straight to the output stream
 * and is flushed. Reads run on an InputStreamRunnable that setConsumer creates. setConsumer must
 * therefore come before start or run. removeConsumer stops that runnable and drops it.
 */
package day.zsocket.sero.messaging;

import day.zsocket.ZDisConnectable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamTransport implements Transport, Runnable{

    protected InputStream in;
    protected OutputStream out;

    private InputStreamRunnable inputStreamRunnable;
    
    public StreamTransport(InputStream in, OutputStream out) {
    	this.out = out;
    	this.in = in;
    }
	
	public void setReadDelay(int readDelay) {
		// Before setConsumer there is no runnable yet, so the delay is ignored.
		if (inputStreamRunnable != null) {
			inputStreamRunnable.setReadDelay(readDelay);
		}
	}
	public void start(String threadName, ZDisConnectable zDisConnectable) {
		inputStreamRunnable.start(threadName, zDisConnectable);
    }
    
    public void run() {
    	this.inputStreamRunnable.run();
    }

	public void setConsumer(DataConsumer consumer) {
		inputStreamRunnable = new InputStreamRunnable(in, consumer);
	}
	
	public void removeConsumer() {
		inputStreamRunnable.stop();
		inputStreamRunnable = null;
	}
	
	public void write(byte[] data) throws IOException {
		out.write(data);
        out.flush();
	}

	public void write(byte[] data, int len) throws IOException {
		this.out.write(data, 0, len);
        this.out.flush();
	}
}
