/*
 * Takes header fields off the front of a ByteQueue, consuming them. An empty queue makes pop throw
 * ArrayIndexOutOfBoundsException.
 */
package day.zsocket.sero.util;

import day.zsocket.sero.util.queue.ByteQueue;

/**
 * Reads frame header fields from a ByteQueue.
 */
public class ZSocketUtils {

    public static int popUnsignedByte(ByteQueue queue) {
        return queue.pop() & 0xFF;
    }

    /**
     * Two bytes, big-endian.
     */
    public static short popShort(ByteQueue queue) {
        byte hi = queue.pop();
        return toShort(hi, queue.pop());
    }

    public static short toShort(byte hi, byte lo) {
        // The masks stop a negative lo from filling the high bits: 0x01 and 0xFF give 0x01FF,
        // which is 511.
        return (short) (((hi & 0xFF) << 8) | (lo & 0xFF));
    }
}
