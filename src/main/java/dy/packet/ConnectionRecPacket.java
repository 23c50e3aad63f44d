/*
 * Connection info message. Its type defaults to Define.CONN_REC, and its data holds device
 * identity and current camera settings in a nested bean.
 */
package dy.packet;

import dy.Define;

//联机信息
public class ConnectionRecPacket extends BasePacket{
    /**
     * type : 1011
     * data : {}
     */

    private int type = Define.CONN_REC;
    /**
     * Unlike the other packets here, there is no default bean: getData returns null until setData
     * is called.
     */
    private DataBean data;

    @Override
    public int getType() {
        // Returns the mutable field, so setType changes the type this packet reports.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder with a getter and setter for each field. All fields start as null, or 0 for
     * mode.
     */
    public static class DataBean {
        private String dsp;
        private String model;
        private String uuid;
        private String softwareVersion;
        private int mode;//工作模式，这个值来响应相应的UI
        private String rec_resolution;//录影模式分辨率，1080p就是1080p,其他以此类推，圆鱼用1280_1280, 4k是 3840_2160
        /**
         * Held as a String here, while ModeControlPacket keeps framerate as an int.
         */
        private String framerate;//录影模式帧率，30,60,120其中一个
        private String photo_resolution;//拍照分辨率
        private String recordStatus;//录影状态,y录影中，n非录影状态

        public String getDsp() {
            return dsp;
        }

        public void setDsp(String dsp) {
            this.dsp = dsp;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getSoftwareVersion() {
            return softwareVersion;
        }

        public void setSoftwareVersion(String softwareVersion) {
            this.softwareVersion = softwareVersion;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * These accessors keep the underscore, as in getRec_resolution, while ModeControlPacket
         * names the same value getRecResolution.
         */
        public String getRec_resolution() {
            return rec_resolution;
        }

        public void setRec_resolution(String rec_resolution) {
            this.rec_resolution = rec_resolution;
        }

        public String getFramerate() {
            return framerate;
        }

        public void setFramerate(String framerate) {
            this.framerate = framerate;
        }

        public String getPhoto_resolution() {
            return photo_resolution;
        }

        public void setPhoto_resolution(String photo_resolution) {
            this.photo_resolution = photo_resolution;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }
    }
}
