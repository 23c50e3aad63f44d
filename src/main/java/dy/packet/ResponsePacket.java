/*
 * Fixed-type packet: getType always returns Define.RECEIVE, and there is no setter or data.
 */
package dy.packet;

import dy.Define;

/**
 * @Description 上电后设备的固定收包
 */
public class ResponsePacket extends BasePacket {

    private int type = Define.RECEIVE;

    @Override
    public int getType() {
        return type;
    }
}
