/*
 * Checked exception that can only be built from a message string.
 */
package day.zsocket.exception;

public class ZNoConnectException extends Exception{

	private static final long serialVersionUID = -1L;

	public ZNoConnectException(String detailMessage) {
		super(detailMessage);
	}
	
}
