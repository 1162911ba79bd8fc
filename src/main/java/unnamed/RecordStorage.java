/*
 * Stores string values under string keys in the MIDP record store, one store per key, named after
 * the key. Each record holds #key# followed by the value, and each method opens the store, reads
 * or writes records, then closes it. On a RecordStoreException the store is closed quietly and an
 * error result returned.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public  class RecordStorage {

    /**
     * Shared by all methods and reopened on each call.
     */
    private static RecordStore rs;

    private RecordStorage() {
    }

    /**
     * Returns the text after #key# in the last record containing it, "" when none does, or null on
     * a store error.
     */
    public static String loadValue(String key) {
        String value = "";
        try {
            rs = RecordStore.openRecordStore(key, true);
            for (int i = 1; i <= rs.getNumRecords(); i++) {
                String searchKey = "#" + key + "#";
                byte[] raw = rs.getRecord(i);
                String temp;
                temp = new String(raw);
                if (temp.indexOf(searchKey) >= 0) {
                    value = temp.substring(temp.indexOf(searchKey) + searchKey.length());
                }
            }
            rs.closeRecordStore();
            return value;
        } catch (RecordStoreException rmsExp) {
            closeQuietly();
            return null;
        }
    }

    /**
     * Rewrites every record holding #key#; when none matches it appends through addValue. Returns
     * "" on success or the exception's message.
     */
    public static String saveValue(String key, String value) {
        String result = "";
        try {
            rs = RecordStore.openRecordStore(key, true);
            for (int i = 1; i <= rs.getNumRecords(); i++) {
                String searchKey = "#" + key + "#";
                byte[] raw = rs.getRecord(i);
                String temp;
                temp = new String(raw);
                if (temp.indexOf(searchKey) >= 0) {
                    result = "#" + key + "#" + value;
                    rs.setRecord(i, result.getBytes(), 0, result.getBytes().length);
                }
            }
            rs.closeRecordStore();
            if (result == "") {
                return addValue(key, value);
            }
            return "";
        } catch (RecordStoreException rmsExp) {
            closeQuietly();
            return rmsExp.getMessage();
        }
    }

    /**
     * Always appends, so repeated calls leave several records and loadValue reports the one with
     * the highest record id.
     */
    public static String addValue(String key, String value) {
        String result = "";
        try {
            rs = RecordStore.openRecordStore(key, true);
            result = "#" + key + "#" + value;
            rs.addRecord(result.getBytes(), 0, result.getBytes().length);
            rs.closeRecordStore();
            return "";
        } catch (RecordStoreException rmsExp) {
            closeQuietly();
            return rmsExp.getMessage();
        }
    }

    /** Closes the store an error left open; one that is not open is left as it is. */
    private static void closeQuietly() {
        try {
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
