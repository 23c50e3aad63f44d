/*
 * Constants shared by the packet code: the JSON key that ZResponseResultMap reads, a four-byte
 * header length, and request, response and pulse byte codes.
 */
package day.zsocket;

public class Head {
    public static final String TYPE = "type";
    public static final byte REQUEST = (byte)0x01;
    public static final byte RESPONSE = (byte)0x02;
    /**
     * Header Length
     */
    public static final int HEAD_LENGTH = 4;
    public static final byte PULSE = 0x33;


    /*櫃子--伺服器*/
    public static final byte SER_REQUEST = 0x11;        //請求
    public static final byte SER_RESPONSE = 0x12;       //回應


}
