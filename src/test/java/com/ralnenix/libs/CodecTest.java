/*
 * Encodes a generated tone with aacEncoder into an AAC file, decodes that file with AudioDecoder
 * through a listener, and checks what comes back. The decoded stream must have the expected number
 * of frames and equal left and right samples. It must also keep the tone's pitch, counted as zero
 * crossings, and its level, as RMS.
 */
package com.ralnenix.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodecTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void encodedVoiceDecodesToTheSameTone() throws IOException {
        // one second of a 1 kHz mono tone through the streaming encoder the app drives
        aacEncoder enc = new aacEncoder(null);
        enc.setChannel(1);
        assertEquals(0, enc.aacInit());
        // 44100 mono samples at 2 bytes each, little-endian 16-bit.
        byte[] pcm = new byte[44100 * 2];
        for (int i = 0; i < 44100; i++) {
            int v = (int) (10000 * Math.sin(2 * Math.PI * 1000 * i / 44100.0));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        // 4096 × 21 = 86016 bytes, under the buffer's 88200, so only 21 chunks of 4096 bytes go in
        // and the rest of the second is left out.
        enc.inputEncoderFrame(pcm, 4096 * 21);
        File aac = new File(dir.getRoot(), "voice.aac");
        assertEquals(0, enc.saveDataToFile(aac.getPath()));
        enc.setChannel(2);

        int[] result = new int[2];
        // The handle must be nonzero and result[0] 0 for the open to count as successful.
        long h = AudioDecoder.init(null, aac.getPath(), result);
        assertTrue(h != 0);
        assertEquals(0, result[0]);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final boolean[] done = new boolean[1];
        // done is read after release, so decode is expected to deliver its data and completion
        // before it returns.
        AudioDecoder.decode(h, new AACDecoderListener() {
            public void onDecodeData(byte[] data, int size) {
                out.write(data, 0, size);
            }

            public void onDecodeComplete() {
                done[0] = true;
            }

            public void onDecodeError(int errorCode) {
            }
        });
        AudioDecoder.release(h);
        assertTrue(done[0]);
        byte[] st = out.toByteArray();
        // Four bytes a frame: the decoded output is two 16-bit channels, although the input was
        // mono.
        int frames = st.length / 4;
        // 21 chunks of 2048 samples, padded to whole frames, one frame of overlap more
        assertTrue("frames " + frames, frames >= 21 * 2048 && frames <= 21 * 2048 + 3 * 1024);
        // away from the edges, left = right, the level and the pitch are those of the tone
        int crossings = 0;
        double energy = 0;
        int prev = 0;
        // 22050 frames starting at frame 4096 cover half a second clear of the start; 1000 Hz over
        // 0.5 s gives 500 upward zero crossings, within 3.
        for (int f = 4096; f < 4096 + 22050; f++) {
            // The low byte is masked while the high byte keeps its sign, and the short cast
            // restores the 16-bit sign.
            int l = (short) ((st[4 * f] & 0xff) | (st[4 * f + 1] << 8));
            int r = (short) ((st[4 * f + 2] & 0xff) | (st[4 * f + 3] << 8));
            assertEquals(l, r);
            if (prev < 0 && l >= 0) crossings++;
            prev = l;
            energy += (double) l * l;
        }
        assertEquals(500, crossings, 3);
        double rms = Math.sqrt(energy / 22050);
        // A sine of amplitude 10000 has RMS 10000/√2 ≈ 7071, allowed to drift by 700.
        assertEquals(10000 / Math.sqrt(2), rms, 700);
    }
}
