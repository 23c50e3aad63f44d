/*
 * Wraps a ZSocketRequest as an incoming message. createRequest parses a byte queue through
 * ZSocketRequest.createRequest, and getMessageData serialises the wrapped message back into a byte
 * array.
 */
package day.zsocket.message;

import day.zsocket.msg.SocketMessage;
import day.zsocket.msg.ZSocketRequest;
import day.zsocket.sero.messaging.IncomingMessage;
import day.zsocket.sero.util.queue.ByteQueue;

public class XaMessageRequest extends XaMessage implements IncomingMessage {

    public static XaMessageRequest createRequest(ByteQueue byteQueue) {
        ZSocketRequest request = null;
        try {
            request = ZSocketRequest.createRequest(byteQueue);
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return new XaMessageRequest(request);
    }

    public XaMessageRequest(SocketMessage socketMessage) {
        super(socketMessage);
    }

    public byte[] getMessageData() {
        // Writes the message into one queue, moves that queue into a fresh one, then drains the
        // fresh queue into an array.
        ByteQueue interData = new ByteQueue();
        socketMessage.write(interData);
        ByteQueue byteQueue = new ByteQueue();
        byteQueue.push(interData);
        return byteQueue.popAll();
    }

}
