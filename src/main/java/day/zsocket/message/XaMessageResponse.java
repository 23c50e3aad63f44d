/*
 * Wraps a parsed ZSocketResponse as an incoming message, built by createResponse from a byte
 * queue.
 */
package day.zsocket.message;

import day.zsocket.msg.ZSocketResponse;
import day.zsocket.sero.util.queue.ByteQueue;

public class XaMessageResponse extends XaMessage implements IpMessageResponse {

	public static XaMessageResponse createResponse(ByteQueue byteQueue) {
		ZSocketResponse response = null;
		try {
			response = ZSocketResponse.createResponse(byteQueue);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
		return new XaMessageResponse(response);
	}

	public XaMessageResponse(ZSocketResponse cameraResponse) {
		super(cameraResponse);
	}

	@Override
	public ZSocketResponse getSocketResponse() {
		return (ZSocketResponse) socketMessage;
	}

}
