/*
 * Plain stand-in for the distributor's ad wrapper (class p), written from JJMIDlet's use only.
 * Stored long counters by number (JJMIDlet keeps 7 = launches, 8 = play time in ms), kept in
 * the record store "jjp" as one record of big-endian longs; -1 means unset.
 */
import javax.microedition.rms.RecordStore;

public class p {
    static final int SIZE = 16;
    static long[] counters = null;

    // Returns counter n, or -1 when it was never set.
    public static long a(int n) {
        if (counters == null) {
            load();
        }
        if (n < 0 || n >= SIZE) {
            return -1L;
        }
        return counters[n];
    }

    // Sets counter n and writes all counters back.
    public static void a(int n, long value) {
        if (counters == null) {
            load();
        }
        if (n < 0 || n >= SIZE) {
            return;
        }
        counters[n] = value;
        save();
    }

    static void load() {
        counters = new long[SIZE];
        for (int i = 0; i < SIZE; i++) {
            counters[i] = -1L;
        }
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("jjp", false);
            byte[] data = rs.getRecord(1);
            for (int i = 0; i < SIZE && (i + 1) * 8 <= data.length; i++) {
                long v = 0L;
                for (int j = 0; j < 8; j++) {
                    v = (v << 8) | (data[i * 8 + j] & 0xFF);
                }
                counters[i] = v;
            }
        } catch (Exception ex) {
        }
        close(rs);
    }

    static void save() {
        byte[] data = new byte[SIZE * 8];
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < 8; j++) {
                data[i * 8 + j] = (byte) (counters[i] >> (56 - 8 * j));
            }
        }
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("jjp", true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        } catch (Exception ex) {
        }
        close(rs);
    }

    static void close(RecordStore rs) {
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception ex) {
        }
    }
}
