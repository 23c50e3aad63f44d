/*
 * Photo settings message. Its type defaults to Define.PHOTO_INFO, and a bean with capture defaults
 * is created for each packet.
 */
package dy.packet;

import dy.Define;

//照片参数
public class PhotoInfoPacketRW extends BasePacket{

    /**
     * type : 108
     * data : {}
     */

    private int type  = Define.PHOTO_INFO;
    /**
     * Created eagerly, so getData returns defaults until replaced.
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



    /**
     * capturemode is a free string, count and timelapse are ints, and flip and timestamp are
     * "y"/"n" strings.
     */
    public static class DataBean {
        /**
         *
         * {"resolution":"1080p",  //分辨率 (1080p 或者圆鱼，4k等)
         *     "capturemode":"normal",//拍摄模式 说明：normal（正常）,continuous（连拍）,timelapse（延时拍摄）,hdr(天眼)
         *                             非圆鱼时其中只包含3，4，5拍摄模式
         *     "count":5, 说明：张数 ，非连拍时固定为5张，并且4k模式时不可配
         *     "timelapse":-1,//间隔时间 单位秒 只有非圆鱼并且4k模式下才有
         *     "flip": //镜像 y,n
         *     "timestamp":"y"//时间水印 y,n
         *
         * }
         */

        private String resolution = "1080p";
        private String capturemode = "normal";
        /**
         * Starts at 5, matching the fixed count noted for non-burst modes.
         */
        private int count = 5;// 张数
        /**
         * Starts at 0, whereas the sample above shows -1.
         */
        private int timelapse = 0;
        /**
         * Defaults to "y", while GeneralInfo's flip defaults to "n".
         */
        private String flip = "y";// 镜像
        private String timestamp = "y";//时间水印：y n
        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public String getCapturemode() {
            return capturemode;
        }

        public void setCapturemode(String capturemode) {
            this.capturemode = capturemode;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTimelapse() {
            return timelapse;
        }

        public void setTimelapse(int timelapse) {
            this.timelapse = timelapse;
        }

        public String getFlip() {
            return flip;
        }

        public void setFlip(String flip) {
            this.flip = flip;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
