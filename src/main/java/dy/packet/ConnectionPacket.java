/*
 * Gson model of the login packet (type 101). The sender fills data's model and datetime and calls
 * init() so the packet goes out as a write.
 */
package dy.packet;

import dy.Define;

//联机 (登录)
public class ConnectionPacket extends BasePacket {

    /**
     * type : 101
     * data : {"model":"LORRADOR","datetime":"yyyy/MM/dd-HH:mm:ss"}
     */

    private int type = Define.CONN;
    private DataBean data = new DataBean();

    @Override
    public int getType() {
        return type;
    }

    // the login is a write
    public void init() {
        // init(true) sets the direction to WRITE ("w").
        init(true);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String model;
        private String datetime;

        public void setModel(String model) {
            this.model = model;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }
    }
}
