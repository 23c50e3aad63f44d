/*
 * Gson model of the battery packet (type 201). The type is preset, and data.value holds the level
 * the camera reports.
 */
package dy.packet;

import dy.Define;

//电量
public class BatteryPakcetR extends BasePacket {

    /**
     * type : 201
     * data : {"value":3}
     */

    private int type = Define.BATTERY;
    private DataBean data = new DataBean();

    @Override
    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int value;

        public int getValue() {
            return value;
        }
    }
}
