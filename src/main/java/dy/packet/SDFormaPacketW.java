/*
 * Carries only a type, defaulting to Define.SD_FORMA, with no data; setType can replace it.
 */
package dy.packet;

import dy.Define;

/**
 * @description: 格式化存储器
 */
public class SDFormaPacketW extends BasePacket {

    /**
     * type : 114
     */

    private int type  = Define.SD_FORMA;

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
