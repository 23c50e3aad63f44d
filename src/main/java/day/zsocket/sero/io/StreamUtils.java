package day.zsocket.sero.io;

/**
 * Formats bytes for the log.
 */
public class StreamUtils {

    /**
     * len bytes from pos as two-digit hex, space separated, e.g. "01 1f ff".
     */
    public static String dumpHex(byte[] b, int pos, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = pos; i < pos + len; i++) {
            if (i > pos)
                sb.append(' ');
            sb.append(String.format("%02x", b[i] & 0xFF));
        }
        return sb.toString();
    }
}
