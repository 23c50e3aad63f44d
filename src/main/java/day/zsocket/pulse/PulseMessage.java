/*
 * Heartbeat payload that holds a text message and frames it like a request, falling back to a
 * fixed default text when none was set. It wraps no SocketMessage, so its socketMessage field
 * stays null and getMessageData is the way to get its bytes.
 */
package day.zsocket.pulse;

import day.zsocket.Head;
import day.zsocket.message.XaMessage;
import day.zsocket.sero.util.StringCoder;
import day.zsocket.sero.util.queue.ByteQueue;

public class PulseMessage extends XaMessage{

    private String message;

    public PulseMessage(){
        super(null);
    }

    public byte[] getMessageData() {
        if (message == null){
            // The default is stored, so later calls reuse it until setMessage replaces it.
            message = "pluse no message";
        }
        return jsonByteArray(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Same frame as CameraRequest: kind Head.REQUEST, count 1, short length, then the ASCII text.
     */
    private byte[] jsonByteArray(String message) {
        ByteQueue data = new ByteQueue();
        int jsonSize = 0x01;
        data.push(Head.REQUEST);
        data.push(jsonSize);
        byte[] jsonData = StringCoder.stringToAscii(message);
        data.pushShort((short) jsonData.length);
        data.push(jsonData);
        return data.popAll();
    }

}
