package com.ralnenix.libs.jvm;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;

/**
 * Part of the replacement of the native decoders (libRalnenixAudiocodec, libAudiocnMP4codec,
 * libAudiocnMP3codec; not in this project): reads an mp3 (JLayer), an MP4/M4A audio track or an
 * ADTS .aac stream (JAAD inside jcodec), or a WAV file, and gives 16-bit little-endian PCM blocks
 * in the file's own rate and channel count.
 */
abstract class AudioFileSource implements Closeable {
    int sampleRate, channels;
    long durationMs;

    /** The next block of interleaved PCM, or null at the end. */
    abstract byte[] next() throws IOException;

    static AudioFileSource open(String path) throws IOException {
        byte[] head = new byte[12];
        try (InputStream in = new FileInputStream(path)) {
            int n = in.read(head);
            if (n < 12) throw new IOException("too short: " + path);
        }
        if (head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') return new Mp4(path);
        if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F') return new Wav(path);
        if ((head[0] & 0xff) == 0xff && (head[1] & 0xf6) == 0xf0) return new Adts(path);
        return new Mp3(path);
    }

    static byte[] toBytes(short[] s, int n) {
        byte[] b = new byte[2 * n];
        for (int i = 0; i < n; i++) {
            b[2 * i] = (byte) s[i];
            b[2 * i + 1] = (byte) (s[i] >> 8);
        }
        return b;
    }

    static final class Mp3 extends AudioFileSource {
        private final Bitstream bitstream;
        private final Decoder decoder = new Decoder();

        Mp3(String path) throws IOException {
            bitstream = new Bitstream(new BufferedInputStream(new FileInputStream(path)));
            try {
                Header h = bitstream.readFrame();
                if (h == null) throw new IOException("no mp3 frame: " + path);
                sampleRate = h.frequency();
                channels = h.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
                durationMs = (long) h.total_ms((int) new File(path).length());
                bitstream.unreadFrame();
            } catch (javazoom.jl.decoder.BitstreamException e) {
                throw new IOException(e);
            }
        }

        @Override
        byte[] next() throws IOException {
            try {
                Header h = bitstream.readFrame();
                if (h == null) return null;
                SampleBuffer out = (SampleBuffer) decoder.decodeFrame(h, bitstream);
                bitstream.closeFrame();
                channels = out.getChannelCount();
                sampleRate = out.getSampleFrequency();
                return toBytes(out.getBuffer(), out.getBufferLength());
            } catch (javazoom.jl.decoder.JavaLayerException e) {
                throw new IOException(e);
            }
        }

        @Override
        public void close() throws IOException {
            try {
                bitstream.close();
            } catch (javazoom.jl.decoder.BitstreamException e) {
                throw new IOException(e);
            }
        }
    }

    /** Decodes raw AAC frames with JAAD. */
    abstract static class Aac extends AudioFileSource {
        net.sourceforge.jaad.aac.Decoder decoder;
        private final net.sourceforge.jaad.aac.SampleBuffer buffer = new net.sourceforge.jaad.aac.SampleBuffer();

        abstract byte[] nextFrame() throws IOException;

        @Override
        byte[] next() throws IOException {
            byte[] frame = nextFrame();
            if (frame == null) return null;
            buffer.setBigEndian(false);
            decoder.decodeFrame(frame, buffer);
            sampleRate = buffer.getSampleRate();
            channels = buffer.getChannels();
            return buffer.getData();
        }
    }

    static final class Mp4 extends Aac {
        private final org.jcodec.common.io.FileChannelWrapper channel;
        private final DemuxerTrack track;

        Mp4(String path) throws IOException {
            channel = NIOUtils.readableChannel(new File(path));
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(channel);
            if (demuxer.getAudioTracks().isEmpty()) {
                channel.close();
                throw new IOException("no audio track: " + path);
            }
            track = demuxer.getAudioTracks().get(0);
            ByteBuffer config = track.getMeta().getCodecPrivate();
            decoder = new net.sourceforge.jaad.aac.Decoder(NIOUtils.toArray(config));
            sampleRate = decoder.getConfig().getSampleFrequency().getFrequency();
            channels = decoder.getConfig().getChannelConfiguration().getChannelCount();
            durationMs = (long) (track.getMeta().getTotalDuration() * 1000);
        }

        @Override
        byte[] nextFrame() throws IOException {
            Packet p = track.nextFrame();
            if (p == null) return null;
            byte[] b = NIOUtils.toArray(p.getData());
            // jcodec's demuxer hands AAC samples out with an ADTS header in front
            if (b.length > 9 && (b[0] & 0xff) == 0xff && (b[1] & 0xf0) == 0xf0) {
                int header = (b[1] & 1) == 0 ? 9 : 7;
                b = java.util.Arrays.copyOfRange(b, header, b.length);
            }
            return b;
        }

        @Override
        public void close() throws IOException {
            channel.close();
        }
    }

    static final class Adts extends Aac {
        private final DataInputStream in;

        Adts(String path) throws IOException {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
            in.mark(16);
            byte[] h = new byte[7];
            in.readFully(h);
            in.reset();
            int profile = ((h[2] & 0xff) >> 6) + 1, rateIndex = (h[2] >> 2) & 15;
            int ch = ((h[2] & 1) << 2) | ((h[3] & 0xff) >> 6);
            int asc = (profile << 11) | (rateIndex << 7) | (ch << 3);
            decoder = new net.sourceforge.jaad.aac.Decoder(new byte[]{(byte) (asc >> 8), (byte) asc});
            sampleRate = decoder.getConfig().getSampleFrequency().getFrequency();
            channels = ch;
            // each frame holds 1024 samples per channel
            long frames = 0, length = new File(path).length(), pos = 0;
            try (DataInputStream scan = new DataInputStream(new BufferedInputStream(new FileInputStream(path)))) {
                while (pos + 7 <= length) {
                    scan.readFully(h);
                    int len = frameLength(h);
                    if (len < 7) break;
                    scan.skipBytes(len - 7);
                    pos += len;
                    frames++;
                }
            }
            durationMs = frames * 1024 * 1000 / sampleRate;
        }

        private static int frameLength(byte[] h) {
            if ((h[0] & 0xff) != 0xff || (h[1] & 0xf0) != 0xf0) return -1;
            return ((h[3] & 3) << 11) | ((h[4] & 0xff) << 3) | ((h[5] & 0xff) >> 5);
        }

        @Override
        byte[] nextFrame() throws IOException {
            byte[] h = new byte[7];
            try {
                in.readFully(h);
            } catch (java.io.EOFException e) {
                return null;
            }
            int len = frameLength(h);
            if (len < 7) return null;
            in.skipBytes((h[1] & 1) == 0 ? 2 : 0); // CRC
            byte[] frame = new byte[len - 7 - ((h[1] & 1) == 0 ? 2 : 0)];
            in.readFully(frame);
            return frame;
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }

    static final class Wav extends AudioFileSource {
        private final DataInputStream in;
        private long left;

        Wav(String path) throws IOException {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
            in.skipBytes(12);
            while (true) {
                byte[] id = new byte[4];
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                String name = new String(id, "US-ASCII");
                if (name.equals("fmt ")) {
                    byte[] fmt = new byte[size];
                    in.readFully(fmt);
                    channels = (fmt[2] & 0xff) | (fmt[3] & 0xff) << 8;
                    sampleRate = ByteBuffer.wrap(fmt, 4, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
                } else if (name.equals("data")) {
                    left = size & 0xffffffffL;
                    break;
                } else {
                    in.skipBytes(size);
                }
            }
            durationMs = left * 1000 / (2L * channels * sampleRate);
        }

        @Override
        byte[] next() throws IOException {
            int n = (int) Math.min(left, 4096 * channels);
            if (n <= 0) return null;
            byte[] b = new byte[n];
            n = in.read(b);
            if (n <= 0) return null;
            left -= n;
            return n == b.length ? b : java.util.Arrays.copyOf(b, n);
        }

        @Override
        public void close() throws IOException {
            in.close();
        }
    }
}
