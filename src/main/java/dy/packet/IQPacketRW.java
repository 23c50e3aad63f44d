/*
 * Image-quality message. Its type defaults to Define.IQ, and a bean created with every packet
 * carries exposure, white balance, gain, colour and picture-tuning values.
 */
package dy.packet;

import dy.Define;

//图像质量
public class IQPacketRW extends BasePacket{

    /**
     * type : 110
     * data : {}
     */

    private int type  = Define.IQ;
    /**
     * Created eagerly with the defaults below, so getData is non-null unless replaced with null.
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
     * The sample block gives values as strings, while the gains, aeev, contrast, saturation and
     * sharpness are ints here. No setter checks the ranges the block lists.
     */
    public static class DataBean {
        /**
         * {"aeawblock":"auto", // auto，z1b,z0b,center
         * "wb":"4000",// 自动  ，2500， 3000，3500(阴天),4000(钨丝灯）, 4500(荧光)，5000（白天），6000（阳光）
         * "rgain":"256-1024", // r 256-1024
         * "bgain":"256-1024", // b 256-1024
         * "ggain":"256-1024", //g 256-1024
         * "aeev":"128", // (-2.0-2.0)变成128
         * "aestrategy": "highlight", //highlight(特亮),linear(正常),windbreak（特暗）
         * "aemetering":"spotmetering",//spotmetering(点测光), matrix（矩阵）， centerweighted（中央平均测光）
         * "coloreffect":"stardard",//stardard（标准）,warm（温暖）,cool（清凉）,black（经典纯黑）,irgrey（红外线灰度）
         * "contrast":"128",//对比度 50-200
         * "saturation":"128",//饱和度 -200-200
         * "sharpness":"128"//锐度 0-255
         * }
         */

        private String aeawblock = "off";
        /**
         * Starts as "auto", not the "4000" shown in the sample above.
         */
        private String wb = "auto";
        /**
         * Each gain starts at 256, the low end of the 256-1024 range noted above.
         */
        private int rgain = 256;
        private int bgain = 256;
        private int ggain = 256;
        /**
         * Defaults to 128, the value shown in the sample above.
         */
        private int aeev = 128;
        private String aestrategy = "highlight";
        private String aemetering = "centerweighted";
        private String coloreffect = "stardard";
        /**
         * contrast, saturation and sharpness all start at 128, although the noted ranges differ:
         * 50-200, -200-200 and 0-255.
         */
        private int contrast = 128;
        private int saturation = 128;
        private int sharpness = 128;

        public String getAeawblock() {
            return aeawblock;
        }

        public void setAeawblock(String aeawblock) {
            this.aeawblock = aeawblock;
        }

        public String getWb() {
            return wb;
        }

        public void setWb(String wb) {
            this.wb = wb;
        }

        /**
         * Each accessor reads or writes its field directly, with no conversion.
         */
        public int getRgain() {
            return rgain;
        }

        public void setRgain(int rgain) {
            this.rgain = rgain;
        }

        public int getBgain() {
            return bgain;
        }

        public void setBgain(int bgain) {
            this.bgain = bgain;
        }

        public int getGgain() {
            return ggain;
        }

        public void setGgain(int ggain) {
            this.ggain = ggain;
        }

        public int getAeev() {
            return aeev;
        }

        public void setAeev(int aeev) {
            this.aeev = aeev;
        }

        public String getAestrategy() {
            return aestrategy;
        }

        public void setAestrategy(String aestrategy) {
            this.aestrategy = aestrategy;
        }

        public String getAemetering() {
            return aemetering;
        }

        public void setAemetering(String aemetering) {
            this.aemetering = aemetering;
        }

        public String getColoreffect() {
            return coloreffect;
        }

        public void setColoreffect(String coloreffect) {
            this.coloreffect = coloreffect;
        }

        public int getContrast() {
            return contrast;
        }

        public void setContrast(int contrast) {
            this.contrast = contrast;
        }

        public int getSaturation() {
            return saturation;
        }

        public void setSaturation(int saturation) {
            this.saturation = saturation;
        }

        public int getSharpness() {
            return sharpness;
        }

        public void setSharpness(int sharpness) {
            this.sharpness = sharpness;
        }
    }
}
