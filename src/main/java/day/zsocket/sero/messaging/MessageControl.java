package day.zsocket.sero.messaging;

import day.zsocket.Head;
import day.zsocket.ZLog;
import day.zsocket.message.XaMessageRequest;
import day.zsocket.message.XaMessageResponse;
import day.zsocket.sero.io.StreamUtils;
import day.zsocket.sero.util.StringCoder;
import day.zsocket.sero.util.ZSocketUtils;
import day.zsocket.sero.util.queue.ByteQueue;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches responses to requests through the WaitingRoom and reassembles framed packets from the
 * incoming stream.
 */
public class MessageControl implements DataConsumer {

	private static final String TAG = "MessageControl";
	private Transport transport;
	
	private final WaitingRoom waitingRoom = new WaitingRoom();
	private final ByteQueue dataBuffer = new ByteQueue();
	private int retries;
	private int timeout;
	private boolean isStop = false;
	private int discardDataDelay = 0;
	private ReceivedReqListener mReceiveReqListener;
	
	/**
	 * Starts this message control on the transport with the supplied waiting
	 * room key factory.
	 * 
	 * @param transport
	 *            the transport
	 * @param waitingRoomKeyFactory
	 *            the waiting room key factory
	 * @throws IOException
	 *             on IO error
	 */
	public void start(Transport transport, WaitingRoomKeyFactory waitingRoomKeyFactory) throws IOException {
		this.transport = transport;
		waitingRoom.setKeyFactory(waitingRoomKeyFactory);
		// From here on, incoming bytes from the transport are delivered to data().
		this.transport.setConsumer(this);
	}
	
	/**
	 * Set the number of retries on the transaction (i.e., the number of
	 * attempts to send to the device and receive a response).
	 * 
	 * @param retries
	 *            number of retry attempts to make when sending a message to the
	 *            device
	 */
	public void setRetries(int retries) {
		this.retries = retries;
	}
	
	/**
	 * Closes the message control and disconnects from the client.
	 */

	public void close() {
		// Pending senders check isStop after each wait and return null.
		isStop = true;
		this.transport.removeConsumer();
	}
	
	/**
	 * Set the timeout when waiting for a response (measured in
	 * milliseconds).
	 * 
	 * @param timeout
	 *            the timeout
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * @return the discard data delay in ms
	 */
	public int getDiscardDataDelay() {
		return discardDataDelay;
	}

	/**
	 * @param discardDataDelay
	 *            the discard data delay ms
	 */
	public void setDiscardDataDelay(int discardDataDelay) {
		this.discardDataDelay = discardDataDelay;
	}
	
	public void setReceivedReqListener(ReceivedReqListener mReceiveReqListener) {
		this.mReceiveReqListener = mReceiveReqListener;
	}
	
	/**
	 * Sends the specified message to the device. If the flag to wait for a response is
	 * set it will block until the response is received or the number of retries is exceeded.
	 * 
	 * @param messageToSend
	 *            the message to send
	 * @param waitForResponse
	 *            if true, wait for the device to respond
	 * @param messageRetries
	 *            the number of retries in trying to send the message. If 
	 *            this value is less than 1, the default value is used.
	 * @return response message from the device
	 * 
	 * @throws IOException
	 *             on IO error when sending the message
	 */
	public IncomingMessage send(XaMessageRequest messageToSend, boolean waitForResponse, int messageRetries) throws IOException {
		// A count below 1 falls back to the value given to setRetries.
		if (messageRetries < 1) {
            return send(messageToSend, timeout, retries, waitForResponse);
        } else {
            return send(messageToSend, timeout, messageRetries, waitForResponse);
        }
	}

	/**
	 * Sends the message and waits for a response.
	 * 
	 * @param messageToSend
	 *            the message to send
	 * @param timeout
	 *            timeout in milliseconds trying to get a response to our
	 *            message
	 * @param retries
	 *            number of retry attempts to make when sending a message to the
	 *            device
	 * @param waitForResponse
	 *            if true, wait for the device to respond
	 * @return response message from the device if waitForResponse = true, null
	 *         if waitForResponse = false;
	 * @throws IOException
	 *             on IO error
	 * @throws TimeoutException
	 *             if response did not arrive within retry limit
	 */
	public IncomingMessage send(final XaMessageRequest messageToSend, final int timeout, int retries, final boolean waitForResponse) throws IOException {
		// serialized message
		final byte[] data = messageToSend.getMessageData();
		
		// After close() nothing is sent, and null is returned instead of a response.
		return isStop ? null:doSend(messageToSend,data,timeout,retries,waitForResponse) ;
	}
	
	/**
	 * A fresh key enters the waiting room before the write so that the response can be matched to
	 * it. The key always leaves in finally.
	 */
	private IncomingMessage doSend(final XaMessageRequest messageToSend, final byte[] data, final int timeout, int retries, final boolean waitForResponse) throws IOException {
		// response message
		IncomingMessage received = null;
		// create waiting room key
		final WaitingRoomKey key = waitingRoom.getKeyFactory().createWaitingRoomKey();
		// wait our turn in the waiting room
		waitingRoom.enter(key);

		try {
			// write message
			if(isStop) return null;
			write(data);

			if (!waitForResponse) return null;

			// waiting for a reply, in a loop, try up to
			// 'retries' times
			for (;;) {
				if (isStop) return null;
				received = waitingRoom.getResponse(key, timeout);
				if (isStop) return null;
				if (received == null) {
					ZLog.i(TAG, "Timeout waiting for response");
				}
				else {
					break;
				}
				// The message is written once, and retries only counts the waits. With retries =
				// 3, the response is awaited up to three times, each for up to timeout ms. With 0
				// or 1 there is a single wait.
				if (--retries <= 0) {
					break;
				}
			}
		} catch (InterruptedException e) {
			// The interrupt is logged and kept on the thread; received stays null, so a
			// TimeoutException follows.
			ZLog.eOut(TAG, "send: InterruptedException ");
			Thread.currentThread().interrupt();
			
		} finally {
			waitingRoom.leave(key);
		}
		if (received == null)
			throw new TimeoutException("request=" + messageToSend);
		return received;
	}

