/*
 * Tests LoopBuffer's byte ring, reached through the long handle init returns: put and read move
 * all the bytes asked for or none, returning 0 only on success, and the handle works until
 * releases match init and retain.
 */
package com.ralnenix.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class LoopBufferTest {
    /**
     * Values wrap mod 256, so bytes(3000, n) starts at 184; both sides of each comparison wrap
     * alike.
     */
    private static byte[] bytes(int from, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (from + i);
        return b;
    }

    @Test
    public void putsAndReadsAllOrNothingAcrossTheWrap() {
        long h = LoopBuffer.init(4096);
        assertEquals(0, LoopBuffer.put(bytes(0, 3000), 3000, h));
        assertEquals(3000, LoopBuffer.avail(h));
        // not enough room: nothing is taken
        assertNotEquals(0, LoopBuffer.put(bytes(0, 2000), 2000, h));
        assertEquals(3000, LoopBuffer.avail(h));

        byte[] out = new byte[2500];
        assertEquals(0, LoopBuffer.read(out, 2500, h));
        assertArrayEquals(bytes(0, 2500), out);
        // this put runs over the end of the ring and on at its start
        assertEquals(0, LoopBuffer.put(bytes(3000, 3000), 3000, h));
        // 500 bytes of the first put are still ahead of the new ones; skipping them leaves just
        // the second put to read.
        assertEquals(0, LoopBuffer.stepRead(500, h));
        out = new byte[3000];
        assertEquals(0, LoopBuffer.read(out, 3000, h));
        assertArrayEquals(bytes(3000, 3000), out);
        // not enough data: nothing is read
        assertNotEquals(0, LoopBuffer.read(out, 1, h));
        LoopBuffer.release(h);
    }

    @Test
    public void aRetainedBufferLivesUntilTheLastRelease() {
        long h = LoopBuffer.init(16);
        LoopBuffer.retain(h);
        LoopBuffer.release(h);
        assertEquals(0, LoopBuffer.put(bytes(0, 4), 4, h));
        LoopBuffer.release(h);
        // Two releases now match the init and the one retain.
        assertNotEquals(0, LoopBuffer.put(bytes(0, 4), 4, h));
    }
}
