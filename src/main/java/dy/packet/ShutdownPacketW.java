/*
 * Gson model of the write that turns the camera off or restarts it. Set data.control to 1 for
 * power-off or 2 for restart before sending.
 */
package dy.packet;

import dy.Define;

//关机/重启
public class ShutdownPacketW extends BasePacket {

    /**
     * type : 105
     * data : {"control":1}
     */

    private int type = Define.SHUTDOWN_OR_RESTART;
    private DataBean data = new DataBean();

    @Override
    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int control;// 1 关机, 2 重启

        public void setControl(int control) {
            this.control = control;
        }
    }
}
