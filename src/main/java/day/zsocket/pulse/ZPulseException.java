/*
 * Checked exception, built from a message only, that the pulse loop throws when feed is not called
 * often enough.
 */
package day.zsocket.pulse;

public class ZPulseException extends Exception {
	private static final long serialVersionUID = -6494592079411631845L;

    public ZPulseException(String msg) {
		super(msg);
	}
}
