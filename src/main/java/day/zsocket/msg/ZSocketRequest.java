/*
 * Base for request messages, which routes writing to writeRequest and reading to readRequest.
 * createRequest always builds a CameraRequest and lets it consume the given queue.
 */
package day.zsocket.msg;

import day.zsocket.sero.util.queue.ByteQueue;

public abstract class ZSocketRequest extends SocketMessage {

	protected abstract void readRequest(ByteQueue buffer);

	protected abstract void writeRequest(ByteQueue buffer);

	public static ZSocketRequest createRequest(ByteQueue body) {
		ZSocketRequest buiReg = new CameraRequest();
		buiReg.readRequest(body);
		return buiReg;
	}

	@Override
	protected void writeImpl(ByteQueue buffer) {
		writeRequest(buffer);
	}

}
