package dy.packet;

import day.zsocket.ZBasePacket;

/**
 * Base of the Gson packets. Each subclass declares its own type field, so none is declared here
 * (Gson refuses two fields of one name).
 */
public abstract class BasePacket implements ZBasePacket {

    // direction values the camera reads
    public static final String READ = "r";
    public static final String WRITE = "w";

    private String direction;
    private String mark;// "nc" 无SD卡, "y" 已收到

    @Override
    public abstract int getType();

    @Override
    public String getDirection() {
        return direction;
    }

    @Override
    public void init(boolean writeRequest) {
        direction = writeRequest ? WRITE : READ;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
