package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Makes the stand-in server's song files from a song's melody notes ({start ms, end ms, MIDI
 * pitch}): the accompaniment and the original as 44.1 kHz 16-bit stereo WAV (the original sings
 * the melody, the accompaniment plays it an octave lower), and the score file as text lines
 * "start end pitch".
 */
final class Media {

    private static final int RATE = 44100;

    private Media() {
    }

    static byte[] wav(int[][] notes, boolean melody) {
        int endMs = notes.length == 0 ? 0 : notes[notes.length - 1][1];
        int frames = (int) ((long) endMs * RATE / 1000);
        ByteBuffer data = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + frames * 4)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 2)
                .putInt(RATE).putInt(RATE * 4).putShort((short) 4).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(frames * 4);
        int note = 0;
        for (int i = 0; i < frames; i++) {
            long ms = (long) i * 1000 / RATE;
            while (note < notes.length - 1 && ms >= notes[note][1]) {
                note++;
            }
            short sample = 0;
            if (ms >= notes[note][0] && ms < notes[note][1]) {
                int pitch = notes[note][2] - (melody ? 0 : 12);
                double freq = 440 * Math.pow(2, (pitch - 69) / 12.0);
                sample = (short) (8000 * Math.sin(2 * Math.PI * freq * i / RATE));
            }
            data.putShort(sample).putShort(sample);
        }
        return data.array();
    }

    static byte[] score(int[][] notes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int[] n : notes) {
            out.writeBytes((n[0] + " " + n[1] + " " + n[2] + "\n").getBytes(StandardCharsets.US_ASCII));
        }
        return out.toByteArray();
    }
}
