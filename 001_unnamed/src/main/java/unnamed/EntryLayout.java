/*
 * Lays out one dictionary entry string as positioned word items and moves a selection cursor and a
 * page offset over them. load splits the entry at its first space: the headword goes into the
 * shared static header, and the body goes to one of two parsers chosen by mode. Each parser
 * appends WordCandidate items to lines in reading order, with pixel columns and line numbers
 * measured through the default Font or PhoneticPainter.measureText. Parsing also sets pageLines
 * from the view height, contentLength to the last body line and offset to 0. The cursor and
 * scrolling methods divide by pageLines and read lines, so they need a completed load first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class EntryLayout {
    /**
     * Kind codes stored with each item. Navigation treats type 1 as a possible stopping point, and
     * layoutWord also returns this code, so word items in parseSimple count as type 1.
     */
    private static final byte KIND_NUMBERED = 1;
    private static final byte KIND_LABEL = 2;
    private static final byte KIND_PLAIN = 3;

    /**
     * Matched whole by isPartOfSpeech after decoding. Only "pass." carries its dot, so a
     * space-split token "n." never matches while "n" does.
     */
    private static final String[] partOfSpeechTags = {
        "adj", "adv", "conj", "interj", "n", "pass.", "phr", "prep", "pron", "v"
    };

    /**
     * All pixel widths in layoutNumbered come from this font, so wrap points depend on the
     * device's default font.
     */
    private static final Font defaultFont = Font.getDefaultFont();
    /**
     * A token containing any one of these characters is rejected by isWordToken, whatever its
     * length.
     */
    private static final String symbolChars = new String("[]|()\u3010\u3011\u3014\u3015=\uff08\uff09/+~-!|<>\u3008\u3009&\u03b1\u03b4\u03b3");

    /**
     * Pixel width that every layout method wraps against.
     */
    public short width;
    /**
     * Pixel height; dividing it by unitsPerLine gives the number of text lines the view holds.
     */
    public short height;
    /**
     * 0 selects parseSimple in load, and any other value selects parseBracketed.
     */
    public int mode;

    /**
     * First visible body line. The navigation methods keep it a multiple of pageLines, and it is
     * -1 between reset and the end of a parse.
     */
    public int offset;
    /**
     * WordCandidate items in the order the parser produced them; cursor indexes this vector.
     */
    public Vector lines;
    /**
     * Set to -1 by the constructor and by every load through reset, and otherwise changed only by
     * setAnchor.
     */
    public int anchor;
    /**
     * Index into lines of the selected item, or -1 while nothing is selected.
     */
    public int cursor;
    /**
     * Number of the last body line used by the layout; scroll and scrollDown use it as the bound
     * for offset.
     */
    public int contentLength;

    /**
     * header and pageLines are static. All instances share them, and each load overwrites them.
     */
    private static WordCandidate header = new WordCandidate();
    private static byte pageLines;
    /**
     * Line height in pixels for the page computation: a height of 208 gives 208 / 27 = 7 lines.
     */
    private static int unitsPerLine = 27;

    /**
     * Starts with no selection; offset, contentLength, pageLines and header stay unset until load
     * runs.
     */
    public EntryLayout(int width, int height) {
        this.anchor = -1;
        this.cursor = -1;
        this.width = (short) width;
        this.height = (short) height;
        this.lines = new Vector();
    }

    /**
     * Decodes the token the same way the body is decoded, then compares it exactly against each
     * tag.
     */
    private static boolean isPartOfSpeech(String token) {
        String decoded = DictionaryLoader.decodeSpaces(token);
        int count = partOfSpeechTags.length;
        for (int i = 0; i < count; i++) {
            if (decoded.compareTo(partOfSpeechTags[i]) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates measurement to PhoneticPainter. The end becomes size, and next begins one pixel
     * past the end on the same line.
     */
    private byte layoutPlain(String text, ShortPair start, ShortPair size, ShortPair next) {
        ShortPair measured = PhoneticPainter.measureText(text, start.x, start.y, 0, width);
        size.set(measured.x, measured.y);
        next.set((short)(measured.x + 1), measured.y);
        return KIND_PLAIN;
    }

    // Lays out text behind an optional "n." sense prefix, wrapping at word boundaries.
    private byte layoutNumbered(String text, ShortPair start, ShortPair size, ShortPair next, byte sense) {
        // line counts wrapped lines from start.y; x is a pixel column.
        short line = start.y;
        int length = text.length();
        int prefixWidth;
        int x;

        // A sense of -1 or 0 reserves no prefix width. Otherwise the width of text such as "3."
        // shifts the first line and indents every continuation line.
        if (sense != -1 && sense != 0) {
            prefixWidth = defaultFont.stringWidth(new StringBuffer().append(String.valueOf(sense)).append('.').toString());
            x = start.x + prefixWidth;
        } else {
            prefixWidth = 0;
            x = start.x;
        }

        int rightLimit = width;
        int lastWordStart = 0;
        int lastBreak = 0;

        for (int i = 0; i < length; i++) {
            char ch = text.charAt(i);
            int advance = defaultFont.charWidth(ch);
            // Wraps two pixels before the limit. The first wrap also narrows the limit by the
            // prefix width, so continuation lines, which start at x = prefixWidth, lose that width
            // on both sides.
            if (x + advance >= rightLimit - 2) {
                if (line == start.y) {
                    rightLimit -= prefixWidth;
                }
                line++;
                x = prefixWidth;
                // If a word began after the last break, rewinds so the loop re-measures that whole
                // word on the new line. Otherwise the word is wider than a line and breaks at the
                // current character. Recording lastBreak stops the same word from being rewound
                // twice.
                if (lastBreak < lastWordStart) {
                    i = lastWordStart - 1;
                } else {
                    lastWordStart = i;
                }
                lastBreak = lastWordStart;
            } else {
                x += advance;
                // Any character outside ASCII a-z and A-Z ends a word, so each CJK character or
                // punctuation mark is a possible break point.
                if ((ch < 'a' || ch > 'z') && (ch < 'A' || ch > 'Z')) {
                    lastWordStart = i + 1;
                }
            }
        }

        // The line is narrowed to a byte, so line numbers above 127 wrap to negative values.
        size.set((short)x, (short)(byte)line);
        // The next item starts on a fresh line unless the text ended exactly at column 0.
        if (x != 0) {
            line++;
        }
        // Both branches give 0, because prefixWidth is 0 whenever sense is -1 or 0.
        next.set((short)(sense == -1 || sense == 0 ? prefixWidth : 0), (short)(byte)line);
        return KIND_NUMBERED;
    }

    /**
     * Wraps character by character with no word boundaries. A character that does not fit starts
     * the next line at its own width. The 4-pixel gap is added to both the end and the next start.
     */
    private byte layoutWord(String text, ShortPair start, ShortPair size, ShortPair next) {
        short wrapX = width;
        Font font = Font.getDefaultFont();
        int x = start.x;
        int y = start.y;
        for (int i = 0; i < text.length(); i++) {
            if (x + font.charWidth(text.charAt(i)) < wrapX) {
                x += font.charWidth(text.charAt(i));
            } else {
                y++;
                x = font.charWidth(text.charAt(i));
            }
        }
        size.x = (short)(x + 4);
        size.y = (short)y;
        next.x = (short)(x + 4);
        next.y = (short)y;
        return KIND_NUMBERED;
    }

    /**
     * Rewrites start as well as size and next, and the item has zero width. If start is past
     * column 0 on a line other than 0, the item moves to column 0 of the following line and next
     * lands one line further down. For example, start (40, 3) gives start (0, 4) and next (0, 5).
     */
    private static byte layoutSeparator(ShortPair start, ShortPair size, ShortPair next) {
        short x = start.x;
        short y = start.y;
        if (y != 0 && x != 0) {
            start.set((short)0, (short)(byte)(y + 1));
            size.set((short)0, (short)(byte)(y + 1));
            next.set((short)0, (short)(byte)(y + 2));
        } else {
            start.set((short)0, (short)(byte)y);
            size.set((short)0, (short)(byte)y);
            next.set((short)0, (short)(byte)(y + 1));
        }
        return KIND_LABEL;
    }

    /**
     * Replaces one marker character with '^', drops another and copies everything else unchanged.
     */
    private static String stripMarkup(String source) {
        StringBuffer out = new StringBuffer();
        int count = source.length();
        for (int i = 0; i < count; i++) {
            if (source.charAt(i) == '\u8b80') {
                out.append('^');
            } else if (source.charAt(i) != '\u91cd') {
                out.append(source.charAt(i));
            }
        }
        return out.toString();
    }

    /**
     * Shared by all instances; the next load in any instance overwrites it.
     */
    public static WordCandidate getHeader() {
        return header;
    }

    public static int getUnitsPerLine() {
        return unitsPerLine;
    }

    public final int getLineCount() {
        return lines.size();
    }

    /**
     * Is 0 until the first load, and every navigation method divides by it.
     */
    public static int getPageLines() {
        return pageLines;
    }

    private void scroll(int page) {
        // The offset is recomputed from zero, so page is absolute, not relative. With
        // pageLines 10, page 3 and contentLength 25, 30 > 25 leaves the offset at 0.
        offset = 0;
        if (offset + (pageLines * page) <= contentLength) {
            offset += pageLines * page;
        }
    }

    /**
     * Moves the cursor forward to the next type-1 item that passes the stop test, then scrolls to
     * a page. lines must not be empty, because the last element is read first and
     * Vector.elementAt(-1) throws.
     */
    public final void scrollToNextSegment() {
        int targetCursor = cursor;
        int count = lines.size();

        WordCandidate last = (WordCandidate)lines.elementAt(count - 1);
        // Worked example: startLine 45 and pageLines 10 give page 4, which scroll turns into offset
        // 40.
        int lastPage = last.startLine / pageLines;

        // The search begins just after the cursor, or at the first item when nothing is selected.
        int i = (targetCursor == -1 ? 0 : cursor + 1);
        boolean allowScroll = true;
        if (i <= count) {
            // Tracks the startLine of the latest type-1 item examined, so the page follows the
            // last candidate even when it was rejected.
            int breakLine = 0;
            for (; i < count; i++) {
                // Reset on each iteration, so after the loop it reflects only the item examined
                // last.
                allowScroll = true;
                WordCandidate c = (WordCandidate)lines.elementAt(i);
                if (c.type == 1) {
                    breakLine = c.startLine;
                    // A type-1 entry whose startLine equals endLine is a candidate stop. It is
                    // accepted only if it does not start with '(' or '=', is shorter than 25
                    // characters, and has no '(', '<' or U+3010. A text starting at char 160 or
                    // above must also be 12 characters or fewer.
                    if (c.startLine == c.endLine) {
                        // Stops at a short type-1 entry without brackets.
                        char first = c.text.charAt(0);
                        if (first != '(' && first != '='
                                && (first < 160 || c.text.length() <= 12 && c.text.indexOf('(') == -1
                                        && c.text.indexOf('<') == -1 && c.text.indexOf(0x3010) == -1)
                                && c.text.length() < 25 && c.text.indexOf('(') == -1
                                && c.text.indexOf('<') == -1 && c.text.indexOf(0x3010) == -1) {
                            break;
                        }
                        allowScroll = false;
                    }
                }
            }

            int targetPage = breakLine / pageLines;
            if (i != count && allowScroll) {
                cursor = i;
            }
            // With no stop found, the view goes to the last entry's page. If the final entry
            // examined was a rejected candidate, it goes to that entry's page instead. The cursor
            // moves only when a stop is found.
            if (i == count && allowScroll) {
                targetPage = lastPage;
            } else if (i == count && !allowScroll) {
                allowScroll = true;
            }
            if (allowScroll) {
                scroll(targetPage);
            }
        }
    }

    /**
     * Selects the next item after the cursor that does not start with '/' and passes isWordToken,
     * and aligns offset to that item's page. If no item qualifies, cursor and offset stay as they
     * are.
     */
    public final void moveToNextWord() {
        int count = lines.size();
        int start = cursor + 1;
        if (cursor == -1) {
            lines.elementAt(0);
        } else {
            lines.elementAt(cursor);
        }
        for (int i = start; i < count; i++) {
            WordCandidate match = (WordCandidate)lines.elementAt(i);
            if (match.text.charAt(0) != '/' && isWordToken(match.text)) {
                cursor = i;
                // Worked example: startLine 47 and pageLines 10 give offset 40.
                offset = (match.startLine / pageLines) * pageLines;
                return;
            }
        }
    }

    /**
     * Moves down one page only while the new offset stays within contentLength. With pageLines 5
     * and contentLength 12, the offset goes 0, 5, 10 and then stays at 10.
     */
    public final void scrollDown() {
        if (offset + pageLines <= contentLength) {
            offset += pageLines;
        }
    }

    /**
     * Searches backward from the cursor with the same stop test as scrollToNextSegment. If no item
     * passes, the cursor stays, but lineY keeps the startLine of the earliest type-1 item seen, so
     * the view still moves there. It moves to page 0 when the cursor is at index 0.
     */
    public final void moveToPreviousBreak() {
        if (cursor == -1) {
            return;
        }
        int lineY = 0;
        int i;
        for (i = cursor - 1; i >= 0; i--) {
            WordCandidate best = (WordCandidate)lines.elementAt(i);
            if (best.type == 1) {
                lineY = best.startLine;
                char first;
                if (best.startLine == best.endLine && (first = best.text.charAt(0)) != '(' && first != '='
                        && (first < 160 || best.text.length() <= 12 && best.text.indexOf('(') == -1
                                && best.text.indexOf('<') == -1 && best.text.indexOf(0x3010) == -1)
                        && best.text.length() < 25 && best.text.indexOf('(') == -1
                        && best.text.indexOf('<') == -1 && best.text.indexOf(0x3010) == -1) {
                    break;
                }
            }
        }
        if (i >= 0) {
            cursor = i;
        }
        scroll(lineY / pageLines);
    }

    /**
     * Mirrors moveToNextWord backward, using the same filter and page alignment.
     */
    public final void moveToPreviousWord() {
        int start = cursor;
        if (start == -1) {
            return;
        }
        lines.elementAt(cursor);
        for (int i = start - 1; i >= 0; i--) {
            WordCandidate match = (WordCandidate)lines.elementAt(i);
            if (match.text.charAt(0) != '/' && isWordToken(match.text)) {
                cursor = i;
                offset = (match.startLine / pageLines) * pageLines;
                return;
            }
        }
    }

    /**
     * Moves up one page only if the offset stays at 0 or above.
     */
    public final void scrollUp() {
        if (offset - pageLines >= 0) {
            offset -= pageLines;
        }
    }

    /**
     * Clears the items and the selection at the start of every parse. offset and contentLength
     * stay -1 until the parse sets them.
     */
    private void reset() {
        offset = -1;
        contentLength = -1;
        cursor = -1;
        anchor = -1;
        lines.removeAllElements();
    }

    /**
     * Accepts only tokens of 1 to 5 characters that contain no cased letter, digit or symbolChars
     * character. It first rejects a trimmed ";" or ",", any ellipsis, a lone listed punctuation
     * mark and a single space.
     */
    public static boolean isWordToken(String token) {
        if (StringUtils.trimSpaces(token).compareTo(";") == 0 ||
            StringUtils.trimSpaces(token).compareTo(",") == 0) {
            return false;
        }
        if (token.indexOf("\u2026") != -1) {
            return false;
        }
        if (token.indexOf("...") != -1) {
            return false;
        }
        if (token.length() == 1 && ";':.!?,<!\u3001\u03b4".indexOf(token) != -1) {
            return false;
        }
        if (token.compareTo(" ") == 0) {
            return false;
        }
        if (token.length() >= 1 && token.length() <= 5) {
            for (int i = 0; i < token.length(); i++) {
                if (Character.isLowerCase(token.charAt(i)) || Character.isUpperCase(token.charAt(i))) {
                    return false;
                }
                if (Character.isDigit(token.charAt(i))) {
                    return false;
                }
                if (symbolChars.indexOf(token.charAt(i)) != -1) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * entryText must contain a space between headword and body; without one, indexOf returns -1
     * and substring throws.
     */
    public final void load(String entryText) {
        if (mode == 0) {
            parseSimple(entryText);
            return;
        }
        parseBracketed(entryText);
    }

    /**
     * Scans the decoded body one character at a time into word_buffer. Characters in parentheses
     * or quotes, and text inside [ ], are buffered without splitting. ',', ';', ']' and a
     * part-of-speech '.' end a segment, which is laid out and appended as one item.
     */
    private void parseBracketed(String entryText) {
        reset();
        StringBuffer word_buffer = new StringBuffer();
        WordCandidate current_entry = new WordCandidate();
        ShortPair line_start = new ShortPair();
        ShortPair line_end = new ShortPair();
        ShortPair line_next = new ShortPair();
        boolean passthrough_on = false;
        int paren_depth = 0;
        boolean subentry_on = false;

        word_buffer.ensureCapacity(100);
        int body_index = entryText.indexOf(0x20);
        String headword = DictionaryLoader.decodeSpaces(entryText.substring(0, body_index));
        byte facet = layoutNumbered(headword, line_start, line_end, line_next, (byte) -1);
        header.setData(line_start.x, line_start.y, line_end.x, line_end.y, headword, facet, (byte) -1);
        // Subtracts the header's lines plus one more. With height 208 and a one-line header
        // (line_end.y 0): 7 - 1 - 1 = 5 lines per page.
        pageLines = (byte) ((height / unitsPerLine) - (line_end.y + 1) - 1);
        String body = DictionaryLoader.decodeSpaces(entryText.substring(body_index + 1));
        int i = 0;
        int entryLength = body.length();
        byte sense = 0;

        while (i < entryLength) {
            char current_char = body.charAt(i++);
            // '@' is dropped wherever it appears.
            if (current_char == '@') {
                continue;
            }
            // After a subentry, every character outside passthrough raises the depth, so the
            // following text is buffered until the next '[' flushes it.
            if (subentry_on != false && passthrough_on == false) {
                paren_depth++;
            }
            if (current_char == '(' || current_char == '\u201c' || current_char == '\uff08') {
                paren_depth++;
            }
            if (current_char == ')' || current_char == '\u201d' || current_char == '\uff09') {
                paren_depth--;
            }

            if (current_char == '[') {
                // Inside parentheses, '[' flushes the buffer as a numbered sense placed 5 pixels
                // after its end. The depth is then lowered and i-- reprocesses the '[' until the
                // depth reaches 0 and passthrough starts.
                if (paren_depth > 0) {
                    String label = word_buffer.toString();
                    sense++;
                    facet = layoutNumbered(label, line_start, line_end, line_next, sense);
                    current_entry.setData(line_start.x, line_start.y, line_end.x, line_end.y, label, facet, sense);
                    line_start.set((short)(line_end.x + 5), line_end.y);
                    lines.addElement(current_entry);
                    word_buffer.setLength(0);
                    current_entry = new WordCandidate();
                    paren_depth--;
                    passthrough_on = true;
                    subentry_on = true;
                    i--;
                    continue;
                }
                // A '[' with an empty buffer opens passthrough. With pending text, it acts as ';'
                // to flush that text first, and i-- processes the '[' again afterwards.
                if (word_buffer.length() == 0) {
                    passthrough_on = true;
                    continue;
                }
                current_char = ';';
                i--;
            }

            // Passthrough copies everything up to ']' verbatim, including commas and dots.
            if (passthrough_on != false && current_char != ']') {
                word_buffer.append(current_char);
                continue;
            }
            if (paren_depth > 0) {
                word_buffer.append(current_char);
                continue;
            }

            boolean is_label;
            // A '.' ends a part-of-speech label when the buffer holds a tag. When "m." follows the
            // dot, the dot is never a label.
            if (current_char == '.') {
                if (i < entryLength - 1) {
                    is_label = body.charAt(i) == 'm' && body.charAt(i + 1) == '.' ? false : isPartOfSpeech(word_buffer.toString());
                } else {
                    is_label = isPartOfSpeech(word_buffer.toString());
                }
            } else {
                is_label = false;
            }

            // Ordinary characters are appended here. The final character of the body is appended
            // by the else branch and falls through, so the last segment is always flushed.
            if (i < entryLength) {
                if (!is_label && current_char != ',' && current_char != ';' && current_char != '[' && current_char != ']' && passthrough_on == false) {
                    word_buffer.append(current_char);
                    continue;
                }
            } else if (!is_label && current_char != ',' && current_char != ';' && current_char != '[' && current_char != ']' && passthrough_on == false) {
                word_buffer.append(current_char);
            }

            if (passthrough_on == false) {
                if (is_label) {
                    word_buffer.append(current_char);
                    sense = (byte) 0;
                } else if (word_buffer.length() != 0) {
                    sense++;
                }
            }

            String segment = word_buffer.toString();
            // Consecutive delimiters or an empty "[]" produce no item and just close passthrough.
            if (segment.length() == 0) {
                passthrough_on = false;
                continue;
            }

            // Labels take zero width on a line of their own. Bracketed text is measured as plain
            // text. Everything else wraps as a numbered sense, without a prefix inside a subentry.
            if (is_label != false) {
                facet = layoutSeparator(line_start, line_end, line_next);
            } else if (passthrough_on != false) {
                layoutPlain(segment, line_start, line_end, line_next);
                if (subentry_on != false) {
                    line_next.set((short)(line_end.x + 5), line_end.y);
                } else {
                    line_next.set((short)0, (short)(line_next.y + 1));
                }
                facet = KIND_PLAIN;
                passthrough_on = false;
            } else if (word_buffer.length() == 0) {
                word_buffer.setLength(0);
                if (i >= entryLength) {
                    break;
                }
            } else {
                facet = layoutNumbered(segment, line_start, line_end, line_next, (subentry_on != false ? (byte) -1 : sense));
            }

            // Each flushed segment gets a fresh WordCandidate, because the one just filled is now
            // held by lines.
            current_entry.setData(line_start.x, line_start.y, line_end.x, line_end.y, segment, facet, sense);
            line_start.set(line_next.x, line_next.y);
            lines.addElement(current_entry);
            word_buffer.setLength(0);
            current_entry = new WordCandidate();

            if (i >= entryLength) {
                break;
            }
        }

        // The end line of the last laid-out item becomes the scroll bound.
        contentLength = line_end.y;
        offset = 0;
    }

    /**
     * Splits the body on spaces and classifies each token as a part-of-speech tag, a /…/
     * pronunciation, the end of a pronunciation opened earlier, a word token, or other text. Other
     * text accumulates in paren_buffer and is flushed as one item before the next tag,
     * pronunciation or word.
     */
    private void parseSimple(String entryText) {
        reset();
        StringBuffer pending = new StringBuffer();
        WordCandidate current_entry = new WordCandidate();
        ShortPair pen = new ShortPair();
        ShortPair extent = new ShortPair();
        ShortPair advance = new ShortPair();
        pending.ensureCapacity(100);

        int body_index = entryText.indexOf(0x20);
        String headword = DictionaryLoader.decodeSpaces(entryText.substring(0, body_index));
        byte hw_facet = layoutNumbered(headword, pen, extent, advance, (byte) -1);
        header.setData(pen.x, pen.y, extent.x, extent.y, headword, hw_facet, (byte) -1);
        // Reserves two lines whatever the header's height: 208 / 27 - 2 = 5.
        pageLines = (byte) ((height / unitsPerLine) - 2);
        // The body keeps its leading space, so a pronunciation right after the headword gives
        // slash_a 0.
        String body = entryText.substring(body_index);
        int slash_a = body.indexOf(" /");
        int slash_b = body.indexOf("/ ");
        // Handles a pronunciation only if " /" starts within the first two characters and a
        // closing "/ " exists.
        if (slash_a >= 0 && slash_b > 0 && slash_a < 2) {
            String pron_raw = stripMarkup(body.substring(slash_a, slash_b));
            layoutPlain(pron_raw, pen, extent, advance);
            // A pronunciation that spans lines is split at ';', and each part is laid out on its
            // own.
            if (extent.y - pen.y != 0) {
                String[] pron_parts = StringUtils.splitString(pron_raw, ";");
                for (int p = 0; p < pron_parts.length; p++) {
                    layoutPlain(pron_parts[p], pen, extent, advance);
                    if (extent.y - pen.y != 0) {
                        // A part that would straddle a line is restarted at column 0 of the next
                        // line, unless it already starts at column 0.
                        if (pen.x != 0) {
                            pen.set((short) 0, (short)(byte)(pen.y + 1));
                        }
                        layoutPlain(pron_parts[p], pen, extent, advance);
                    }
                    current_entry.setData(pen.x, pen.y, extent.x, extent.y, pron_parts[p], KIND_PLAIN, (byte) 0);
                    pen.set((short)(extent.x + 2), (short)(byte) extent.y);
                    lines.addElement(current_entry);
                    current_entry = new WordCandidate();
                }
            } else {
                current_entry.setData(pen.x, pen.y, extent.x, extent.y, pron_raw, KIND_PLAIN, (byte) 0);
                // A single-line pronunciation always ends its line; the body continues at column 0
                // below it.
                pen.set((short) 0, (short)(advance.y + 1));
                lines.addElement(current_entry);
                current_entry = new WordCandidate();
            }
            body = body.substring(slash_b + 1);
        }

        // The replacements run before splitting, so any separator they insert can become its own
        // token.
        for (int i = 0; i < UiStrings.examplePrefixes.length; i++) {
            body = StringUtils.replaceAll(body, UiStrings.examplePrefixes[i], UiStrings.separators[i]);
        }

        String[] body_words = StringUtils.splitString(body, " ");
        byte sense = 0;
        StringBuffer paren_buffer = new StringBuffer();

        for (int i = 0; i < body_words.length; i++) {
            String token = body_words[i];
            // Flushes pending text first, then adds the tag as a label. sense counts every emitted
            // item here instead of resetting at each tag.
            if (isPartOfSpeech(token)) {
                if (paren_buffer.length() != 0) {
                    byte pos_facet = layoutWord(paren_buffer.toString(), pen, extent, advance);
                    current_entry.setData(pen.x, pen.y, extent.x, extent.y, paren_buffer.toString(), pos_facet, sense);
                    pen.set(extent.x, (short)(byte) extent.y);
                    lines.addElement(current_entry);
                    current_entry = new WordCandidate();
                    paren_buffer.setLength(0);
                    sense++;
                }
                layoutWord(token, pen, extent, advance);
                if (extent.y - pen.y != 0) {
                    pen.set((short) 0, (short)(byte) extent.y);
                    layoutWord(token, pen, extent, advance);
                }
                current_entry.setData(pen.x, pen.y, extent.x, extent.y, token, KIND_LABEL, sense);
                pen.set(extent.x, (short)(byte) extent.y);
                lines.addElement(current_entry);
                current_entry = new WordCandidate();
                sense++;
            } else if (token.charAt(0) == '/' && token.charAt(token.length() - 1) == '/') {
                if (paren_buffer.toString().length() > 0) {
                    byte seg_facet = layoutWord(paren_buffer.toString(), pen, extent, advance);
                    current_entry.setData(pen.x, pen.y, extent.x, extent.y, paren_buffer.toString(), seg_facet, sense);
                    pen.set(extent.x, (short)(byte) extent.y);
                    lines.addElement(current_entry);
                    paren_buffer.setLength(0);
                    current_entry = new WordCandidate();
                    sense++;
                }
                layoutPlain(token, pen, extent, advance);
                if (extent.y - pen.y != 0) {
                    String[] slash_parts = StringUtils.splitString(token, ";");
                    for (int s = 0; s < slash_parts.length; s++) {
                        layoutPlain(slash_parts[s], pen, extent, advance);
                        if (extent.y - pen.y != 0) {
                            if (pen.x != 0) {
                                pen.set((short) 0, (short)(byte)(pen.y + 1));
                            }
                            layoutPlain(slash_parts[s], pen, extent, advance);
                        }
                        current_entry.setData(pen.x, pen.y, extent.x, extent.y, slash_parts[s], KIND_PLAIN, (byte) 0);
                        pen.set((short)(extent.x + 2), (short)(byte) extent.y);
                        lines.addElement(current_entry);
                        current_entry = new WordCandidate();
                    }
                } else {
                    current_entry.setData(pen.x, pen.y, extent.x, extent.y, token, KIND_PLAIN, (byte) 0);
                    pen.set((short)(extent.x + 2), (short)(byte) extent.y);
                    lines.addElement(current_entry);
                    current_entry = new WordCandidate();
                }
            } else if (paren_buffer.toString().indexOf(" /") != -1 && token.indexOf("/") != -1) {
                paren_buffer.append(token);
                String pron_raw;
                if (paren_buffer.toString().indexOf(" /") != 0) {
                    String[] split_parts = StringUtils.splitString(paren_buffer.toString(), " /");
                    byte left_facet = layoutWord(split_parts[0], pen, extent, advance);
                    current_entry.setData(pen.x, pen.y, extent.x, extent.y, split_parts[0], left_facet, sense);
                    pen.set(extent.x, (short)(byte) extent.y);
                    lines.addElement(current_entry);
                    current_entry = new WordCandidate();
                    sense++;
                    pron_raw = split_parts[1];
                } else {
                    pron_raw = paren_buffer.toString();
                }
                layoutPlain(pron_raw, pen, extent, advance);
                if (extent.y - pen.y != 0) {
                    String[] pron_parts = StringUtils.splitString(pron_raw, ";");
                    for (int p = 0; p < pron_parts.length; p++) {
                        layoutPlain(pron_parts[p], pen, extent, advance);
                        if (extent.y - pen.y != 0) {
                            if (pen.x != 0) {
                                pen.set((short) 0, (short)(byte)(pen.y + 1));
                            }
                            layoutPlain(pron_parts[p], pen, extent, advance);
                        }
                        current_entry.setData(pen.x, pen.y, extent.x, extent.y, pron_parts[p], KIND_PLAIN, (byte) 0);
                        pen.set((short)(extent.x + 2), (short)(byte) extent.y);
                        lines.addElement(current_entry);
                        current_entry = new WordCandidate();
                    }
                } else {
                    current_entry.setData(pen.x, pen.y, extent.x, extent.y, pron_raw, KIND_PLAIN, (byte) 0);
                    pen.set((short)(extent.x + 2), (short)(byte) extent.y);
                    lines.addElement(current_entry);
                    current_entry = new WordCandidate();
                }
                paren_buffer.setLength(0);
            } else if (isWordToken(token)) {
                if (paren_buffer.length() > 1) {
                    byte gloss_facet = layoutWord(paren_buffer.toString(), pen, extent, advance);
                    current_entry.setData(pen.x, pen.y, extent.x, extent.y, paren_buffer.toString(), gloss_facet, sense);
                    pen.set(extent.x, (short)(byte) extent.y);
                    lines.addElement(current_entry);
                    current_entry = new WordCandidate();
                    paren_buffer.setLength(0);
                    sense++;
                }
                byte gloss_facet = layoutWord(token, pen, extent, advance);
                if (extent.y - pen.y != 0) {
                    pen.set((short) 0, (short)(byte) extent.y);
                    gloss_facet = layoutWord(token, pen, extent, advance);
                }
                current_entry.setData(pen.x, pen.y, extent.x, extent.y, token, gloss_facet, sense);
                pen.set(extent.x, (short)(byte) extent.y);
                lines.addElement(current_entry);
                current_entry = new WordCandidate();
            } else if (i == body_words.length - 1) {
                paren_buffer.append(token);
                byte final_facet = layoutWord(paren_buffer.toString(), pen, extent, advance);
                current_entry.setData(pen.x, pen.y, extent.x, extent.y, paren_buffer.toString(), final_facet, sense);
                pen.set(extent.x, (short)(byte) extent.y);
                lines.addElement(current_entry);
                current_entry = new WordCandidate();
                paren_buffer.setLength(0);
                sense++;
            } else {
                // Flushes pending text once it exceeds 200 characters, which keeps a single item
                // from growing without limit.
                if (paren_buffer.toString().length() > 200) {
                    byte overflow_facet = layoutWord(paren_buffer.toString(), pen, extent, advance);
                    current_entry.setData(pen.x, pen.y, extent.x, extent.y, paren_buffer.toString(), overflow_facet, sense);
                    pen.set(extent.x, extent.y);
                    lines.addElement(current_entry);
                    current_entry = new WordCandidate();
                    paren_buffer.setLength(0);
                    sense++;
                }
                // The leading space before a '/' token is what lets the " /" test in the third
                // branch find an open pronunciation later.
                if (token.charAt(0) == '/') {
                    paren_buffer.append(new StringBuffer().append(" ").append(token).append(" ").toString());
                } else {
                    paren_buffer.append(new StringBuffer().append(token).append(" ").toString());
                }
            }
        }

        // The end line of the last laid-out item becomes the scroll bound.
        contentLength = extent.y;
        offset = 0;
    }

    /**
     * Stores only the anchor argument; every load resets it to -1 through reset.
     */
    public final void setAnchor(int index, int anchor) {
        this.anchor = anchor;
    }
}
