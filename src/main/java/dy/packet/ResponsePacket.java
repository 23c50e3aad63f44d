package dy.packet;

/**
 * @Description 上电后设备的固定收包
 */
public class ResponsePacket extends BasePacket {

    /**
     * Fixed type 10000 with no setter.
     */
    private int type = 10000;

    @Override
    public int getType() {
        return type;
    }
}
