/*
 * Checked exception for initialisation failures, with constructors for a message, a cause, both,
 * or neither.
 */
package day.zsocket.exception;

public class ZInitException extends Exception {

	private static final long serialVersionUID = -1L;

	public ZInitException() {

	}

	public ZInitException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ZInitException(String detailMessage) {
		super(detailMessage);
	}

	public ZInitException(Throwable throwable) {
		super(throwable);
	}

}
