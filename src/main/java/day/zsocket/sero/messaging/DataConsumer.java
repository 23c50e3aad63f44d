/*
 * Receives each chunk read from a stream; only buffer's first len bytes count.
 */
package day.zsocket.sero.messaging;

public interface DataConsumer {

	/**
	 * receive Data 
	 */
	void data(byte[] buffer, int len);

}
