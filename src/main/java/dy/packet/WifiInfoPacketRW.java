/*
 * Gson model of the camera's Wi-Fi name and password packet (type 116). Before a write, the
 * setters fill data's ssid and pass.
 */
package dy.packet;

import dy.Define;

//WiFi 名称和密码
public class WifiInfoPacketRW extends BasePacket {

    /**
     * type : 116
     * data : {"ssid":"...","pass":"..."}
     */

    private int type = Define.WIFI_INFO;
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
         * Serialized as "ssid" and "pass", the keys shown in the sample body.
         */
        private String ssid;
        private String pass;

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public void setPass(String pass) {
            this.pass = pass;
        }
    }
}
