/*
 * Callback that receives a ZBasePacket through its single request method.
 */
package day.zsocket;

public interface ReceivedPacketListener {
    void request(ZBasePacket packet);
}
