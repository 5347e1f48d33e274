package unnamed;

// Table of shorts loaded from one /res/db/e.l resource at a time.
public final class ShortTable {

    public int loadedId = -1;

    /**
     * The loaded values end with -1.
     */
    public short[] values;

    public ShortTable() {
        loadedId = -1;
        // Room for 699 values plus the -1 marker, so a resource above 1398 bytes overflows.
        values = new short[700];
    }

    public final void load(int slot) {
        if (loadedId == slot) {
            return;
        }
        // Recorded before reading, so a repeat call for the same id returns at once.
        loadedId = slot;

        int count;
        byte[] idx = DictionaryLoader.readResource("/res/db/e.l" + slot, -1, -1);
        // An odd final byte is ignored.
        count = idx.length / 2;
        for (int pos = 0; pos < count; pos++) { // big-endian byte pairs
            values[pos] = (short) ((idx[pos * 2] & 0x00FF) << 8 | (idx[pos * 2 + 1] & 0x00FF));
        }
        values[count] = -1; // end marker

        // the matching .e resource is read as well; its data is not kept
        DictionaryLoader.readResource("/res/db/e.e" + slot, -1, -1);
    }
}
