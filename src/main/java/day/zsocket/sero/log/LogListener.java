package day.zsocket.sero.log;

/**
 * Callback for raw bytes crossing the bus, in either direction.
 */
public interface LogListener {

	/**
	 *  Data received from the bus.
	 * @param message
	 */
	void receive(byte[] message);

	/** 
	 * Data sent to the bus.
	 * @param message
	 */
	void send(byte[] message);

}
