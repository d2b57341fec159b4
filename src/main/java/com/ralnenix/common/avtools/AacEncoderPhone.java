/*
 * Fills AacEncoder's hooks with the accompaniment: encode moves the voice start later by
 * skip_record_time while the music starts at startMs itself, open opens and skips the music file,
 * read mixes one chunk of each, and close releases the music stream. setMusic must come before
 * encode, or open cannot open the file and the listener hears a failure.
 */
package com.ralnenix.common.avtools;

import android.content.Context;

import com.ralnenix.libs.AudioUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * AacEncoder that first mixes the voice over the accompaniment the engine saved (44100 Hz stereo
 * 16-bit PCM), each at its own volume (100 = as recorded); the first skip_record_time ms of the
 * voice are dropped to make up for the recording's delay.
 */
public class AacEncoderPhone extends AacEncoder {
    private String music;
    private int skipRecordTime;
    private int musicVolume = 100, recordVolume = 100;
    private InputStream musicIn;
    private byte[] musicChunk;
    private int musicStartMs;

    public AacEncoderPhone(Context context, AacEncoderListener listener) {
        super(context, listener);
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setSkip_record_time(int ms) {
        skipRecordTime = ms;
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;
    }

    public void setRecordVolume(int volume) {
        recordVolume = volume;
    }

    @Override
    public void encode(String source, String target, String tag, int startMs) {
        // Example: startMs 1000 and skip 200 start the music at 1000 ms and the voice at 1200 ms.
        musicStartMs = startMs;
        super.encode(source, target, tag, startMs + skipRecordTime);
    }

    @Override
    protected void open() throws IOException {
        musicIn = new BufferedInputStream(new FileInputStream(music));
        musicChunk = new byte[CHUNK];
        // Integer math keeps whole stereo frames, e.g. 1000 ms gives 44100 frames times 4 bytes,
        // 176400 bytes.
        long toSkip = (long) musicStartMs * 44100 / 1000 * 4;
        while (toSkip > 0) {
            long s = musicIn.skip(toSkip);
            if (s <= 0) break;
            toSkip -= s;
        }
    }

    @Override
    protected void close() {
        try {
            if (musicIn != null) musicIn.close();
        } catch (IOException e) {
        }
        musicIn = null;
    }

    @Override
    protected int read(InputStream voice, byte[] chunk) throws IOException {
        int n = readFully(voice, chunk);
        int m = readFully(musicIn, musicChunk);
        // Reading ends only when both streams are used up; until then the shorter one is padded
        // with silence.
        if (n <= 0 && m <= 0) return -1;
        if (n < CHUNK) java.util.Arrays.fill(chunk, Math.max(n, 0), CHUNK, (byte) 0);
        if (m < CHUNK) java.util.Arrays.fill(musicChunk, Math.max(m, 0), CHUNK, (byte) 0);
        AudioUtil.volumeChange(chunk, CHUNK, recordVolume);
        AudioUtil.volumeChange(musicChunk, CHUNK, musicVolume);
        AudioUtil.merge(musicChunk, chunk, CHUNK);
        // The longer count drives progress, while total counts only voice bytes, so with a longer
        // accompaniment the percent stays at 99 until the music ends.
        return Math.max(n, m);
    }
}
