/*
 * Stores string values by key in one record store, with each record written as #key#value. get,
 * set and add each open the store and close it before returning. get scans all records and keeps
 * the value after the last marker found, returning "" when nothing matches or the store fails. set
 * overwrites every record holding the marker and, when none did, hands over to add, which appends
 * a new record. On error set and add return the exception message; otherwise they return "".
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class KeyValueStore {

    private static String storeName = "SMadsserver";
    private static RecordStore store = null;

    public static String get(String key) {
        try {
            String value = "";
            store = RecordStore.openRecordStore(storeName, true);

            // Record ids in a record store start at 1.
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String keyString = "#" + key + "#";
                byte[] data = store.getRecord(i);
                String dataString = new String(data);

                // A record matches when it contains #key# anywhere; the value is everything after
                // the marker, so "#score#120" gives "120" for the key score.
                if (dataString.indexOf(keyString) >= 0) {
                    value = dataString.substring(dataString.indexOf(keyString) + keyString.length());
                }
            }
            store.closeRecordStore();
            return value;
        } catch (RecordStoreException ex) {
            closeQuietly();
            return "";
        }
    }

    public static String set(String key, String value) {
        try {
            String dataString = "";
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String keyString = "#" + key + "#";
                byte[] data = store.getRecord(i);
                if (new String(data).indexOf(keyString) >= 0) {
                    dataString = "#" + key + "#" + value;
                    store.setRecord(i, dataString.getBytes(), 0, dataString.getBytes().length);
                }
            }
            store.closeRecordStore();
            if (dataString == "") {
                return add(key, value);
            }
            return "";
        } catch (RecordStoreException ex) {
            closeQuietly();
            return ex.getMessage();
        }
    }

    private static String add(String key, String value) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            String dataString = "#" + key + "#" + value;
            store.addRecord(dataString.getBytes(), 0, dataString.getBytes().length);
            store.closeRecordStore();
            return "";
        } catch (RecordStoreException ex) {
            closeQuietly();
            return ex.getMessage();
        }
    }

    /** Closes the store an error left open; one that is not open is left as it is. */
    private static void closeQuietly() {
        try {
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
