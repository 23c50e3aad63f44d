/*
 * Checked exception built either by wrapping another Exception as its cause or from a message.
 */
package day.zsocket.exception;

public class ZTransportException extends Exception{

	private static final long serialVersionUID = 359061616737939668L;

	public ZTransportException(Exception e) {
		super(e);
	}

	public ZTransportException(String msg) {
		super(msg);
	}
}
