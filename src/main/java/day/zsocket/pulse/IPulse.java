/*
 * Heartbeat contract implemented by ZPulseManager: pulse starts the loop, trigger sends one beat,
 * stop ends it, and feed resets its missed-beat count.
 */
package day.zsocket.pulse;

import java.io.IOException;

public interface IPulse {

	void pulse();
	
	void trigger() throws IOException;
	
	void stop();
	
	void feed();
}
