/*
 * Serves one sequential byte stream stitched from numbered 32 KB resources, keeping a single chunk
 * in chunkBuffer. reset rewinds to the first chunk. Reads advance a global position and call
 * loadChunk when they reach the current chunk's end. The integer readers decode from the shared
 * scratch array.
 */
import java.io.IOException;
import java.io.InputStream;

public class ChunkedReader {
    /**
     * Absolute offset in the whole stream; position % 32768 gives the offset inside chunkBuffer,
     * which relies on each chunk being 32768 bytes long.
     */
    static int position = 0;
    static int chunkIndex = 0;
    static int chunkStart = 0;
    static int chunkEnd = 0;
    public static byte[] chunkBuffer = new byte[32768];
    public static byte[] scratch = new byte[8];

    public static void reset() {
        chunkIndex = 0;
        position = 0;
        try {
            loadChunk();
        } catch (Exception e) {
        }
    }

    // Data is stored in 32 KB resource chunks named /i0, /i1, ...
    public static void loadChunk() throws IOException {
        InputStream in = GameView.instance.getClass().getResourceAsStream(new StringBuffer().append("/i").append(chunkIndex).toString());
        // A stream may return fewer bytes than asked, so reading repeats until the chunk is full
        // or no more data comes.
        for (int got = 0, n = 0; got < 32768 && (n = in.read(chunkBuffer, got, 32768 - got)) > 0; got += n) {
        }
        in.close();
        chunkStart = 32768 * chunkIndex;
        chunkEnd = chunkStart + 32768;
        chunkIndex++;
        System.gc();
    }

    public static byte[] readBytes(int count, boolean skip) throws IOException {
        int nextPos = position + count;
        int filled = 0;
        // Example: position 32766, chunkEnd 32768, count 4 gives nextPos 32770 and available 2.
        // Two bytes are copied, the next chunk is loaded, and the last two come from offset 0 into
        // scratch[2]. A read ending exactly at chunkEnd also loads the next chunk, leaving count
        // 0.
        if (nextPos >= chunkEnd) {
            int available = count - (nextPos - chunkEnd);
            int offset = position % 32768;
            if (!skip) {
                System.arraycopy(chunkBuffer, offset, scratch, filled, available);
            }
            position += available;
            count -= available;
            loadChunk();
            filled += available;
        }
        int remainingOffset = position % 32768;
        if (!skip) {
            System.arraycopy(chunkBuffer, remainingOffset, scratch, filled, count);
        }
        position += count;
        // The same scratch array is returned on every call, so it must be decoded before the next
        // read.
        return scratch;
    }

    public static void readFully(byte[] buffer, int offset, int count) throws IOException {
        int nextPos = position + count;
        if (nextPos >= chunkEnd) {
            int available = count - (nextPos - chunkEnd);
            int chunkOffset = position % 32768;
            System.arraycopy(chunkBuffer, chunkOffset, buffer, offset, available);
            position += available;
            count -= available;
            loadChunk();
            offset += available;
        }
        int remainingOffset = position % 32768;
        System.arraycopy(chunkBuffer, remainingOffset, buffer, offset, count);
        position += count;
    }

    public static int readInt() throws IOException {
        return BitUtil.readInt(readBytes(4, false), 0, 4);
    }

    public static long readLong() throws IOException {
        return BitUtil.readLong(readBytes(8, false), 0, 8);
    }

    public static int readByte() throws IOException {
        return BitUtil.readInt(readBytes(1, false), 0, 1);
    }

    public static int readShort() throws IOException {
        return BitUtil.readInt(readBytes(2, false), 0, 2);
    }

    public static int skip(int count) throws IOException {
        readBytes(count, true);
        return count;
    }
}
