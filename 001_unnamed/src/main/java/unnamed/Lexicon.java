/*
 * Looks up words and entry bodies in four dictionary sections stored under /res/db. The
 * constructor reads every section's key list (.def) once, and findIndex scans that list to choose
 * a page. The page's word list (.k) and encoded entry bodies (.t) are read only when a different
 * page is asked for. indexTable records which page each kind holds per section. search returns the
 * page and the nearest word, getWord returns a word, and lookup returns the word followed by its
 * decoded body. The loaded arrays are static and so shared by all instances, while indexTable
 * belongs to each instance.
 */
package unnamed;

// Dictionary sections read from /res/db: key lists (.def), word pages (.k) and encoded entry bodies (.t).
public final class Lexicon {

    /**
     * Section prefixes used in resource paths; the slot argument of every method indexes this
     * array, and slot 0 alone gets normalize applied before comparisons.
     */
    private static final String[] dirNames = new String[]{"ec",
            "ce",
            "sa",
            "as"};

    /**
     * Position in this array is also the column of indexTable: 0 key list, 1 word page, 2 entry
     * bytes.
     */
    private static final String[] suffixes = new String[]{".def",
            ".k",
            ".t"};
    public static final int sectionCount = dirNames.length;

    /**
     * Word list of the page currently loaded for each section, replaced whole by loadWords.
     */
    private static String[][] words = new String[sectionCount][];
    /**
     * Raw bytes of the .t page last read for each section, decoded entry by entry in readEntry.
     */
    private static byte[][] blobs = new byte[sectionCount][];
    /**
     * Keys from each section's .def file, one per page; findIndex maps a query to a page through
     * them.
     */
    private static String[][] keyWords = new String[sectionCount][];
    /**
     * Per section, the page currently loaded for each suffix
     * (.def, .k, .t); -1 when none is loaded.
     */
    private int[][] indexTable;
    private Big5Decoder decoder;
    /**
     * Name of the last .t file built by lookup; readEntry sums its chars into the XOR key, so it
     * has to match the bytes in blobs.
     */
    private String currentFile = new String();

    public Lexicon() {
        // Every slot starts at -1, so the first request for any page, page 0 included, triggers a
        // read.
        indexTable = new int[sectionCount][suffixes.length];
        decoder = new Big5Decoder();
        for (int slot = 0; slot < sectionCount; slot++) {
            for (int pos = 0; pos < suffixes.length; pos++) {
                indexTable[slot][pos] = -1;
            }
        }

        // A failure is only printed; the failing section and those after it keep null key lists
        // unless loaded before, and groupCount then reports 0 for them.
        try {
            loadKeys();
        } catch (Exception e) {
            System.out.println("Decryption initial error: " + e.getMessage());
        }
    }

    /**
     * Returns the first page whose key sorts at or above the query, ignoring case, or the last
     * page when the query sorts above every key; for keys APPLE, DOG, ZEBRA the query "cat" gives
     * page 1.
     */
    private static int findIndex(String query, int slot) {
        // Search matching word list index (.k file)
        if (slot == 0) {
            query = normalize(query);
        }
        String queryUpper = query.toUpperCase();
        String key;
        for (int pos = 0; pos < keyWords[slot].length; pos++) {
            if (slot == 0) {
                key = normalize(keyWords[slot][pos].toUpperCase());
            } else {
                key = keyWords[slot][pos].toUpperCase();
            }
            if (queryUpper.compareTo(key) <= 0) {
                return pos;
            }
        }
        return keyWords[slot].length - 1;
    }

    public final String lookup(Cursor cursor, int slot) {
        // For section 0 and page 3 the path is /res/db/ec3.t and currentFile becomes ec3.t.
        String path = new String("/res/db/" + Lexicon.dirNames[slot] + cursor.page + Lexicon.suffixes[2]);
        // Set on every call, even when the page is cached, because readEntry derives its key from
        // this name.
        currentFile = path.substring(path.lastIndexOf('/') + 1);
        // The .t page is read only when the requested page changes. cursor.index picks both the
        // word and the entry inside the page.
        if (indexTable[slot][2] != cursor.page) {
            blobs[slot] = DictionaryLoader.readResource(path, -1, -1);

            indexTable[slot][2] = cursor.page;
        }

        // Word and body come from the same page and the same cursor.index, so both caches must
        // hold cursor.page.
        if (indexTable[slot][1] != cursor.page) {
            loadWords(cursor.page, slot);
        }
        return new String(words[slot][cursor.index] + " " + readEntry(cursor.index, slot, currentFile));
    }

