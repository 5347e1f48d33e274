/*
 * Scrollable list of dictionary cells, drawn one per row, with the selected row highlighted. Tone
 * marks are drawn as slices of an image strip instead of as characters. Rows come from setLines,
 * and key presses and pointer events move the selection. At either end of the list a key asks the
 * Viewer owner for the neighbouring Cell and shifts the rows to make room. paint reads the
 * selected index and a tick counter that the input methods reset, so a long selected entry scrolls
 * only after the selection has stayed still for a few paints. Releasing a pointer on a row reports
 * that row's page and index to the owner.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PhoneticList extends BoundedComponent {
    /**
     * Fill for the list and for unselected rows, and also the text color on the highlighted row.
     */
    private static int background = 16777215;
    /**
     * Fill color of the selected row.
     */
    private static int highlightColor = 255;
    /**
     * Margin a selected plain entry may use before it starts scrolling; the constructor replaces
     * this 5 with 12.
     */
    private int textPadding = 5;
    /**
     * Row count used by paint, input and scrolling: first derived from the height, then replaced
     * by the array length in setLines, while visibleLines keeps the height-based value.
     */
    public int lineCount;
    public int lineHeight;
    public int width;
    public Cell[] lines;
    public int height;
    public int spacing;
    public int visibleLines;

    /**
     * Index of the highlighted row; a value that matches no index, such as the -1 or -2 that
     * setCursor allows, highlights nothing.
     */
    public int selected;

    /**
     * Counts paints since the selection last changed or a key was pressed; it drives horizontal
     * scrolling of the selected row.
     */
    private int scrollTick;

    /**
     * Static, so shared by every instance: only the first paint that has rows, in any list, resets
     * that list's counter.
     */
    public static boolean started = false;

    /**
     * Static initializers run in textual order, so the first call loads the normal strip and the
     * second loads the highlighted one.
     */
    private static Image phoneticIcon = loadPhoneticIcon();
    private static Image phoneticIconSelected = loadPhoneticIcon();

    // x offsets of the tone glyphs inside the phonetic image strip, indexed by tone character
    private static final short[] markOffsets = new short[]{0, 5, 8, 12, 16, 20, 24, 28, 32, 36, 40, 50};

    /**
     * Row height is the default font height plus one pixel, and the row count is how many whole
     * rows fit. Example: bottom - top of 99 with a 15-pixel font gives lineHeight 16 and lineCount
     * 100 / 16 = 6.
     */
    public PhoneticList(int left, int top, int right, int bottom, Viewer owner) throws ItemException, IllegalArgumentException {
        super(left, top, right, bottom, owner);
        this.width = right - left;
        this.height = bottom - top;
        this.lineHeight = Font.getDefaultFont().getHeight() + 1;
        this.lineCount = (bottom - top + 1) / this.lineHeight;
        this.visibleLines = this.lineCount;
        this.scrollTick = 0;
        this.textPadding = 12;
    }

    /**
     * Accepts -2 up to lineCount - 1 and restarts scrolling; any other value throws and leaves the
     * selection unchanged.
     */
    public final void setCursor(int position) throws IndexOutOfBoundsException {
        if (position < -2 || position >= this.lineCount) {
            throw new IndexOutOfBoundsException("out of boundry");
        } else {
            this.scrollTick = 0;
            this.selected = position;
        }
    }

    /**
     * Each loaded row is drawn at top + lineHeight * index in the first format that matches, tried
     * in this order: text after a '$', a digit before a comma, text containing "-22", a trailing
     * digit not after '-', and plain text.
     */
    public final void paint(Graphics graphics) {
        if (this.lines == null || this.lines.length == 0)
            return;
        if (!started) {
            this.scrollTick = 0;
            started = true;
        }

        // Advanced once per paint, so scroll speed depends on how often the owner repaints.
        ++this.scrollTick;
        // Clip to the list so rows past the bottom and scrolled text past either edge are cut off.
        graphics.setClip(this.left, this.top, this.width, this.height);
        graphics.setColor(background);
        graphics.fillRect(this.left, this.top, this.width, this.height);

        for (int index = 0; index < this.lines.length; ++index) {
            // Null or not-yet-loaded cells leave their row showing only the background.
            if (this.lines[index] != null && this.lines[index].loaded) {
                if (index == this.selected) {
                    graphics.setColor(highlightColor);
                    graphics.fillRect(this.left, this.top + this.lineHeight * index, this.width, this.lineHeight);
                    graphics.setColor(background);
                    String text = new String(this.lines[index].text);
                    char lastChar = text.charAt(text.length() - 1);
                    int dollarPos = text.indexOf('$');
                    boolean hasDollar = false;
                    if (dollarPos != -1)
                        hasDollar = true;
                    int commaPos = text.indexOf(",");
                    boolean hasCommaTone = false;
                    // A comma counts as a tone marker only when a digit sits right before it; for
                    // "ma3,x" commaPos is 3 and the character at 2 is '3'.
                    if (commaPos != -1 && Character.isDigit(text.charAt(commaPos - 1))) {
                        hasCommaTone = true;
                    }

                    if (hasDollar == true) {
                        // only the part after '$' is shown, with the tone mark drawn as an image
                        String rest = text.substring(dollarPos + 1);
                        // The character at index 10 of the tone string has its own glyph at strip
                        // offsets 40 to 50, so it takes 10 pixels.
                        if (rest.indexOf("0123456789\u5ec4".charAt(10)) != -1) {
                            int markPos = rest.indexOf("0123456789\u5ec4".charAt(10));
                            // Text before the marker starts the row, and the text after it is
                            // placed past the glyph's 10-pixel cell.
                            graphics.drawString(rest.substring(0, markPos), this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                            Font font = Font.getDefaultFont();
                            int textWidth = font.stringWidth(rest.substring(0, markPos));
                            font.stringWidth(rest.substring(markPos + 1));
                            graphics.drawString(rest.substring(markPos + 1), this.left + 2 + textWidth + markOffsets[11] - markOffsets[10], this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                            // Clip to the glyph's cell, then draw the whole strip shifted left by
                            // the glyph's offset, so that only this glyph shows through the clip.
                            graphics.setClip(this.left + 2 + textWidth, this.top + this.lineHeight * index, markOffsets[11] - markOffsets[10], this.lineHeight);
                            graphics.drawImage(phoneticIconSelected, this.left + 2 + textWidth - markOffsets[10], this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        } else {
                            graphics.drawString(rest, this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (hasCommaTone == true) {
                        // tonePos is the digit's index in the text; toneIndex is the digit's
                        // position in the tone string, which for '0' to '9' equals its value.
                        int tonePos = commaPos - 1;
                        int toneIndex = "0123456789\u5ec4".indexOf(text.charAt(tonePos));
                        Font font = Font.getDefaultFont();
                        graphics.drawString(text.substring(0, tonePos), this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        int textWidth = font.stringWidth(text.substring(0, tonePos));
                        int restWidth = font.stringWidth(text.substring(tonePos + 1));
                        // Worked example for tone '3': offsets 12 and 16 give a 4-pixel clip, and
                        // the strip is drawn at textWidth - 12, so strip pixels 12 to 15 land in
                        // it.
                        graphics.setClip(this.left + 2 + textWidth, this.top + this.lineHeight * index, markOffsets[toneIndex + 1] - markOffsets[toneIndex], this.lineHeight);
                        graphics.drawImage(phoneticIconSelected, this.left + 2 + textWidth - markOffsets[toneIndex], this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        // The text after the digit, comma included, follows the glyph, clipped to
                        // exactly that text's width.
                        graphics.setClip(this.left + 2 + textWidth + markOffsets[toneIndex + 1] - markOffsets[toneIndex], this.top + this.lineHeight * index, restWidth, this.lineHeight);
                        graphics.drawString(text.substring(tonePos + 1), this.left + 2 + textWidth + markOffsets[toneIndex + 1] - markOffsets[toneIndex], this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                    } else if (text.indexOf("-22") != -1) {
                        graphics.drawString(text, this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                    } else if (Character.isDigit(lastChar) && text.charAt(text.length() - 2) != '-') {
                        String word = text.substring(0, text.length() - 1);
                        int toneIndex = "0123456789\u5ec4".indexOf(lastChar);
                        Font font = Font.getDefaultFont();
                        int textWidth = font.stringWidth(word);
                        graphics.drawString(word, this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(this.left + 2 + textWidth, this.top + this.lineHeight * index, markOffsets[toneIndex + 1] - markOffsets[toneIndex], this.lineHeight);
                        graphics.drawImage(phoneticIconSelected, this.left + 2 + textWidth - markOffsets[toneIndex], this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                    } else {
                        // text wider than the list scrolls one character per paint
                        int offset = 2;
                        Font font = Font.getDefaultFont();
                        int textWidth = 0;
                        textWidth = font.stringWidth(this.lines[index].text);
                        int scrollIndex = 0;
                        // Scrolling starts after five paints, and the remainder is used as the
                        // number of leading characters to hide; scrollTick 8 gives scrollIndex 3.
                        if (this.scrollTick > 5) {
                            scrollIndex = (this.scrollTick - 5) % textWidth;
                        }

                        // Only text wider than the list minus its padding moves; shorter text
                        // stays at offset 2 while scrollIndex still advances.
                        if (textWidth > this.width - this.textPadding) {
                            // Shifting left by the width of the first scrollIndex characters
                            // pushes them past the left clip edge.
                            offset = 2 - font.stringWidth(this.lines[index].text.substring(0, scrollIndex));
                        }

                        graphics.drawString(this.lines[index].text, this.left + offset, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        // Once all but the last character have scrolled off, the counter restarts,
                        // and scrolling pauses for five paints before repeating.
                        if (scrollIndex == this.lines[index].text.length() - 1) {
                            this.scrollTick = 0;
                        }
                    }

                    // The branches above narrow the clip to a glyph or text span; restoring it
                    // keeps the next row from being cut to that area.
                    graphics.setClip(this.left, this.top, this.width, this.height);
                } else {
                    // Unselected rows get the background fill and black (0) text, in the same five
                    // formats, but use the normal strip and never scroll.
                    graphics.setColor(background);
                    graphics.fillRect(this.left, this.top + this.lineHeight * index, this.width, this.lineHeight);
                    graphics.setColor(0);
                    String text = new String(this.lines[index].text);
                    char lastChar = text.charAt(text.length() - 1);
                    int dollarPos = text.indexOf('$');
                    boolean hasDollar = false;
                    if (dollarPos != -1)
                        hasDollar = true;
                    int commaPos = text.indexOf(",");
                    boolean hasCommaTone = false;
                    if (commaPos != -1 && Character.isDigit(text.charAt(commaPos - 1))) {
                        hasCommaTone = true;
                    }

                    if (hasDollar == true) {
                        String rest = text.substring(dollarPos + 1);
                        if (rest.indexOf("0123456789\u5ec4".charAt(10)) != -1) {
                            int markPos = rest.indexOf("0123456789\u5ec4".charAt(10));
                            graphics.drawString(rest.substring(0, markPos), this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                            Font font = Font.getDefaultFont();
                            int textWidth = font.stringWidth(rest.substring(0, markPos));
                            int restWidth = font.stringWidth(rest.substring(markPos + 1));
                            // Unlike on the selected row, the text after the marker is clipped to
                            // its own width, and the glyph is drawn afterwards in a separate clip.
                            graphics.setClip(this.left + 2 + textWidth + markOffsets[11] - markOffsets[10], this.top + this.lineHeight * index, restWidth, this.lineHeight);
                            graphics.drawString(rest.substring(markPos + 1), this.left + 2 + textWidth + markOffsets[11] - markOffsets[10], this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                            graphics.setClip(this.left + 2 + textWidth, this.top + this.lineHeight * index, markOffsets[11] - markOffsets[10], this.lineHeight);
                            graphics.drawImage(phoneticIcon, this.left + 2 + textWidth - markOffsets[10], this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        } else {
                            graphics.drawString(rest, this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (hasCommaTone == true) {
                        int tonePos = commaPos - 1;
                        int toneIndex = "0123456789\u5ec4".indexOf(text.charAt(tonePos));
                        Font font = Font.getDefaultFont();
                        graphics.drawString(text.substring(0, tonePos), this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        int textWidth = font.stringWidth(text.substring(0, tonePos));
                        int restWidth = font.stringWidth(text.substring(tonePos + 1));
                        graphics.setClip(this.left + 2 + textWidth, this.top + this.lineHeight * index, markOffsets[toneIndex + 1] - markOffsets[toneIndex], this.lineHeight);
                        graphics.drawImage(phoneticIcon, this.left + 2 + textWidth - markOffsets[toneIndex], this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(this.left + 2 + textWidth + markOffsets[toneIndex + 1] - markOffsets[toneIndex], this.top + this.lineHeight * index, restWidth, this.lineHeight);
                        graphics.drawString(text.substring(tonePos + 1), this.left + 2 + textWidth + markOffsets[toneIndex + 1] - markOffsets[toneIndex], this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                    } else if (text.indexOf("-22") != -1) {
                        graphics.drawString(text, this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                    } else if (Character.isDigit(lastChar) && text.charAt(text.length() - 2) != '-') {
                        String word = text.substring(0, text.length() - 1);
                        int toneIndex = "0123456789\u5ec4".indexOf(lastChar);
                        Font font = Font.getDefaultFont();
                        int textWidth = font.stringWidth(word);
                        graphics.drawString(word, this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(this.left + 2 + textWidth, this.top + this.lineHeight * index, markOffsets[toneIndex + 1] - markOffsets[toneIndex], this.lineHeight);
                        graphics.drawImage(phoneticIcon, this.left + 2 + textWidth - markOffsets[toneIndex], this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                    } else {
                        // Plain text on unselected rows does not scroll; anything past the right
                        // edge is clipped away.
                        graphics.drawString(this.lines[index].text, this.left + 2, this.top + this.lineHeight * index, Graphics.TOP | Graphics.LEFT);
                    }

                    // Same clip restoration as for the selected row.
                    graphics.setClip(this.left, this.top, this.width, this.height);
                }
            }
        }
    }

    // first call loads the normal icon, second call the one for the highlighted line
    private static Image loadPhoneticIcon() {
        // Both failures are only printed, and the method then returns phoneticIcon. If 09.png
        // fails, phoneticIcon stays null and the second call tries 09.png again, so the
        // highlighted field gets the normal strip or null. An OutOfMemoryError on 09W.png likewise
        // leaves the highlighted field holding the normal strip.
        try {
            if (phoneticIcon == null) {
                phoneticIcon = Image.createImage("/res/others/09.png");
                return phoneticIcon;
            }
            if (phoneticIconSelected == null) {
                phoneticIconSelected = Image.createImage("/res/others/09W.png");
                return phoneticIconSelected;
            }
        } catch (IOException ex) {
            System.out.println("Error: can not read phonetic.png");
        } catch (OutOfMemoryError ex) {
            System.out.println(ex.getMessage());
        }
        return phoneticIcon;
    }

    /**
     * Keeps the caller's array itself, and lineCount follows its length, so key and pointer
     * handling cover every element even if more rows are held than fit.
     */
    public final void setLines(Cell[] lines) {
        this.lines = lines;
        this.lineCount = this.lines.length;
    }

    /**
     * Any key restarts scrolling; only '#' and '*' move the selection or the rows.
     */
    public final void handleKey(int key) {
        this.scrollTick = 0;
        switch (key) {
            // The '#' key moves the selection down, or at the last row asks the owner for the cell
            // after the last line.
            case Canvas.KEY_POUND:
                if (this.selected < this.lineCount - 1) {
                    ++this.selected;
                } else {
                    // The cursor built from the last row's page and index lets the owner look up
                    // the cell after it.
                    Cursor cursor = new Cursor(this.lines[this.lineCount - 1].page, this.lines[this.lineCount - 1].index);
                    Cell next = this.owner.onNext(cursor);
                    if (next == null) {
                        if (this.selected < this.lineCount - 1) {
                            ++this.selected;
                        }

                        return;
                    }

                    this.lines[0] = null;

                    // Rows shift up by one, dropping the first; selected stays on the last row,
                    // which now shows the new cell.
                    for (int i = 0; i < this.lineCount - 1; ++i) {
                        this.lines[i] = this.lines[i + 1];
                    }

                    this.lines[this.lineCount - 1] = next;
                }
                break;
            // The '*' key moves the selection up, or at the top pulls in the cell before the first
            // line.
            case Canvas.KEY_STAR:
                if (this.selected > 0) {
                    --this.selected;
                } else {
                    // Mirror of '#': the owner supplies the cell before the first row, the rows
                    // shift down, dropping the last, and the selection stays on row 0.
                    Cursor cursor = new Cursor(this.lines[0].page, this.lines[0].index);
                    Cell previous = this.owner.onPrevious(cursor);
                    // With no earlier cell the list stays as it is.
                    if (previous == null) {
                        return;
                    }

                    for (int i = this.lineCount - 1; i > 0; --i) {
                        this.lines[i] = this.lines[i - 1];
                    }

                    this.lines[0] = previous;
                }
        }
    }

    public final void onPress(int x, int y) {
        if (this.contains(x, y)) {
            int row;
            // The row comes from the vertical offset: y - top of 35 with lineHeight 16 gives row
            // 2. Touches below the last row are ignored.
            if ((row = (y - this.top) / this.lineHeight) >= this.lineCount) {
                return;
            }

            // Pressing the selected row again lets its scrolling continue.
            if (this.selected == row) {
                return;
            }

            this.scrollTick = 0;
            this.selected = row;
        }
    }

    public final void onDrag(int x, int y) {
        // Dragging moves the highlight to whatever row is under the pointer.
        this.onPress(x, y);
    }

    public final void onRelease(int x, int y) {
        if (this.contains(x, y)) {
            int row;
            if ((row = (y - this.top) / this.lineHeight) >= this.lineCount) {
                return;
            }

            // The owner hears about the released row even when it was already selected; scrolling
            // restarts only when the row changes.
            if (this.selected != row) {
                this.scrollTick = 0;
            }

            this.selected = row;
            // The Cursor carries the row's page and index to the owner's onChanged.
            Cursor cursor = new Cursor(this.lines[row].page, this.lines[row].index);
            this.owner.onChanged(cursor);
        }
    }

    /**
     * Lets other code restart scrolling of the selected row without moving the selection.
     */
    public final void resetScroll() {
        this.scrollTick = 0;
    }
}
