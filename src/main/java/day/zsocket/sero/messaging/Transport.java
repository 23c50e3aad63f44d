/*
 * Byte channel that writes outgoing data and passes incoming data to the consumer given to
 * setConsumer.
 */
package day.zsocket.sero.messaging;

import java.io.IOException;

public interface Transport {

	abstract void setConsumer(DataConsumer consumer) throws IOException;
	
	abstract void removeConsumer();

	abstract void write(byte[] data) throws IOException;

	abstract void write(byte[] data, int len) throws IOException;
}
