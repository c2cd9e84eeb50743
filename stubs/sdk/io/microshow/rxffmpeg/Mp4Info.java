// Part of the RxFFmpeg stand-in (see RxFFmpegInvoke): reads an MP4 file's box headers.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** What an MP4's headers say: the movie's time scale and duration, and per track kind its sample bytes and size. */
final class Mp4Info {
    long timescale;
    long duration;
    int width;
    int height;
    int rotation;
    long videoBytes;
    long audioBytes;

    double durationSeconds() {
        return timescale > 0 ? (double) duration / timescale : 0;
    }

    static Mp4Info read(File file) throws IOException {
        if (!file.isFile()) return null;
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            Mp4Info info = new Mp4Info();
            boolean[] moov = {false};
            walk(f, 0, f.length(), info, new Track(), moov);
            return moov[0] ? info : null;
        }
    }

    private static final class Track {
        String handler = "";
        int width;
        int height;
        int rotation;
        long bytes;
    }

    private static void walk(RandomAccessFile f, long start, long end, Mp4Info info, Track track, boolean[] moov) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            f.seek(pos);
            long size = f.readInt() & 0xffffffffL;
            int header = 8;
            String type = type(f.readInt());
            if (size == 1) {
                size = f.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) return;
            long body = pos + header;
            switch (type) {
                case "moov":
                    moov[0] = true;
                    walk(f, body, pos + size, info, track, moov);
                    break;
                case "trak": {
                    Track t = new Track();
                    walk(f, body, pos + size, info, t, moov);
                    if ("vide".equals(t.handler)) {
                        info.videoBytes += t.bytes;
                        info.width = t.width;
                        info.height = t.height;
                        info.rotation = t.rotation;
                    } else if ("soun".equals(t.handler)) {
                        info.audioBytes += t.bytes;
                    }
                    break;
                }
                case "mdia":
                case "minf":
                case "stbl":
                    walk(f, body, pos + size, info, track, moov);
                    break;
                case "mvhd": {
                    f.seek(body);
                    int version = f.readUnsignedByte();
                    f.skipBytes(3 + (version == 1 ? 16 : 8));
                    info.timescale = f.readInt() & 0xffffffffL;
                    info.duration = version == 1 ? f.readLong() : f.readInt() & 0xffffffffL;
                    break;
                }
                case "tkhd": {
                    f.seek(body);
                    int version = f.readUnsignedByte();
                    f.skipBytes(3 + (version == 1 ? 32 : 20) + 16);
                    int a = f.readInt(), b = f.readInt();
                    f.skipBytes(4 * 7);
                    // Width and height come from the track header's 16.16 fixed-point display
                    // size, while FFmpeg takes a stream's codec width and height from the sample
                    // description, so the two can differ.
                    track.width = f.readInt() >> 16;
                    track.height = f.readInt() >> 16;
                    // Only an exact unit matrix maps to 90, 180 or 270, and any scaled or other
                    // matrix gives 0; FFmpeg works the angle out from any display matrix.
                    track.rotation = a == 0 && b == 0x10000 ? 90 : a == -0x10000 && b == 0 ? 180 : a == 0 && b == -0x10000 ? 270 : 0;
                    break;
                }
                case "hdlr":
                    f.seek(body + 8);
                    track.handler = type(f.readInt());
                    break;
                // Sample bytes come only from stsz, so a fragmented file whose samples sit in moof
                // boxes counts none, where FFmpeg reads those fragments too.
                case "stsz": {
                    f.seek(body + 4);
                    long sampleSize = f.readInt() & 0xffffffffL;
                    long count = f.readInt() & 0xffffffffL;
                    if (sampleSize != 0) {
                        track.bytes += sampleSize * count;
                    } else {
                        for (long i = 0; i < count; i++) track.bytes += f.readInt() & 0xffffffffL;
                    }
                    break;
                }
                default:
                    break;
            }
            pos += size;
        }
    }

    private static String type(int v) {
        return new String(new char[]{(char) (v >>> 24 & 0xff), (char) (v >>> 16 & 0xff), (char) (v >>> 8 & 0xff), (char) (v & 0xff)});
    }
}
