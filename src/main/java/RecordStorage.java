import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// the game's record stores are numbered: store n is the RecordStore "Stranded2-n"
public final class RecordStorage {

    private static String name(int store) {
        return "Stranded2-" + store;
    }

    public static boolean exists(int store) {
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++)
            if (names[i].equals(name(store)))
                return true;
        return false;
    }

    // the record, or an empty one when it can't be read
    public static byte[] read(int store, int record) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name(store), false);
            try {
                return rs.getRecord(record);
            } finally {
                rs.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            return new byte[0];
        }
    }

    public static void write(int store, int record, byte[] data) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name(store), true);
            try {
                while (rs.getNextRecordID() <= record)
                    rs.addRecord(null, 0, 0);
                rs.setRecord(record, data, 0, data.length);
            } finally {
                rs.closeRecordStore();
            }
        } catch (RecordStoreException e) {
        }
    }

    // drops the saved settings (store 0); the demo's store 3 stays, so its limit holds
    public static void reset() {
        try {
            RecordStore.deleteRecordStore(name(0));
        } catch (RecordStoreException e) {
        }
    }
}
