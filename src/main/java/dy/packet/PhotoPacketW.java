package dy.packet;

import dy.Define;

//拍照
public class PhotoPacketW extends BasePacket {

    /**
     * type : 102
     * data : {"control":"y"}
     */

    private int type = Define.PHOTO;
    private DataBean data = new DataBean();

    @Override
    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String control;// y 拍照; a reply marked "nc" means no SD card

        public void setControl(String control) {
            this.control = control;
        }
    }
}
