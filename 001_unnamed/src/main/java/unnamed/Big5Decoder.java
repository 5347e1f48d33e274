package unnamed;

/**
 * Decodes Big5 text into Unicode characters through a lookup table.
 */
public final class Big5Decoder {

    /**
     * Shared by all instances; only the first constructor call fills it.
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
        byte[] data = DictionaryLoader.readResource(fileName, offset, count);
        for (int i = 0; i < 13502; i++) {
            table[i] = (short)(((data[2*i]&0xff)<<8) |
                                   (data[2*i+1]&0xff));
        }
        charTable = table;
    }

    /**
     * Decodes the bytes into Unicode characters.
     * @param bytes the encoded bytes
     * @param offset the end position in bytes
     * @param charBuf receives the decoded characters
     * @return the number of decoded characters
     */
    public static int decode(byte[] bytes,
                             int offset,
                             char[] charBuf) {
        int acc_index = 0;
        for (int j = 0; j < offset; acc_index++) {
            int i = bytes[j];
            if (i < 0) {
                i = 256+i;
            }
            if (i < 160) {
                charBuf[acc_index] = (char)i;
                j++;
                continue;
            } else {
                if (j+1 >= offset) {
                    break; // a lead byte without its trail byte
                }
                int low = bytes[j+1];
                if (low<0) {
                    low = 256+low;
                }
                j += 2;
                if (i==0xfe) {
                    charBuf[acc_index] = ';'; // substituted characters;
                    continue;
                } else {
                    int z = 0, x = 0;
                    // E.g. lead 0xa2 and trail 0xa1: 1*157 + 97 - 34 = 220.
                    if (i<=0xa3) {
                        z = 0xa1; z = i-z;
                        z *= 157;
                        x = 0x40; x = low-x; z += x;
                        if (low>0x7f) {
                            z -= 34;
                        }
                    } else if (i<=0xc6) {
                        z = 0xa4; z = i-z;
                        z *= 157;
                        x = 0x40; x = low-x; z += x;
                        if (low>0x7f) {
                            z -= 34;
                        }
                        z += 408;
                    }
                    else {
                        z = 0xa4; z = i-z;
                        z *= 157;
                        x = 0x40; x = low-x; z += x;
                        z += 408;
                        if (low>0x7f) {
                            z -= 34;
                        }
                        if (z>=5495) {
                            z -= 408;
                        }
                    }
                    if (z<0 || z>=13502) {
                        acc_index--;
                        continue;
                    }
                    charBuf[acc_index] = (char)charTable[z];
                }
            }
        }
        return acc_index;
    }
}
