import java.util.Random;

/**
 * Bit and byte helpers: bit-packed level reads, bit counts over long masks, big-endian byte
 * packing for the save record, the shared random source, and the canvas pause/resume hooks.
 */
public class BitUtil {
    static Random rng = new Random();

    /**
     * Reads n bits (at most 23) starting at absolute bit pos, most significant bit first: bit p is
     * bit 7 - p % 8 of byte p / 8.
     */
    static int readBits(int pos, int n, byte[] data) {
        int value = 0;
        for (int i = 0; i < n; i++) {
            int p = pos + i;
            value = value << 1 | (data[p >> 3] >> (7 - (p & 7)) & 1);
        }
        return value;
    }

    static int bitCount(long mask) {
        int count = 0;
        while (mask != 0L) {
            mask &= mask - 1L;
            count++;
        }
        return count;
    }

    /**
     * Lowest set bit at or above from, or -1 when there is none.
     */
    static int nextSetBit(long mask, int from) {
        for (int i = Math.max(from, 0); i < 64; i++) {
            if ((mask >>> i & 1L) != 0L) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uniform in [0, n); 0 when n is not positive.
     */
    static int randomInt(int n) {
        if (n <= 0) {
            return 0;
        }
        return (rng.nextInt() >>> 1) % n;
    }

    /**
     * Big-endian value of n bytes from off; bytes below the top four are unsigned.
     */
    static int readInt(byte[] data, int off, int n) {
        int value = 0;
        for (int i = 0; i < n; i++) {
            value = value << 8 | data[off + i] & 0xFF;
        }
        return value;
    }

    static long readLong(byte[] data, int off, int n) {
        long value = 0L;
        for (int i = 0; i < n; i++) {
            value = value << 8 | data[off + i] & 0xFF;
        }
        return value;
    }

    /**
     * Writes the low n bytes of v at off, big-endian.
     */
    static void writeValue(byte[] data, long v, int off, int n) {
        for (int i = n - 1; i >= 0; i--) {
            data[off + i] = (byte) v;
            v >>= 8;
        }
    }

    /**
     * The canvas was hidden: keep the pending show and pause the game.
     */
    static void pause() {
        GameView.pendingShow = true;
        Game.pause();
    }

    /**
     * The canvas is shown again: clear it and redraw the world or the menu in full.
     */
    static void resume() {
        GameView.pendingShow = false;
        GameView.needsClear = true;
        MapRenderer.resetToStart();
        ScreenStack.refreshAll();
    }
}
