/*
 * System settings message. Its type defaults to Define.SYSTEM, and a bean holding clock,
 * recording, light, sound, video-out and language defaults is created with each packet.
 */
package dy.packet;

import dy.Define;

//系统参数
public class SystemPacketRW extends BasePacket {

    /**
     * type : 111
     * data : {}
     */

    private int type  = Define.SYSTEM;
    /**
     * Created eagerly, so getData is non-null until setData replaces it.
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
     * Every field is a String, including lightsource, which carries its unit as "50hz", and the
     * "y"/"n" switches. No setter checks its input.
     */
    public static class DataBean {
        /**
          {"datetime":"2019/05/01-12:12:30",  //当前的时间
                "rectimedcout":"continue",   //录影模式取值：continue，1min，3min，5min
                "autorecord":"n"   //上电自动开始录影 y,n
                "ledflicer":"y"   //灯频率，y：打开，n：关闭
                "lightsource":50hz   //光源设定 50hz或60hz
                "beep":"y"   //按键声音 y,n
                "tvout":"ntsc"   //制式信号 ntsc,pal
                "language":"EN" //系统语言 汉语、俄罗斯字体的语言，都选英文
                        "CN": "ZN"
         }*/

        private String datetime = "2019/05/01-12:12:30";
        /**
         * Defaults to "continue", one of the values listed in the sample above.
         */
        private String rectimedcout = "continue";
        private String autorecord = "n";// 上电自动开始录影 y,n
        private String ledflicer = "y";// 灯频率 y,n
        /**
         * Stored with its unit in the string, so the alternative is "60hz", not a number.
         */
        private String lightsource  = "50hz";
        private String beep = "y";
        private String tvout = "ntsc";
        /**
         * Defaults to "EN".
         */
        private String language = "EN";
        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getRectimedcout() {
            return rectimedcout;
        }

        public void setRectimedcout(String rectimedcout) {
            this.rectimedcout = rectimedcout;
        }

        public String getAutorecord() {
            return autorecord;
        }

        public void setAutorecord(String autorecord) {
            this.autorecord = autorecord;
        }

        public String getLedflicer() {
            return ledflicer;
        }

        public void setLedflicer(String ledflicer) {
            this.ledflicer = ledflicer;
        }

        public String getLightsource() {
            return lightsource;
        }

        public void setLightsource(String lightsource) {
            this.lightsource = lightsource;
        }

        public String getBeep() {
            return beep;
        }

        public void setBeep(String beep) {
            this.beep = beep;
        }

        public String getTvout() {
            return tvout;
        }

        public void setTvout(String tvout) {
            this.tvout = tvout;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
