package unnamed;

import java.util.ArrayDeque;

/**
 * Lends byte arrays of at least the asked size, and takes them back for reuse.
 */
public class BufferPool {

    private final ArrayDeque<byte[]> free = new ArrayDeque<>();

    public synchronized Object acquire(int size, Class type) {
        for (byte[] buffer : free) {
            if (buffer.length >= size) {
                free.remove(buffer);
                return buffer;
            }
        }
        return new byte[size];
    }

    public synchronized void release(Object buffer) {
        free.push((byte[]) buffer);
    }
}
