/*
 * Packet whose type is fixed at construction; dispose uses it to answer a request with the same
 * type.
 */
package dy.packet;

/**
 * @Description 用于记录哪个包收到了数据
 */
public class ReceivePacket extends  BasePacket{
    private int type ;

    public ReceivePacket(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