    /**
     * value must be non-empty since its first char is read; a leading digit loads page 0 and
     * returns the fixed word 911 at page 0, index 0.
     */
    public final ItemRef search(String value, int slot) {
        if (Character.isDigit(value.charAt(0))) {
            loadWords(0, slot);
            return new ItemRef(new ShortBox("911", (short) 0, false), (short) 0);
        }
        // The encoded form is used both for the page choice and for the search inside that page.
        value = DictionaryLoader.encodeSpaces(value);
        int page = findIndex(value, slot);

        loadWords(page, slot);
        return new ItemRef(searchNear(value, slot), (short) page);
    }

    /**
     * With clean set, spaces are dropped and underscores become spaces, so "ice_cream x" comes
     * back as "ice creamx".
     */
    public final String getWord(Cursor cursor, boolean clean, int slot) {
        if (indexTable[slot][1] != cursor.page) {
            loadWords(cursor.page, slot);
        }
        if (clean) {
            return cleanWord(words[slot][cursor.index]);
        }
        return words[slot][cursor.index];
    }

    /**
     * Binary search on the loaded page, ignoring case, then a backward walk from up to five
     * entries past the hit. Example with BAT, CAR, CAT, DOG and query CAR: the search hits index
     * 1, the walk starts at DOG, passes CAT (R sorts below T) and CAR (same text), reaches BAT
     * whose shared prefix is shorter, and returns index 1.
     */
    private ShortBox searchNear(String query, int slot) {
        if (slot == 0) {
            query = normalize(query);
        }
        query = query.toUpperCase();

        short start = 0;
        short end = (short) (words[slot].length - 1);
        short centre;

        do {
            // The do-while always runs once, so centre is set even for a one-word page.
            centre = (short) ((start + end) >> 1);
            int comparison;
            // The comparison is only made when start differs from end; equal bounds or an exact
            // match end the search at centre.
            if (start == end || (comparison = query.compareTo((slot == 0 ? normalize(getWordAt(slot, centre))
                    : getWordAt(slot, centre)).toUpperCase())) == 0) {
                break;
            }
            if (comparison < 0) {
                // Stops at the first entry so end never drops to -1, which the short index would
                // not survive.
                if (centre <= 0) {
                    break;
                }
                end = (short) (centre - 1);
            } else {
                start = (short) (centre + 1);
            }
        }
        while (start <= end);

        // step at most 5 entries past the binary search result
        short range = 5;
        short wordCount = (short) words[slot].length;
        // Clamps top to the last index: with 20 words and centre 17, range becomes 2 and top 19.
        if (centre + 5 >= wordCount) {
            range = (short) (wordCount - centre - 1);
        }

        short top = (short) (centre + range);
        // prefixEnd is the last position where the starting entry still matches the query; -1
        // means not even the first char matches.
        int prefixEnd = commonPrefix(query, slot == 0 ? normalize(getWordAt(slot, top)) : getWordAt(slot, top));

        // walk back while the entries share at least as long a prefix with the query
        while (true) {
            short index;
            String found;
            // Walking past the first entry settles on entry 0.
            if (--top < 0) {
                index = 0;
                if (slot == 0) {
                    found = normalize(getWordAt(slot, 0));
                } else {
                    found = getWordAt(slot, 0);
                }
            } else {
                String candidate = slot == 0 ? normalize(getWordAt(slot, top)) : getWordAt(slot, top);

                int candidatePrefixEnd;
                // A shorter shared prefix than the entry above means the walk has left the query's
                // neighbourhood, so the entry above (top + 1) is returned.
                if ((candidatePrefixEnd = commonPrefix(query, candidate)) < prefixEnd) {
                    index = (short) (top + 1);
                    if (slot == 0) {
                        found = normalize(getWordAt(slot, index));
                    } else {
                        found = getWordAt(slot, index);
                    }
                } else {
                    int ch1 = -1;
                    int ch2 = -1;

                    String queryUpper = query.toUpperCase();
                    String candidateUpper = candidate.toUpperCase();

                    // commonPrefix returns the last matching position, so candidatePrefixEnd + 1 is
                    // the first differing char. -1 stands for a string that ends there.
                    int scand = candidatePrefixEnd + 1;
                    if (queryUpper.length() > scand && scand >= 0) {
                        ch1 = queryUpper.charAt(scand);
                    }
                    if (candidateUpper.length() > scand && scand >= 0) {
                        ch2 = candidateUpper.charAt(scand);
                    }

                    // The candidate sorts at or above the query where they first differ, or both
                    // end there, so the walk goes on with its prefix length.
                    if (ch1 <= ch2) {
                        prefixEnd = candidatePrefixEnd;
                        continue;
                    }
                    // The candidate sorts below the query, so it is the result.
                    index = top;
                    if (slot == 0) {
                        found = normalize(getWordAt(slot, index));
                    } else {
                        found = getWordAt(slot, index);
                    }
                }
            }
            return new ShortBox(found, index, false);
        }
    }

