/*
 * Part of the station backend stand-in (see StationServer): the PNG it draws for any image URL and
 * the endless audio-like byte stream it plays for the stream URL.
 */
package station;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private Media() {
    }

    /** A 64x64 PNG of one solid colour derived from the path, so each image URL has its own colour. */
    static byte[] png(String path) throws IOException {
        int hash = path.hashCode();
        int size = 64;
        byte[] pixel = {(byte) (64 + (hash & 0x9f)), (byte) (64 + ((hash >> 8) & 0x9f)), (byte) (64 + ((hash >> 16) & 0x9f))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                deflate.write(0);
                for (int x = 0; x < size; x++) {
                    deflate.write(pixel);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    /**
     * Endless MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each, silent payload). The
     * first 16 KB come at once, then each read returns at most 4 KB and waits about as long as it
     * would take to play, so a listener gets roughly 16 KB a second.
     */
    static final class AudioStream extends InputStream {
        private static final int FRAME = 417;
        private static final int BYTES_PER_SECOND = 16000;
        private long sent;

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int count = Math.min(length, 4096);
            if (sent >= BYTES_PER_SECOND) {
                try {
                    Thread.sleep(count * 1000L / BYTES_PER_SECOND);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return -1;
                }
            }
            for (int i = 0; i < count; i++) {
                int inFrame = (int) ((sent + i) % FRAME);
                byte b = 0;
                if (inFrame == 0) {
                    b = (byte) 0xff;
                } else if (inFrame == 1) {
                    b = (byte) 0xfb;
                } else if (inFrame == 2) {
                    b = (byte) 0x90;
                } else if (inFrame == 3) {
                    b = (byte) 0x64;
                }
                buffer[offset + i] = b;
            }
            sent += count;
            return count;
        }
    }
}
