package day.zsocket.sero.util;

import java.nio.charset.StandardCharsets;

/**
 * The frames carry their JSON as ASCII text.
 */
public class StringCoder {

    public static byte[] stringToAscii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    public static String asciiToString(byte[] b) {
        return new String(b, StandardCharsets.US_ASCII);
    }
}
