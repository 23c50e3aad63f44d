package day.zsocket.sero.util.queue;

/**
 * Growable FIFO of bytes. Reading past the end throws ArrayIndexOutOfBoundsException, which the
 * frame parsers take as "not enough data yet".
 */
public class ByteQueue {

    private byte[] queue = new byte[1024];
    // index of the first queued byte
    private int head;
    private int size;

    public void push(byte b) {
        room(1);
        queue[head + size++] = b;
    }

    /**
     * Pushes ONE byte, the low 8 bits of the value.
     */
    public void push(int b) {
        push((byte) b);
    }

    public void push(byte[] b) {
        push(b, 0, b.length);
    }

    public void push(byte[] b, int pos, int len) {
        room(len);
        System.arraycopy(b, pos, queue, head + size, len);
        size += len;
    }

    /**
     * Copies the other queue's bytes; the other queue is left as it was.
     */
    public void push(ByteQueue source) {
        push(source.queue, source.head, source.size);
    }

    /**
     * Big-endian: high byte first.
     */
    public void pushShort(short s) {
        push((byte) (s >> 8));
        push((byte) s);
    }

    public byte pop() {
        if (size == 0)
            throw new ArrayIndexOutOfBoundsException("queue is empty");
        size--;
        return queue[head++];
    }

    public int pop(byte[] buf) {
        return pop(buf, 0, buf.length);
    }

    public int pop(byte[] buf, int pos, int len) {
        if (len > size)
            throw new ArrayIndexOutOfBoundsException("only " + size + " bytes queued, " + len + " asked");
        System.arraycopy(queue, head, buf, pos, len);
        head += len;
        size -= len;
        return len;
    }

    public byte[] popAll() {
        byte[] all = new byte[size];
        pop(all);
        return all;
    }

    /**
     * The byte at index from the front, left in the queue.
     */
    public byte peek(int index) {
        if (index < 0 || index >= size)
            throw new ArrayIndexOutOfBoundsException(index);
        return queue[head + index];
    }

    public int size() {
        return size;
    }

    public void clear() {
        head = 0;
        size = 0;
    }

    /**
     * Makes space for len more bytes at the end: moves the content to the front, growing the
     * array when it is too small.
     */
    private void room(int len) {
        if (head + size + len <= queue.length)
            return;
        byte[] dest = size + len <= queue.length ? queue : new byte[Math.max(queue.length * 2, size + len)];
        System.arraycopy(queue, head, dest, 0, size);
        queue = dest;
        head = 0;
    }
}
