/*
 * Mode-setting message. Its type defaults to Define.CAMERA_MODE, and the bean holds mode,
 * recording and photo settings with defaults.
 */
package dy.packet;

import dy.Define;

//模式设定
public class ModeControlPacket extends BasePacket {

    /**
     * type : 104
     * data : {}
     */

    private int type = Define.CAMERA_MODE;
    /**
     * Created eagerly, so a new packet already carries mode 1, "1080p", 30, "2M" and "n".
     */
    private DataBean data = new DataBean();

    @Override
    public int getType() {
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

    public static class DataBean {
        /**
         * mode : 1       ，设备当前模式的值1--5，1代表连续录影模式，2代表单张拍照模式，3代表十张拍照模式，4表示连拍模式，5代表延时拍摄模式
         * rec_resolution : "1080p"    ，录影模式分辨率，1080p就是1080p,其他以此类推，圆鱼用1280_1280
         * framerate : 30           ，录影模式帧率，30,60,120其中一个
         * photo_resolution : "2M"     ，拍照分辨率,2M或8M或16M
         * recordStatus : n              ，录影状态,y录影中，n非录影状态
         */

        private int mode = 1;
        private String rec_resolution = "1080p";
        /**
         * An int here, unlike the String framerate in ConnectionRecPacket.
         */
        private int framerate = 30;
        private String photo_resolution = "2M";
        private String recordStatus = "n";

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Accessor names drop the underscores of the fields, as in getRecResolution for
         * rec_resolution.
         */
        public String getRecResolution() {
            return rec_resolution;
        }

        /**
         * Spelled setRecresolution, with a lowercase r, which differs from the getter's
         * getRecResolution.
         */
        public void setRecresolution(String rec_resolution) {
            this.rec_resolution = rec_resolution;
        }

        public int getFramerate() {
            return framerate;
        }

        public void setFramerate(int framerate) {
            this.framerate = framerate;
        }

        public String getPhotoResolution() {
            return photo_resolution;
        }

        public void setPhotoResolution(String photo_resolution) {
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
