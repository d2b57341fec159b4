package com.ralnenix.libs.jvm;

import java.util.HashMap;
import java.util.Map;

/**
 * Java replacement of the native libAudiocnloop.so (not in this project), behind
 * com.ralnenix.libs.LoopBuffer: thread-safe byte ring buffers addressed by a long handle and
 * reference-counted (init gives 1, retain adds 1, release takes 1 and frees at 0). put, read and
 * stepRead move all the bytes asked for or none: 0 when done, -1 when there is not enough room or
 * data.
 */
public final class Audiocnloop {
    private static final Map<Long, Ring> rings = new HashMap<>();
    private static long nextHandle = 1;

    private static final class Ring {
        final byte[] data;
        int readPos, count, refs = 1;
        byte[] outside;

        Ring(int size) {
            data = new byte[size];
        }
    }

    private Audiocnloop() {
    }

    private static synchronized Ring ring(long handle) {
        return rings.get(handle);
    }

    public static synchronized long init(int size) {
        if (size <= 0) return 0;
        long h = nextHandle++;
        rings.put(h, new Ring(size));
        return h;
    }

    public static synchronized int retain(long handle) {
        Ring r = rings.get(handle);
        return r == null ? -1 : ++r.refs;
    }

    public static synchronized void release(long handle) {
        Ring r = rings.get(handle);
        if (r != null && --r.refs <= 0) rings.remove(handle);
    }

    public static int avail(long handle) {
        Ring r = ring(handle);
        if (r == null) return 0;
        synchronized (r) {
            return r.count;
        }
    }

    public static int put(byte[] in, int size, long handle) {
        return put(in, 0, size, handle);
    }

    private static int put(byte[] in, int offset, int size, long handle) {
        Ring r = ring(handle);
        if (r == null || in == null || size < 0 || offset + size > in.length) return -1;
        synchronized (r) {
            if (r.data.length - r.count < size) return -1;
            int w = (r.readPos + r.count) % r.data.length;
            int first = Math.min(size, r.data.length - w);
            System.arraycopy(in, offset, r.data, w, first);
            System.arraycopy(in, offset + first, r.data, 0, size - first);
            r.count += size;
            return 0;
        }
    }

    public static int read(byte[] out, int size, long handle) {
        return read(out, 0, size, handle);
    }

    private static int read(byte[] out, int offset, int size, long handle) {
        Ring r = ring(handle);
        if (r == null || size < 0 || (out != null && offset + size > out.length)) return -1;
        synchronized (r) {
            if (r.count < size) return -1;
            if (out != null) {
                int first = Math.min(size, r.data.length - r.readPos);
                System.arraycopy(r.data, r.readPos, out, offset, first);
                System.arraycopy(r.data, 0, out, offset + first, size - first);
            }
            r.readPos = (r.readPos + size) % r.data.length;
            r.count -= size;
            return 0;
        }
    }

    /** Drops step bytes unread. */
    public static int stepRead(int step, long handle) {
        return read(null, 0, step, handle);
    }

    public static void setOutsideBuffer(byte[] buf, long handle) {
        Ring r = ring(handle);
        if (r != null) r.outside = buf;
    }

    /** Puts size bytes from the buffer set by setOutsideBuffer. */
    public static int outsideWrite(int size, long handle) {
        Ring r = ring(handle);
        return r == null || r.outside == null ? -1 : put(r.outside, size, handle);
    }

    /** Reads size bytes into the buffer set by setOutsideBuffer. */
    public static int outsideRead(int size, long handle) {
        Ring r = ring(handle);
        return r == null || r.outside == null ? -1 : read(r.outside, size, handle);
    }
}
