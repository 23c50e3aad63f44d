/*
 * Gson model of the timed power-off packet (type 117), used for both reads and writes.
 * data.control turns the timer on (1) or off (2), and data.time holds its delay in seconds.
 */
package dy.packet;

import dy.Define;

//定时关机
public class TimedShutdownRW extends BasePacket {

    /**
     * type : 117
     * data : {"control":1,"time":60}
     */

    private int type = Define.TIMED_SHUTDOWN;
    private DataBean data = new DataBean();

    @Override
    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int control;// 1 打开, 2 关闭
        /**
         * The sample body {"control":1,"time":60} turns the timer on with a delay of 60 seconds.
         */
        private int time;// 秒

        public int getControl() {
            return control;
        }

        public void setControl(int control) {
            this.control = control;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
