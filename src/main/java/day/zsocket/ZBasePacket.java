package day.zsocket;

/**
 * Base interface for Packets.
 */
public interface ZBasePacket {
    String getDirection();
    int getType();

    /**
     * Prepares the packet. The flag says whether it is a write request.
     */
    void init(boolean writeRequest);
}
