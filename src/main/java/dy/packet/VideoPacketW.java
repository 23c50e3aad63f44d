package dy.packet;

import dy.Define;

//录影
public class VideoPacketW extends BasePacket {

    /**
     * type : 103
     * data : {"control":"y"}
     */

    private int type = Define.VIDEO;
    private DataBean data = new DataBean();

    @Override
    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String control;// y 开始录影, n 停止; the reply holds the new state

        public String getControl() {
            return control;
        }

        public void setControl(String control) {
            this.control = control;
        }
    }
}
