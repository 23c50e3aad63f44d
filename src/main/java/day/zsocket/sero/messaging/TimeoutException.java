package day.zsocket.sero.messaging;

import java.io.IOException;

/**
 * Raised when the device fails to respond within the timeout and retries.
 */
public class TimeoutException extends IOException {
	private static final long serialVersionUID = 1L;

	/**
	 * Extends IOException, so callers of send catch it along with other I/O errors.
	 */
	public TimeoutException(String s) {
		super(s);
	}
}