	/**
	 * Handle dispatching the data received to callers waiting for responses.
	 */
	public synchronized void data(byte[] receivedData, int len) {
		
		// The first 4 bytes are the frame header; a shorter read logs nothing of its own. The JSON
		// is parsed only to read the type for logging; if parsing fails, msgType stays 0 and the
		// text is logged.
		String temp = len > Head.HEAD_LENGTH ? new String(receivedData, Head.HEAD_LENGTH, len-Head.HEAD_LENGTH) : "";
		int msgType = 0;
		try {
			JSONObject object = new JSONObject(temp);
			msgType = object.getInt("type");
		} catch (JSONException e) {
			
		}
		
		// messages of type 999 are not logged
		if (msgType != 999) {
			ZLog.iOut(TAG, "received data: " + temp);
		}
		// Chunks accumulate here, so a frame split across reads is completed by a later call.
		dataBuffer.push(receivedData, 0, len);
		try {
			// Each pass consumes one complete frame and stops when less than a full frame remains.
			while (packageIntegrity(dataBuffer)) {
				byte key = dataBuffer.pop();
				if( key == Head.SER_RESPONSE){
					// 프로토콜 타입중에 응답메시지 타입이면...
					// 응답메시지일 경우 객체로 변환. 길이부족하면 NULL 반환한다.
					XaMessageResponse mXaMessageResponse = XaMessageResponse.createResponse(dataBuffer);
					// A null response drops everything buffered, including any frames that follow
					// it.
					if (mXaMessageResponse == null) {
						// 전부 바이트가 넘어오지 않은 경우.
						dataBuffer.clear();
						return;
					}
					ZLog.i(TAG, "Res msg received");
					// 기다린 쓰레드에 메시지를 전달한다.
					waitingRoom.response(mXaMessageResponse);
				} else {
					if( key == Head.SER_REQUEST){
						// 프로토콜 타입중에 요청 메시지를 받은 경우...
						ZSocketUtils.popUnsignedByte(dataBuffer);
						int mMsgLength = ZSocketUtils.popShort(dataBuffer);
						
						if (dataBuffer.size() < mMsgLength) {
							return;
						}
						
						byte[] mMsg = new byte[mMsgLength];
						dataBuffer.pop(mMsg, 0, mMsgLength);
						// Decoded with the platform default charset.
						String jsonMessageReceived = new String(mMsg);
						
						ZLog.i(TAG, "Req msg received = " + jsonMessageReceived);
						if(mReceiveReqListener != null) {
							mReceiveReqListener.request(jsonMessageReceived);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any parse error drops all buffered bytes, so the next chunk starts from an empty
			// queue.
			ZLog.eOut(TAG, "Exception :" + e);
			dataBuffer.clear();
		}
	}
	
	/**
	 * "패킷"이 맞게 들어있나 검사한다.
	 * 
	 * @param buffer
	 * @return
	 */
	private boolean packageIntegrity(ByteQueue buffer) {
		// Fewer than 5 bytes cannot hold the 4-byte header plus a body.
		if (buffer.size() < 5)
			return false;
		try {
			// 제이슨 포맷 앞의 1바이트는 트렌젝션이니 무시한다.

			byte type = buffer.peek(0);
			// Bytes 2 and 3 hold the body length. A 20-byte body needs 24 bytes queued before the
			// frame counts as complete.
			short msgLength = ZSocketUtils.toShort(buffer.peek(2), buffer.peek(3));
			
			//응답메시지 or 요청메시지 인 경우에만 메시지의 길이를 판단한다.
			if (type == Head.SER_RESPONSE || type == Head.SER_REQUEST) {
				if ((msgLength + Head.HEAD_LENGTH) <= buffer.size()) {
					ZLog.i(TAG, " packageIntegrity packet ok ");
					return true;
				} else {
					ZLog.i(TAG, "Complete data not received physicalLength = " + msgLength + " queue.size = " + dataBuffer.size());
					return false;
				}
			} else {
				// For an unknown type byte no frame boundary can be found, so the whole queue is
				// logged and discarded.
				byte[] tmpbuffer_ = dataBuffer.popAll();
				ZLog.i(TAG, "Received undefined message : " + StreamUtils.dumpHex(tmpbuffer_, 0, tmpbuffer_.length));
				ZLog.i(TAG, "Received undefined message : " + new String(tmpbuffer_, 0, tmpbuffer_.length));
				dataBuffer.clear();
						
				return false;
			}

		} catch (Exception e) {
		}

		// Reached when a peek throws; this is treated as an incomplete frame.
		return false;
	}
	
	/**
	 * Writes the data to the outbound stream.
	 * @param data the data to write
	 * @throws IOException on IO error
	 */
	private void write(byte[] data) throws IOException {
		
		ZLog.iOut(TAG, " write data: " +	 StringCoder.asciiToString(data));
		// Serialises writes from concurrent senders. It uses a different lock from data(), so
		// dispatching does not block writing.
		synchronized(transport) {
			transport.write(data);
		}
	}
}
