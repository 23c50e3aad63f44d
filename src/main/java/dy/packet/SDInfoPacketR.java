/*
 * Gson model of the SD card capacity reply (type 202). data holds the total and free capacity as
 * strings, read through getData.
 */
package dy.packet;

import dy.Define;

//SD卡容量
public class SDInfoPacketR extends BasePacket {

    /**
     * type : 202
     * data : {"total":"...","free":"..."}
     */

    private int type = Define.SD_INFO;
    private DataBean data = new DataBean();

    @Override
    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both values stay strings, exactly as the JSON carries them.
         */
        private String total;
        private String free;

        public String getTotal() {
            return total;
        }

        public String getFree() {
            return free;
        }
    }
}
