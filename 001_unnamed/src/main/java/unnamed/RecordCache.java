/*
 * Keeps two short lists of words, each entry carrying a page and an index next to its text, and
 * stores each list in its own record of the xlex10 record store. The constructor opens the store
 * and either adds two blank records or parses the saved ones back into the parallel vectors. add
 * puts an entry at the newest end, moving an existing entry with the same keys and evicting the
 * oldest when the list is full. List 0 is written on every add, while list 1 and other changes
 * wait for saveAll. A record holds "page,index,text;" entries encoded two bytes per char.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

import src.XDict;

// Keeps two lists of words, each entry with two keys, and stores every list in its own record of the record store.
public final class RecordCache {

    /**
     * Maximum entries per list; each blank record gets capacity times 100 bytes, 1500 here.
     */
    private static final int[] capacities = { 15, 15 };

    private static final int ENTRY_PART_SEP = 44; // ','

    private static final int ENTRY_END_SEP = 59; // ';'

    /**
     * Together with secondKeys and texts, a parallel vector per list: one position is one entry,
     * oldest first and newest last.
     */
    private Vector[] firstKeys;

    private Vector[] secondKeys;

    private Vector[] texts;

    /**
     * Read position inside the record text during parseEntry; reset to 0 before each record.
     */
    private int cursor = 0;

    /**
     * Outcome of the most recent record write, shared by all instances.
     */
    public static boolean saved = true;

    /**
     * Per list, whether it changed since its last write; save skips clean lists.
     */
    private boolean[] dirty = new boolean[2];

    private RecordStore store;

    public RecordCache() {
        texts = new Vector[capacities.length];
        firstKeys = new Vector[capacities.length];
        secondKeys = new Vector[capacities.length];

        for (int pos = 0; pos < texts.length; pos++) {
            dirty[pos] = false;
            texts[pos] = new Vector();
            firstKeys[pos] = new Vector();
            secondKeys[pos] = new Vector();
        }

        try {
            store = RecordStore.openRecordStore("xlex10", true);
            int count = store.getNumRecords();

            int avail = store.getSizeAvailable();
            // Below 30000 free bytes the app-wide low-storage flag is set, which makes save and
            // saveAll return without writing.
            if (avail < 30000) {
                // low on storage: saving is turned off
                XDict.lowStorage = true;
                XDict.wordStore = null;
            }

            // A new store gets two zero-filled records, so ids 1 and 2 exist for the setRecord
            // calls in save.
            if (count == 0) {
                for (int pos = 0; pos < texts.length; pos++) {
                    byte[] bytes = new byte[capacities[pos] * 100];
                    store.addRecord(bytes, 0, bytes.length);
                }
            } else {
                for (int pos = 0; pos < texts.length; pos++) {
                    // List pos lives in record pos + 1; zero-filled bytes decode to chars with no
                    // separators, so a blank record yields no entries.
                    String data = decode(store.getRecord(pos + 1));
                    cursor = 0;
                    while (parseEntry(data, pos)) ;
                }
            }

            // On a record store error the lists keep whatever was parsed so far.
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
        } catch (InvalidRecordIDException e) {
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Example: with 15 entries and new keys, the oldest entry is removed and the new one appended,
     * keeping 15.
     */
    public final void add(int slot, Cursor cursor, String word) {
        int pos;
        if ((pos = indexOf(slot, cursor.page, cursor.index)) != -1) {
            removeAt(slot, pos);
        }
        if (texts[slot].size() >= capacities[slot]) {
            removeAt(slot, 0);
        }
        texts[slot].addElement(word);
        firstKeys[slot].addElement(new Integer(cursor.page));
        secondKeys[slot].addElement(new Integer(cursor.index));
        dirty[slot] = true;
        // Only list 0 is written at once; list 1 stays dirty until saveAll.
        if (slot == 0) {
            save(slot);
        }
    }

    /**
     * order counts back from the newest entry: with 5 entries, order 0 removes position 4.
     */
    public final void removeRecent(int slot, int order) {
        // order is offset from the end of text
        removeAt(slot, texts[slot].size() - order - 1);
        dirty[slot] = true;
    }

    public final void clear(int slot) {
        texts[slot].removeAllElements();
        firstKeys[slot].removeAllElements();
        secondKeys[slot].removeAllElements();
        dirty[slot] = true;
    }

    /**
     * With 5 entries, order 2 reads position 2, the third newest.
     */
    public final int getSecond(int slot, int order) {
        // order is offset from the end of text
        return ((Integer) secondKeys[slot].elementAt(texts[slot].size() - order - 1)).intValue();
    }

    public final int getFirst(int slot, int order) {
        // order is offset from the end of text
        return ((Integer) firstKeys[slot].elementAt(texts[slot].size() - order - 1)).intValue();
    }

    public final String getText(int slot, int order) {
        return (String) texts[slot].elementAt(texts[slot].size() - order - 1);
    }

    /**
     * For "3,17,apple;" at cursor this adds page 3, index 17, text apple and moves cursor past the
     * ';'; a missing separator returns false, which ends the constructor's parse loop.
     */
    private boolean parseEntry(String text, int slot) {
        int firstEnd, secondEnd, entryEnd;
        if ((firstEnd = text.indexOf(ENTRY_PART_SEP, cursor)) == -1) {
            return false;
        }
        if ((secondEnd = text.indexOf(ENTRY_PART_SEP, firstEnd + 1)) == -1) {
            return false;
        }
        if ((entryEnd = text.indexOf(ENTRY_END_SEP, secondEnd + 1)) == -1) {
            return false;
        }
        int first = Integer.parseInt(text.substring(cursor, firstEnd));
        int second = Integer.parseInt(text.substring(firstEnd + 1, secondEnd));
        String val = text.substring(secondEnd + 1, entryEnd);
        cursor = entryEnd + 1;
        texts[slot].addElement(val);
        firstKeys[slot].addElement(new Integer(first));
        secondKeys[slot].addElement(new Integer(second));
        return true;
    }

    /**
     * Linear scan for an entry with both keys equal; -1 when none matches.
     */
    private int indexOf(int slot, int key1, int key2) {
        for (int pos = 0; pos < texts[slot].size(); pos++) {
            int k1 = ((Integer) firstKeys[slot].elementAt(pos)).intValue();
            int k2 = ((Integer) secondKeys[slot].elementAt(pos)).intValue();
            if ((k1 == key1) && (k2 == key2)) {
                return pos;
            }
        }
        return -1;
    }

    public final boolean isFull(int slot) {
        return texts[slot].size() >= capacities[slot];
    }

    private void removeAt(int slot, int pos) {
        texts[slot].removeElementAt(pos);
        firstKeys[slot].removeElementAt(pos);
        secondKeys[slot].removeElementAt(pos);
    }

    private void save(int slot) {
        if (XDict.lowStorage) {
            return;
        }

        if (!dirty[slot]) {
            return;
        }
        // dirty is cleared before the write, so after a failed write the list is clean and saved
        // is false.
        dirty[slot] = false;

        byte[] bytes = encode(slot, serialize(slot));
        try {
            store = RecordStore.openRecordStore("xlex10", true);
            // Record id is the list number plus one, matching the ids created by the constructor.
            store.setRecord(slot + 1, bytes, 0, bytes.length);
            store.closeRecordStore();

            saved = true;
        } catch (RecordStoreException e) {
            saved = false;
        }
    }

    public final synchronized void saveAll() {
        if (XDict.lowStorage) {
            return;
        }
        for (int pos = 0; pos < texts.length; pos++) {
            save(pos);
        }
    }

    public final int size(int slot) {
        return texts[slot].size();
    }

    // Each char takes two bytes; the high byte is written only for chars above 0x7f, else 0.
    private static byte[] encode(int slot, String str) {
        // The output is zero-padded to at least capacity times 100 bytes and grows when the text
        // needs more; chars up to 0x7f have a high byte of 0, so 'A' becomes 0x00, 0x41 and 0x4E2D
        // becomes 0x4E, 0x2D.
        byte[] output = new byte[Math.max(capacities[slot] * 100, str.length() * 2)];
        int pos = 0;
        for (int i = 0; i < str.length(); i++) {
            char val;
            if ((val = str.charAt(i)) > 0x7f) {
                output[pos++] = (byte) ((val >> 8) & 0xff);
            } else {
                output[pos++] = (byte) 0;
            }
            output[pos++] = (byte) (val & 0xff);
        }
        return output;
    }

    /**
     * readChar takes two bytes high first until end of data, matching encode; trailing padding
     * becomes zero chars after the last ';', which parseEntry never reaches, and an odd last byte
     * is dropped.
     */
    private static String decode(byte[] bytes) {
        StringBuffer str = new StringBuffer();

        ByteArrayInputStream bas = new ByteArrayInputStream(bytes);
        DataInputStream in = new DataInputStream(bas);

        try {
            while (true) {
                str.append(in.readChar());
            }
        } catch (EOFException e) {
        } catch (IOException e) {
        }
        try {
            in.close();
        } catch (IOException e) {
        }
        return str.toString();
    }

    /**
     * Writes entries oldest first, each as page,index,text; with the same separators parseEntry
     * reads.
     */
    private String serialize(int slot) {
        StringBuffer buf = new StringBuffer("");
        for (int i = 0; i < texts[slot].size(); i++) {
            int first = ((Integer) firstKeys[slot].elementAt(i)).intValue();
            int second = ((Integer) secondKeys[slot].elementAt(i)).intValue();
            buf.append("" + first + ',' + second + ',');
            String val = (String) texts[slot].elementAt(i);
            buf.append(val);
            buf.append(';');
        }
        return buf.toString();
    }

}
