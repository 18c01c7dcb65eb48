import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Keeps six UTF strings in the MIDP record store named SuperHero, creating and seeding it on first
 * use. Each record holds one writeUTF value, which readAll reads back and updateRecord overwrites
 * in place. Every failure is swallowed silently.
 */
public class RecordStorage {
    private RecordStore store = null;
    RecordEnumeration records = null;

    public RecordStorage() {
        try {
            store = RecordStore.openRecordStore("SuperHero", true);
            records = store.enumerateRecords(null, null, true);
            // Seed an empty store with default records
            if (!records.hasNextElement()) {
                // Five records of "0000" then one of "0", which take record IDs 1 to 6 in a new
                // store.
                addRecord("0000");
                addRecord("0000");
                addRecord("0000");
                addRecord("0000");
                addRecord("0000");
                addRecord("0");
            }
        } catch (Exception ex) {
        }
    }

    public String[] readAll() {
        String[] values = new String[6];
        int index = 0;
        try {
            RecordEnumeration enumeration = store.enumerateRecords(null, null, true);
            while (enumeration.hasNextElement()) {
                enumeration.nextRecord();
                // Reads by record ID index + 1 rather than from the enumeration, so values arrive
                // in ID order; the enumeration only sets how many are read, and reading stops at
                // the array's six slots.
                ByteArrayInputStream stream = new ByteArrayInputStream(store.getRecord(index + 1));
                values[index] = new DataInputStream(stream).readUTF();
                index++;
            }
            enumeration.destroy();
        } catch (Exception ex) {
        }
        return values;
    }

    /**
     * index is the record ID, 1 to 6 for the seeded records, so readAll's slot i corresponds to ID
     * i + 1.
     */
    public void updateRecord(String text, int index) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(text);
            byte[] data = bytes.toByteArray();
            store.setRecord(index, data, 0, data.length);
            bytes.close();
            out.flush();
        } catch (Exception ex) {
        }
    }

    public void addRecord(String text) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(text);
            byte[] data = bytes.toByteArray();
            store.addRecord(data, 0, data.length);
            bytes.close();
            out.flush();
        } catch (Exception ex) {
        }
    }

    public void close() {
        try {
            store.closeRecordStore();
        } catch (Exception ex) {
        }
    }
}
