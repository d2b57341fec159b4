package com.ralnenix.libs.jvm;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.jcodec.codecs.aac.ADTSParser;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.mp4.AvcCBox;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrack;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.boxes.SampleEntry;
import org.jcodec.containers.mp4.boxes.VideoSampleEntry;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.jcodec.containers.mp4.muxer.CodecMP4MuxerTrack;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

/**
 * Part of the replacement of the native muxer of the app's avtools (not in this project): writes an
 * MP4 file with jcodec from an ADTS AAC stream and, when given, the H.264 video track of another
 * MP4 file (the camera's recording).
 */
public final class Mp4Mux {
    private Mp4Mux() {
    }

    /** Progress of a mux in percent. */
    public interface Progress {
        /** Returns false to stop. */
        boolean onProgress(int percent);
    }

    /** Whether the file is an MP4 with a video track. */
    public static boolean hasVideo(String path) {
        try (FileChannelWrapper ch = NIOUtils.readableChannel(new File(path))) {
            return !MP4Demuxer.createMP4Demuxer(ch).getVideoTracks().isEmpty();
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Writes out with the AAC frames of adtsPath and the video of videoPath (may be null); false when stopped or failed. */
    public static boolean mux(String adtsPath, String videoPath, String outPath, Progress progress) throws IOException {
        long adtsLength = new File(adtsPath).length();
        try (FileChannelWrapper out = NIOUtils.writableChannel(new File(outPath))) {
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(out);
            if (videoPath != null) copyVideo(videoPath, muxer);
            CodecMP4MuxerTrack audio = null;
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(adtsPath)))) {
                byte[] header = new byte[7];
                long frame = 0, read = 0;
                while (read + 7 <= adtsLength) {
                    in.readFully(header);
                    int len = ((header[3] & 3) << 11) | ((header[4] & 0xff) << 3) | ((header[5] & 0xff) >> 5);
                    if ((header[0] & 0xff) != 0xff || len < 7) break;
                    byte[] data = new byte[len];
                    System.arraycopy(header, 0, data, 0, 7);
                    in.readFully(data, 7, len - 7);
                    read += len;
                    if (audio == null) {
                        int rateIndex = (header[2] >> 2) & 15;
                        int channels = ((header[2] & 1) << 2) | ((header[3] & 0xff) >> 6);
                        int rate = rateIndex == 3 ? 48000 : 44100;
                        audio = muxer.addCompressedAudioTrack(Codec.AAC, new AudioFormat(rate, 16, channels, true, false));
                        setAdtsHeader(audio, ByteBuffer.wrap(data));
                    }
                    // the track's esds comes from the first header; its samples are the raw frames
                    audio.addFrameInternal(Packet.createPacket(ByteBuffer.wrap(java.util.Arrays.copyOfRange(data, 7, len)), frame * 1024,
                            44100, 1024, frame, Packet.FrameType.KEY, null), 1);
                    frame++;
                    if (progress != null && !progress.onProgress((int) (read * 100 / Math.max(1, adtsLength)))) return false;
                }
            }
            muxer.finish();
            return true;
        }
    }

    /** jcodec keeps whole ADTS frames as samples: it is given the header once and the frames without it. */
    private static void setAdtsHeader(CodecMP4MuxerTrack track, ByteBuffer frame) throws IOException {
        try {
            java.lang.reflect.Field f = CodecMP4MuxerTrack.class.getDeclaredField("adtsHeader");
            f.setAccessible(true);
            f.set(track, ADTSParser.read(frame.duplicate()));
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    private static void copyVideo(String videoPath, MP4Muxer muxer) throws IOException {
        try (FileChannelWrapper ch = NIOUtils.readableChannel(new File(videoPath))) {
            MP4Demuxer demuxer = MP4Demuxer.createMP4Demuxer(ch);
            if (demuxer.getVideoTracks().isEmpty()) return;
            DemuxerTrack track = demuxer.getVideoTracks().get(0);
            SampleEntry[] entries = ((AbstractMP4DemuxerTrack) track).getSampleEntries();
            AvcCBox avcC = H264Utils.parseAVCC((VideoSampleEntry) entries[0]);
            MuxerTrack video = muxer.addVideoTrack(Codec.H264, track.getMeta().getVideoCodecMeta());
            Packet p;
            while ((p = track.nextFrame()) != null) {
                // MP4 holds length-prefixed units; the muxer takes them with start codes
                video.addFrame(Packet.createPacketWithData(p, H264Utils.decodeMOVPacket(p.getData(), avcC)));
            }
        }
    }
}
