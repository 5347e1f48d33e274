/*
 * Shows a help screen with a two-entry menu, a list of items chosen by the constructor's kind, and
 * a page of text lines that may carry an inline glyph cut from a shared image. The static state
 * picks the view (0 menu, 1 items, 2 lines), and the static focus picks the highlighted menu
 * entry, so both carry over from one instance to the next. Key presses and commands change state,
 * focus and the two scroll offsets, then ask for a repaint. paint reads those fields and also
 * attaches or detaches commands to match the view. Scrolling moves a whole page of visibleRows at
 * a time.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import src.XDict;

public final class HelpScreen extends PainterCanvas implements CommandListener, Viewer {

    // Each character selects, by its position, a glyph of the phonetic image
    private final static String phoneticChars = "abdefghijklmnoprstuvwz34ABCDEFGINOPQRSUVWZH#$%&KXL+~!@;\u8b80";
    private String[] lines;
    private String[] items;
    /**
     * The view shown: 0 the menu, 1 the item list, 2 the text lines. It is static and the
     * constructor never resets it, so a new instance opens in whatever view the last one left.
     */
    private static int state = 0;
    /**
     * The highlighted menu entry, 1 or 2, or 0 after any key press in a list view; command 1 and
     * Fire copy it into state.
     */
    private static int focus = 1;
    public static Font font = Font.getDefaultFont();
    private int screenHeight;
    private int lineHeight;
    private int visibleRows;
    /**
     * Loaded once when the class initializes; it stays null if loading fails.
     */
    private static Image phoneticImage = loadPhoneticImage();
    // Left edge of each glyph in the phonetic image; glyph n spans charOffsets[n] to charOffsets[n + 1]
    private static final short[] charOffsets = new short[]{0, 7, 13, 20, 26, 31, 37, 43, 47, 52, 59, 63, 71,
                                                           77, 82, 89, 93, 98, 104, 111, 117, 125, 131,
                                                           133, 135, 142, 149, 157, 165, 171, 177, 183,
                                                           187, 193, 199, 206, 211, 217, 221, 228,
                                                           234, 241, 247, 253, 257, 263, 267, 273, 279,
                                                           286, 290, 294,
                                                           312,
                                                           333,
                                                           349,
                                                           354,
                                                           378};
    /**
     * The first row shown in each view; the scroll methods keep it at 0 or a multiple of
     * visibleRows.
     */
    private int lineScroll;
    private int itemScroll;
    private int lineCount;
    private int itemCount;

    public HelpScreen(final Viewer view, final int kind) {
        super(view);
        UiStrings.attachCommand(this, 0);
        UiStrings.attachCommand(this, 1);
        this.setCommandListener(this);
        this.screenHeight = this.getHeight();
        this.itemScroll = 0;
        this.lineScroll = 0;
        this.lineHeight = Font.getDefaultFont().getHeight() + 1;
        // The count is the rows that fit after 8 px of margins, less one row taken by the title;
        // for example, height 208 and font height 15 give lineHeight 16 and (208 - 8) / 16 - 1 =
        // 11.
        this.visibleRows = (this.screenHeight - 3 - 5) / this.lineHeight - 1;
        // kind 0 to 3 selects the item list for the current language; any other value leaves items
        // null, and the next line throws NullPointerException.
        if (kind == 0) {
            items = WordData.mainItems[XDict.language];
        } else if (kind == 1) {
            items = WordData.searchItems[XDict.language];
        } else if (kind == 2) {
            items = WordData.historyItems[XDict.language];
        } else if (kind == 3) {
            items = WordData.inputItems[XDict.language];
        }
        itemCount = items.length;
        // The lines view is the same for every kind.
        lines = WordData.phoneticLines[XDict.language];
        lineCount = lines.length;
        XDict.showScreen(this);
    }

    /**
     * Called from the static field initializer; I/O and out-of-memory failures are only printed,
     * so the method can return null.
     */
    private static Image loadPhoneticImage() {
        try {
            if (phoneticImage == null) {
                phoneticImage = Image.createImage("/res/ui/phonetic.png");
            }
        } catch (IOException ex) {
            System.out.println("Error: can not read phonetic.png");
        } catch (OutOfMemoryError ex) {
            System.out.println(ex.getMessage());
        }
        return phoneticImage;
    }

    public final void commandAction(final Command cmd, final Displayable dsbl) {
        // From the menu, command 0 leaves the screen; from a list view, it returns to the menu
        // with focus on the first entry and both scrolls reset.
        if (cmd == UiStrings.getCommand(0)) {
            UiStrings.attachCommand(this, 1);
            if (state == 0) {
                state = 0;
                focus = 1;
                XDict.showScreen(this.listener);
            } else {
                focus = 1;
                state = 0;
                this.itemScroll = 0;
                this.lineScroll = 0;
                this.refreshView();
            }
        } else if (cmd == UiStrings.getCommand(1)) {
            this.lineScroll = 0;
            this.itemScroll = 0;
            if (focus != 0) {
                UiStrings.detachCommand(this, 1);
            }
            state = focus;
            this.refreshView();
        }
    }

    private void drawScrollArrows(final Graphics g) {
        int total;
        int currentScroll;
        if (state == 1) {
            total = this.itemCount;
            currentScroll = this.itemScroll;
        } else {
            total = this.lineCount;
            currentScroll = this.lineScroll;
        }
        // No markers are drawn when everything fits on one page.
        if (total <= this.visibleRows) {
            return;
        }
        int upColor = 255;
        int downColor = 255;
        // A marker is dimmed to 0xC0C0C0 when there is nothing further that way, that is at scroll
        // 0 or when the last page is already shown.
        if (currentScroll == 0) {
            upColor = 12632256;
        }
        if (currentScroll + this.visibleRows >= total) {
            downColor = 12632256;
        }
        drawHatch(g, this.getWidth() / 2 - 10 - 1, this.getHeight() - 7, 10, 5, upColor, 1);
        drawHatch(g, this.getWidth() / 2 + 1, this.getHeight() - 3, 10, 5, downColor, 6);
    }

    public final void keyPressed(final int key) {
        // In a list view, any key clears focus; Fire goes back to the menu, Up pages back and Left
        // pages forward.
        if (state != 0) {
            focus = 0;
            if (key == XDict.keyFire) {
                state = 0;
                focus = 1;
                UiStrings.detachCommand(this, 0);
                UiStrings.attachCommand(this, 1);
                UiStrings.attachCommand(this, 0);
                this.refreshView();
            } else if (key == XDict.keyUp) {
                this.scrollUp();
            } else if (key == XDict.keyLeft) {
                this.scrollDown();
            }
        } else if (key == XDict.keyLeft || key == XDict.keyUp) {
            if (focus == 1) {
                focus = 2;
            } else {
                focus = 1;
            }
        } else if (key == XDict.keyFire) {
            this.lineScroll = 0;
            this.itemScroll = 0;
            UiStrings.detachCommand(this, 1);
            if (focus == 0) {
                XDict.showScreen(this.listener);
            } else {
                state = focus;
            }
        }
        this.refreshView();
    }

    private void scrollDown() {
        if (state == 1) {
            // Moves forward a page only if the new first row still exists; with 25 items and 11
            // rows, the first row goes 0, 11, 22 and then stays.
            if (this.itemScroll + this.visibleRows <= this.itemCount - 1) {
                this.itemScroll += this.visibleRows;
            }
        } else if (state == 2 && this.lineScroll + this.visibleRows <= this.lineCount - 1) {
            this.lineScroll += this.visibleRows;
        }
        this.refreshView();
    }

    private void scrollUp() {
        if (state == 1) {
            // Moves back a page and stops at row 0.
            if (this.itemScroll - this.visibleRows >= 0) {
                this.itemScroll -= this.visibleRows;
            } else {
                this.itemScroll = 0;
            }
        } else if (state == 2) {
            if (this.lineScroll - this.visibleRows >= 0) {
                this.lineScroll -= this.visibleRows;
            } else {
                this.lineScroll = 0;
            }
        }
        this.refreshView();
    }

    public final void paint(final Graphics g) {
        this.clearBackground(g);
        g.setColor(255);
        g.drawString(UiStrings.helpTitles[XDict.language], 3, 3, Graphics.TOP | Graphics.LEFT);
        g.setColor(0);
        // The menu resets its commands on each paint and fills a bar behind the highlighted entry,
        // drawing that entry's text in white.
        if (state == 0) {
            int textColor;
            UiStrings.detachCommand(this, 0);
            UiStrings.attachCommand(this, 1);
            UiStrings.attachCommand(this, 0);
            if (focus == 1) {
                g.setColor(255);
                g.fillRect(3, 3 + this.lineHeight, this.getWidth(), this.lineHeight);
                textColor = 16777215;
            } else {
                textColor = 0;
            }
            g.setColor(textColor);
            g.drawString(UiStrings.helpTopics[XDict.language][0], 3, 3 + this.lineHeight, Graphics.TOP | Graphics.LEFT);
            if (focus == 2) {
                g.setColor(255);
                g.fillRect(3, 3 + this.lineHeight * 2, this.getWidth(), this.lineHeight);
                textColor = 16777215;
            } else {
                textColor = 0;
            }
            g.setColor(textColor);
            g.drawString(UiStrings.helpTopics[XDict.language][1], 3, 3 + this.lineHeight * 2, Graphics.TOP | Graphics.LEFT);
            return;
        }
        if (state != 1) {
            if (state != 2) {
                return;
            }
            UiStrings.detachCommand(this, 1);
            g.setColor(0);
            int end;
            // Stops at the end of the page or at the last line, whichever comes first.
            if ((end = this.lineScroll + this.visibleRows) >= this.lineCount) {
                end = this.lineCount;
            }
            int i;
            // Rows start one lineHeight below the title, which sits at y = 3.
            for (int itemY = 3, iter = this.lineScroll; iter < end; ++iter, itemY = i) {
                i = itemY + this.lineHeight;
                // A line holding " /" is drawn as prefix, glyph and suffix: for "x /a/ y", "x" is
                // drawn, 'a' is at index 0 of phoneticChars so a 7 px slice of the image follows,
                // and "y" starts 4 px past the prefix width plus that slice.
                if (lines[iter].indexOf(" /") == -1) {
                    g.drawString(lines[iter], 3, i, Graphics.TOP | Graphics.LEFT);
                } else {
                    int pos1;
                    int pos2;
                    int val;
                    int cut;
                    g.drawString(lines[iter].substring(0, pos1 = lines[iter].indexOf(" /")), 3, i, Graphics.TOP | Graphics.LEFT);
                    pos2 = font.stringWidth(lines[iter].substring(0, pos1));
                    // The character after " /" must appear in phoneticChars; otherwise val is -1
                    // and the offset lookup throws.
                    val = HelpScreen.phoneticChars.indexOf(lines[iter].charAt(pos1 + 2));
                    cut = charOffsets[val + 1] - charOffsets[val];
                    // The clip narrows the image to the glyph's width, and the image is shifted
                    // left by the glyph's offset so that only this slice lands at the text
                    // position.
                    g.setClip(pos2 + 3, i + 4, cut, phoneticImage.getHeight());
                    g.drawImage(phoneticImage, pos2 + 3 - charOffsets[val], i + 4, Graphics.TOP | Graphics.LEFT);
                    pos2 = pos2 + 4 + (charOffsets[val + 1] - charOffsets[val]);
                    // Restores the full-screen clip so the suffix and later rows are not cut off.
                    g.setClip(0, 0, this.getWidth(), this.getHeight());
                    // The suffix starts two characters after the first "/ ".
                    g.drawString(lines[iter].substring(pos1 = lines[iter].indexOf("/ ") + 2), pos2, i, Graphics.TOP | Graphics.LEFT);
                }
            }
        } else {
            // The item view pages the same way, one string per row.
            UiStrings.detachCommand(this, 1);
            g.setColor(0);
            int end;
            if ((end = this.itemScroll + this.visibleRows) >= this.itemCount) {
                end = this.itemCount;
            }
            int itemY2 = 3;
            for (int j = this.itemScroll; j < end; ++j) {
                itemY2 += this.lineHeight;
                g.drawString(items[j], 3, itemY2, Graphics.TOP | Graphics.LEFT);
            }
        }
        this.drawScrollArrows(g);
    }
}