    private static String cleanWord(String s) {

        StringBuffer buf = new StringBuffer();
        for (int pos = 0; pos < s.length(); pos++) {
            // Spaces are dropped and underscores turned into spaces.
            if (s.charAt(pos) == ' ') {
            } else if (s.charAt(pos) == '_') {
                buf.append(' ');
            } else {
                buf.append(s.charAt(pos));
            }
        }
        return buf.toString();
    }

    /**
     * With a '#' anywhere, returns the text before the first '#' unchanged; otherwise cuts at the
     * first ',' and turns underscores into spaces, so "big_cat,n" gives "big cat" and "big_cat#2"
     * gives "big_cat".
     */
    public static String normalize(String s) {
        StringBuffer buf2 = new StringBuffer();
        if (s.indexOf('#') != -1) {
            return s.substring(0, s.indexOf('#'));
        }
        StringBuffer buf = new StringBuffer();
        for (int pos = 0; pos < s.length(); pos++) {
            char ch;
            if ((ch = s.charAt(pos)) == ',' || ch == '#') {
                return buf.toString();
            } else if (ch == '_') {
                buf.append(' ');
            } else {
                buf.append(ch);
            }
        }
        return buf.toString();
    }

    /**
     * Parse a word page which starts with word count, each line a word.
     */
    public final void loadWords(int page, int slot) {
        // A cached page returns at once, leaving words untouched.
        if (indexTable[slot][1] == page) {
            return;
        }

        String path = new String("/res/db/" + dirNames[slot] + page + suffixes[1]);
        byte[] buf = DictionaryLoader.readResource(path, -1, -1);
        char[] out = new char[buf.length];
        int length = Big5Decoder.decode(buf, buf.length, out);
        String text = new String(out, 0, length);
        indexTable[slot][1] = page;

        int j = 0;
        int nl = text.indexOf('\n');
        // The first line is the count; for "3\nA\nB\nC\n" the array holds A, B, C, and a last line
        // without a trailing newline is not stored.
        int count = Integer.parseInt(text.substring(0, nl++));
        words[slot] = new String[count];
        int i = 0;
        while (j >= 0) {
            if ((j = text.indexOf('\n', nl)) < 0) {
                return;
            }
            words[slot][i++] = text.substring(nl, j);
            nl = j + 1;
        }
    }

    /**
     * Decodes entry ref of the loaded .t page of a section.
     * Entries are separated by single zero bytes; a doubled zero byte
     * stands for a zero inside an entry. The bytes are XORed with a key
     * taken from the file name.
     */
    private String readEntry(int ref, int slot, String fileName) {
        // The key is the sum of the file name's char codes modulo 255; for ec3.t the sum 413 gives
        // 158.
        int sum = 0;
        for (int pos = 0; pos < fileName.length(); pos++) {
            sum += fileName.charAt(pos);
        }

        int key = sum % 255;

        int scan = 0;
        int entryStart = 0;
        int zeroCount = 0;
        int entry = -1;
        // Single zero bytes end entries and entry 0 is the bytes before the first one; escaped
        // zero pairs are stepped over, and a zero that is the last byte ends the search with the
        // current entry.
        while (true) {
            if (blobs[slot][scan] == 0) {
                if (scan + 1 != blobs[slot].length) {
                    if (blobs[slot][scan + 1] == 0) {
                        scan += 2;
                        continue;
                    }
                    if (++entry != ref) {
                        entryStart = scan + 1;
                        scan++;
                        continue;
                    }
                }
                // Each escaped zero contributes two to zeroCount, so half the count is dropped:
                // bytes 5, 0, 0, 7 give length 3 and the result 5, 0, 7.
                for (int pos = entryStart; pos < scan; pos++) {
                    if (blobs[slot][pos] == 0) {
                        zeroCount++;
                    }
                }
                byte[] dec = new byte[scan - entryStart - (zeroCount >> 1)];

                // A zero is copied once and its partner skipped by the extra step of pos2.
                for (int pos = 0, pos2 = 0; pos < dec.length; pos++) {
                    if (blobs[slot][entryStart + pos2] != 0) {
                        dec[pos] = blobs[slot][entryStart + pos2];
                    } else {
                        dec[pos] = blobs[slot][entryStart + pos2];
                        pos2++;
                    }
                    pos2++;
                }
                for (int pos = 0; pos < dec.length; pos++) {
                    // pos % 1 is always 0, so every byte is XORed with the key.
                    dec[pos] = (pos % 1 == 0 ? (byte) (dec[pos] ^ key) : dec[pos]);
                }

                char[] buf = new char[6000];
                int length = Big5Decoder.decode(dec, dec.length, buf);

                String body = new String(buf, 0, length);
                int j;
                // Repeats until indexOfTag finds no tag; the two chars after the tag start are
                // passed when the char at j + 3 is '#', otherwise just the one.
                while ((j = Markup.indexOfTag(body)) != -1) {
                    if (body.length() > j + 3 && body.charAt(j + 3) == '#') {
                        body = Markup.replaceTag(body, body.substring(j + 1, j + 3));
                    } else {
                        body = Markup.replaceTag(body, body.substring(j + 1, j + 2));
                    }
                }
                return body;
            }
            scan++;
        }
    }

