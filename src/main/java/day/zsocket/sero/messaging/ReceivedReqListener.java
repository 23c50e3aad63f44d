/*
 * Called with the body text of each incoming request frame.
 */
package day.zsocket.sero.messaging;

public interface ReceivedReqListener {
	void request(String receiveMsg);
}
