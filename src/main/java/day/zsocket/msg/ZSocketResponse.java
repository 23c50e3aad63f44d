/*
 * Base for response messages. createResponse always builds a CameraResponse and parses the queue
 * through push, which forwards to pushResponse.
 */
package day.zsocket.msg;

import day.zsocket.sero.util.queue.ByteQueue;

public abstract class ZSocketResponse extends SocketMessage {

	protected abstract void pushResponse(ByteQueue buffer);
	public static ZSocketResponse createResponse(ByteQueue body) {
		ZSocketResponse buiReg = new CameraResponse();
		buiReg.push(body);
		return buiReg;
	}
	public void push(ByteQueue body) {
		pushResponse(body);
	}
}