    /**
     * Number of keys loaded from a section's .def file.
     */
    public static int groupCount(int slot) {
        // Zero for a section whose key list was never loaded.
        return keyWords[slot] == null ? 0 : keyWords[slot].length;
    }

    private static String getWordAt(int slot, int pos) {
        if (slot == 0) {
            return normalize(words[slot][pos]);
        }
        return words[slot][pos];
    }

    /**
     * Reads the entry count from the first line of a section's .k page.
     */
    public final int readCount(int slot, int page) {
        // Reads only the head of the page through readResource and leaves the page caches alone.
        String path = new String("/res/db/" + dirNames[slot] + page + suffixes[1]);
        char[] buf;
        int length = -1, j = 0;
        byte[] bytes;

        bytes = DictionaryLoader.readResource(path, 0, 10);
        buf = new char[bytes.length];
        length = Big5Decoder.decode(bytes, bytes.length, buf);
        String str = new String(buf, 0, length);
        j = str.indexOf('\n');
        // No newline past the first char in the decoded head, including one at position 0, gives
        // 0.
        if (j > 0) {

            return Integer.parseInt(str.substring(0,
                    j));
        }
        return 0;
    }

    /**
     * Returns the index of the last char that matches ignoring case, so "cat" and "CAR" give 1, no
     * match gives -1, and a null argument gives -1.
     */
    private static int commonPrefix(String s1, String s2) {
        if (s1 == null || s2 == null) {
            return -1;
        }
        String s1L = s1.toUpperCase();
        String s2L = s2.toUpperCase();
        int l1 = s1L.length();
        int l2 = s2L.length();
        int c = 0;
        while (c < l1 && c < l2) {
            if (s1L.charAt(c) != s2L.charAt(c)) {
                break;
            }
            c++;
        }

        return c - 1;
    }

    /**
     * Section 0 reads /res/db/ec.def; its first line is the key count and each following
     * newline-terminated line is one key.
     */
    private void loadKeys() throws Exception {

        for (int slot = 0; slot < sectionCount; slot++) {
            String path = new String("/res/db/" + dirNames[slot] + suffixes[0]);
            char out[];
            int length, i;
            byte[] buf = DictionaryLoader.readResource(path, -1, -1);
            out = new char[buf.length];
            length = Big5Decoder.decode(buf, buf.length, out);
            String text = new String(out, 0, length);
            int nl = text.indexOf('\n');
            if (nl > 0) {
                int count = Integer.parseInt(text.substring(0,
                        nl));
                nl++;
                keyWords[slot] = new String[count];

                int j = 0;
                i = 0;
                while (j >= 0) {
                    j = text.indexOf('\n', nl);
                    if (j < 0) {
                        break;
                    }
                    keyWords[slot][i++] = text.substring(nl, j);

                    nl = j + 1;
                }
            } else {
                // Thrown when the first newline is missing or at position 0; it ends the loop, so
                // later sections are not read.
                throw new Exception("DB format error!");
            }
        }
    }
}
