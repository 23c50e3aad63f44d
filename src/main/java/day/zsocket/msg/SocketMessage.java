/*
 * Base of the socket messages. The final write method hands serialisation to the subclass hook
 * writeImpl, which ZSocketRequest and CameraResponse supply.
 */
package day.zsocket.msg;

import day.zsocket.sero.util.queue.ByteQueue;

public abstract class SocketMessage {

    public final void write(ByteQueue byteQueue) {
        writeImpl(byteQueue);
    }

    protected abstract void writeImpl(ByteQueue byteQueue);

}
