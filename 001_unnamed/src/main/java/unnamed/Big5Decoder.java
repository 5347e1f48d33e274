/*
 * Converts two-byte encoded text to Unicode chars through a table of 13502 16-bit values that
 * every instance shares. The first constructor call loads the table from a resource, so a decoder
 * must be constructed before decode meets a two-byte sequence. Bytes below 160 pass straight
 * through as single chars. A higher lead byte joins the next byte to form a table index.
 */
package unnamed;

/**
 * Decodes Big5 text into Unicode characters through a lookup table.
 */
public final class Big5Decoder {

    /**
     * Null until a constructor finishes loading it; later constructions reuse it.
     */
    private static short[] charTable;

    /**
     * Loads the 13502-entry character table once.
     */
    public Big5Decoder() {
        if(charTable != null) {
            return;
        }
        short[] table = new short[13502];

        String fileName = "/res/unicode/unicode.tbl";
        int offset = 30;
        int count = 50;
        // The loop below reads 27004 bytes, two per entry, so the returned array must be at least
        // that long.
        byte[] data = DictionaryLoader.readResource(fileName, offset, count);
        for (int i = 0; i < 13502; i++) {
            // Big-endian pairs, masked against sign extension: bytes 0x4E,0x00 give 0x4E00.
            table[i] = (short)(((data[2*i]&0xff)<<8) |
                                   (data[2*i+1]&0xff));
        }
        // Assigned only after the whole table is filled, so a load that throws leaves charTable
        // null and the next constructor tries again.
        charTable = table;
    }

    /**
     * Decodes the bytes into Unicode characters.
     * @param bytes the encoded bytes
     * @param length the number of bytes to decode
     * @param charBuf receives the decoded characters
     * @return the number of decoded characters
     */
    public static int decode(byte[] bytes,
                             int length,
                             char[] charBuf) {
        int count = 0;
        for (int j = 0; j < length; count++) {
            // Java bytes are signed, so -95 is corrected to 161 (0xA1).
            int lead = bytes[j];
            if (lead < 0) {
                lead = 256+lead;
            }
            if (lead < 160) {
                charBuf[count] = (char)lead;
                j++;
                continue;
            } else {
                if (j+1 >= length) {
                    // The lone lead byte is dropped and not counted.
                    break; // a lead byte without its trail byte
                }
                int trail = bytes[j+1];
                if (trail<0) {
                    trail = 256+trail;
                }
                j += 2;
                if (lead==0xfe) {
                    charBuf[count] = ';'; // substituted characters;
                    continue;
                } else {
                    int index = 0, x = 0;
                    // Each row holds 157 trail values: 63 from 0x40 to 0x7E and 94 from 0xA1 to
                    // 0xFE; subtracting 34 skips 0x7F..0xA0. For example, A1 40 gives 0 and A1 A1
                    // gives 63.
                    if (lead<=0xa3) {
                        index = 0xa1; index = lead-index;
                        index *= 157;
                        x = 0x40; x = trail-x; index += x;
                        if (trail>0x7f) {
                            index -= 34;
                        }
                    } else if (lead<=0xc6) {
                        // Rows count from 0xA4 and then move up by 408, so A4 40 gives 408.
                        index = 0xa4; index = lead-index;
                        index *= 157;
                        x = 0x40; x = trail-x; index += x;
                        if (trail>0x7f) {
                            index -= 34;
                        }
                        index += 408;
                    }
                    else {
                        // Leads above 0xC6 get the same shift, then drop it again from 5495
                        // upward: C7 40 gives 5903, then 5495.
                        index = 0xa4; index = lead-index;
                        index *= 157;
                        x = 0x40; x = trail-x; index += x;
                        index += 408;
                        if (trail>0x7f) {
                            index -= 34;
                        }
                        if (index>=5495) {
                            index -= 408;
                        }
                    }
                    if (index<0 || index>=13502) {
                        // Cancels the loop's count++, so a pair with no table entry (a lead of
                        // 0xA0, for example) yields no char.
                        count--;
                        continue;
                    }
                    charBuf[count] = (char)charTable[index];
                }
            }
        }
        return count;
    }
}
