package day.zsocket.sero.messaging;

import java.io.IOException;

/**
 * An IOException subtype, so waiting room errors pass through I/O error handlers.
 */
public class WaitingRoomException extends IOException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * @param s the exception message
	 */
	public WaitingRoomException(String s) {
		super(s);
	}

}
