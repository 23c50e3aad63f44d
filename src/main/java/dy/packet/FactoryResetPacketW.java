/*
 * Carries only a type, defaulting to Define.FACTORY_RESET, with no data body; setType can override
 * it.
 */
package dy.packet;

import dy.Define;

/**
 * @description:  恢复出厂设置
 */
public class FactoryResetPacketW extends BasePacket {

    /**
     * type : 115
     */

    private int type  = Define.FACTORY_RESET;

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
