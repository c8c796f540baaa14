import javax.microedition.rms.RecordStore;

public class RecordStoreIO {
    // Deletes the record store, then writes data to it.
    // Returns true if write succeeds.
    public static boolean writeRecord(String name, byte[] data, int offset, int length) {
        boolean ok = false;
        RecordStore store = null;
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception ex) {
        }
        try {
            store = RecordStore.openRecordStore(name, true);
            store.addRecord(data, offset, length);
            store.closeRecordStore();
            ok = true;
        } catch (Exception ex) {
            try {
                if (store != null)
                    store.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
        return ok;
    }

    // Reads the single stored record and returns its bytes, or null on error.
    public static byte[] readRecord(String name) {
        RecordStore store = null;
        byte[] data = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            data = store.getRecord(1);
            store.closeRecordStore();
        } catch (Exception ex) {
            try {
                if (store != null)
                    store.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
        return data;
    }
}
