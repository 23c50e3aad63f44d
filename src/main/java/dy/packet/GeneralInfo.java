/*
 * Video recording settings message. Its type defaults to Define.VIDEO_INFO, and each instance gets
 * a DataBean filled with preset defaults.
 */
package dy.packet;

import dy.Define;

//录制视频信息
public class GeneralInfo extends BasePacket{

    /**
     * type : 107
     * data : {}
     */

    private int type  = Define.VIDEO_INFO;
    /**
     * Created eagerly, so getData is never null unless setData(null) is called.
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
     * Switches are "y"/"n" strings rather than booleans. resolution, quality and codec are free
     * strings, and frame, cycletime, timelapse and volume are ints. No setter checks the value it
     * is given.
     */
    public static class DataBean {
        private String resolution = "1080p";//分辨率 (1080p 或者圆鱼，720p等)
        private int frame = 30;//帧率
        private String loop = "y";//y n
        private int cycletime = 3;// 0 不分段，2 3 4 5 分钟
        /**
         * Defaults to 0, the same as volume, which has no initializer.
         */
        private int timelapse = 0;
        private String flip = "n";// 镜像
        private String wdr = "n";
        private String dis = "n";
        private String ldc = "n"; //镜头纠正 ：y  n
        private String timestamp = "y";//时间水印：y n
        private String quality = "standard";//码流 ：low (328856:320X240 圆地鱼her) standard (1500:720p) high(3500:1280p)
        private String codec = "h264";//压缩格式
        private int volume;//扬声器音量
        /**
         * Field initializers run before this body, so a new bean ends with codec "0", not "h264".
         */
        public DataBean(){
            codec = "0";
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public int getFrame() {
            return frame;
        }

        public void setFrame(int frame) {
            this.frame = frame;
        }

        public String getLoop() {
            return loop;
        }

        public void setLoop(String loop) {
            this.loop = loop;
        }

        public int getCycletime() {
            return cycletime;
        }

        public void setCycletime(int cycletime) {
            this.cycletime = cycletime;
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

        public String getWdr() {
            return wdr;
        }

        public void setWdr(String wdr) {
            this.wdr = wdr;
        }

        public String getDis() {
            return dis;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public String getLdc() {
            return ldc;
        }

        public void setLdc(String ldc) {
            this.ldc = ldc;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getCodec() {
            return codec;
        }

        public void setCodec(String codec) {
            this.codec = codec;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }
}
