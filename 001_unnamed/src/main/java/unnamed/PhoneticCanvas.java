/*
 * Shows one dictionary entry on a canvas: a header title, a row of three tab labels and a
 * scrollable list of laid-out lines, with keys and touches moving a cursor over selectable words.
 * setEntry loads the entry into EntryLayout, picks mode 0 or 1 from its first character and shows
 * the screen. The first paint starts a 200 ms timer that repaints and advances tickCount, which
 * drives the scrolling header. Choosing a word passes it to the listener's onString, and the
 * bookmark command stores the header text in XDict.wordStore under entryPage and entryIndex. The
 * static mode and headerHeight are shared by every instance.
 */
package unnamed;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import src.XDict;

public final class PhoneticCanvas extends PainterCanvas implements CommandListener, Viewer {


    /**
     * Created by the first paint and not replaced afterwards, so one timer runs per canvas; its
     * run repaints and advances tickCount every 200 ms while repaintPending is true.
     */
    private TimerTask refreshTask;
    /**
     * False until paintHeader runs; paintHeader then zeroes tickCount and sets it true.
     * selectCurrent and the back, add-anyway and cancel commands clear it, so the next header
     * paint restarts the marquee from its start.
     */
    public boolean animating = false;
    /**
     * Static tab number: 0 for an entry whose first character is below 128, 1 for any other; 2 and
     * 3 show firstForm and secondForm. Being static, it is shared by all instances, and
     * selectCurrent sets it back to 0.
     */
    private static int mode;
    /**
     * Holds the laid-out lines, scroll offset, cursor and anchor that painting, hit testing and
     * the keys all read and change.
     */
    private EntryLayout entryList;
    /**
     * Set by paintHeader to the font height on each paint; paintList and findItemAt place the list
     * below it, so the header has to be painted before the list.
     */
    private static int headerHeight;
    private int entryIndex = 0;
    /**
     * Page and index of the entry shown, stored together in each bookmark this screen adds.
     */
    private int entryPage = 0;
    private String currentEntry;
    /**
     * True when firstForm's first word equals the cleaned headword; it makes tab 2 reachable in
     * keyReleased and draws that tab's label black instead of grey.
     */
    private boolean firstMatches = false;
    /**
     * Same as firstMatches, but for secondForm and tab 3.
     */
    private boolean secondMatches = false;
    /**
     * Loaded into entryList when tab 3 is chosen, as firstForm is for tab 2; a tab is only
     * reachable after setEntry found a match for its text.
     */
    private String secondForm;
    private String firstForm;
    private Alert alert;
    /**
     * Command number to act on when the user leaves. 10 means return to this canvas after a
     * bookmark alert, any other positive value is replayed on the root screen, and 0 means go back
     * to the listener. goBack resets it to 0 after using it.
     */
    public int pendingCommand;
    /**
     * Read and set by the timer task through the static accessors; the task repaints only while it
     * is true.
     */
    private boolean repaintPending;
    private Timer timer;
    /**
     * Timer ticks since the last reset; paintHeader derives the title's scroll position from it
     * and zeroes it when a pass ends.
     */
    private int tickCount = 0;
    /**
     * Loaded once when the class initialises; stays null if the image can't be read.
     */
    private static Image phoneticImage = loadPhoneticImage();
    /**
     * Column boundaries in the phonetic image: glyph i spans x from toneOffsets[i] to
     * toneOffsets[i+1]. For example glyph 3 is the 4 pixels from 12 to 16, and glyph 10, the last,
     * is 10 pixels wide.
     */
    private static final short[] toneOffsets = {0, 5, 8, 12, 16, 20, 24, 28, 32, 36, 40, 50};
    /**
     * Screen width less 5; the clip width for red entry text and the base of the layout width.
     */
    private int contentWidth;
    /**
     * Extra vertical pixel shift added to rows of wrapped items; the paint code resets it to 0
     * whenever the list is scrolled to the top.
     */
    private int yOffset = 0;


    /**
     * Sizes the layout from the screen: on a 240 by 320 screen contentWidth is 235 and EntryLayout
     * gets 233 by 299. The attached commands 10, 0, 4, 5 and 6 are handled in commandAction as add
     * bookmark, back, help, about and exit.
     */
    public PhoneticCanvas(Viewer viewer) {
        super(viewer);
        contentWidth = getWidth() - 5;
        int height2 = getHeight() - 14;
        entryList = new EntryLayout(contentWidth - 2, height2 - 7);
        UiStrings.attachCommand(this, 10);
        UiStrings.attachCommand(this, 0);
        UiStrings.attachCommand(this, 4);
        UiStrings.attachCommand(this, 5);
        UiStrings.attachCommand(this, 6);
        setCommandListener(this);
    }

    /**
     * Hash key: in mode 0 the cursor moves to the next word, in other modes the view scrolls to
     * the next segment; the view is then redrawn.
     */
    private void moveNext() {
        if (mode == 0) {
            entryList.moveToNextWord();
        } else {
            entryList.scrollToNextSegment();
        }
        refreshView();
    }


    /**
     * Star key, the reverse of moveNext: previous word in mode 0, previous break in other modes.
     */
    private void movePrevious() {
        if (mode == 0) {
            entryList.moveToPreviousWord();
        } else {
            entryList.moveToPreviousBreak();
        }
        refreshView();
        refreshView();
    }

    /**
     * Runs from the static initialiser of phoneticImage, so the field is still null here and the
     * image is read once. A read or memory failure is only printed, and null is returned.
     */
    private static Image loadPhoneticImage() {
        try {
            if (phoneticImage == null) {
                phoneticImage = Image.createImage("/res/others/09W.png");
            }
        } catch (IOException iOException) {
            System.out.println("Error: can not read phonetic.png");
        } catch (OutOfMemoryError outOfMemoryError) {
            System.out.println(outOfMemoryError.getMessage());
        }
        return phoneticImage;
    }

    /**
     * Stops the marquee and hands the word under the cursor to the listener. With no cursor (-1)
     * it acts like the back command. In mode 0 the punctuation characters in the string are
     * removed first, so an item "word," is passed as "word"; other modes pass the text unchanged.
     * mode is then reset to 0.
     */
    private void selectCurrent() {
        animating = false;
        PhoneticList.started = false;
        if (entryList.cursor == -1) {
            goBack();
            return;
        }
        WordCandidate candidate = (WordCandidate) entryList.lines.elementAt(entryList.cursor);
        if (mode == 0) {
            StringBuffer wordFormat = new StringBuffer();
            for (int counter = 0; counter < candidate.text.length(); counter++) {
                if (";':.!?,<!\u3001\u03b4".indexOf(candidate.text.charAt(counter)) == -1) {
                    wordFormat.append(candidate.text.charAt(counter));
                }
            }
            listener.onString(wordFormat.toString());
        } else {
            listener.onString(candidate.text);
        }
        mode = 0;
    }

    /**
     * Cleans the headword and compares it with the first word of each alternative text to decide
     * which tabs can be reached. The headword is the part of entry before its first space, with
     * one trailing digit cut and each underscore except a final one turned into a space, then
     * lower-cased. "Apple2 ..." gives "apple", which matches a firstText starting "apple ". entry
     * needs a space after a non-empty first word, and in mode 0 firstText and secondText also need
     * a space, or substring throws.
     */
    public final void setEntry(String entry, String firstText, String secondText) {
        firstMatches = false;
        secondMatches = false;
        currentEntry = entry;
        firstForm = firstText;
        secondForm = secondText;
        String substring = entry.substring(0, entry.indexOf(' '));
        if (Character.isDigit(substring.charAt(substring.length() - 1))) {
            substring = substring.substring(0, substring.length() - 1).trim();
        }
        StringBuffer buffer = new StringBuffer();
        for (int counter = 0; counter < substring.length(); counter++) {
            if (substring.charAt(counter) == '_') {
                if (counter == substring.length() - 1) {
                    break;
                }
                buffer.append(' ');
            } else {
                buffer.append(substring.charAt(counter));
            }
        }
        String lowerCase = buffer.toString().toLowerCase();
        // An entry starting with an ASCII character opens in mode 0, where tabs 2 and 3 may be
        // reached; any other entry opens in mode 1, where the tab keys do nothing.
        if (entry.charAt(0) < 128) {
            mode = 0;
            if (firstText.substring(0, firstText.indexOf(' ')).compareTo(lowerCase) == 0) {
                firstMatches = true;
            }
            if (secondText.substring(0, secondText.indexOf(' ')).compareTo(lowerCase) == 0) {
                secondMatches = true;
            }
        } else {
            mode = 1;
        }
        entryList.mode = mode;
        entryList.load(entry);
        // Restarts the header scroll for the new entry before the screen is shown.
        tickCount = 0;
        XDict.showScreen(this);
    }

    /**
     * Clears the area below the header, draws the scroll arrows and the three tab labels, then
     * draws each line that falls inside the page window from offset up to offset plus pageLines.
     * The active tab's label is blue; the other labels are black when setEntry enabled their tab
     * and grey when it did not. Lines must be in line order, since the loop stops at the first
     * line past the window. The first and last index visited are saved with setAnchor for
     * findItemAt.
     */
    private void paintList(Graphics g) {
        Font currentFont = Font.getDefaultFont(); // get current font
        int startOffset = entryList.offset; // start index offset
        int pageLines = EntryLayout.getPageLines(); // lines shown on a page
        int endOffset = startOffset + pageLines; // end index
        int currentIndex = entryList.cursor; // current cursor index
        g.setColor(16777215);
        int width = getWidth();
        g.setClip(0, headerHeight, width, getHeight() - headerHeight);
        g.fillRect(0, headerHeight, width, getHeight() - headerHeight);
        paintArrows(g);
        g.setClip(0, headerHeight, width, EntryLayout.getUnitsPerLine() * (pageLines + 1));
        g.setColor(0);
        int widthOfFirstLabel = currentFont.stringWidth(UiStrings.explainLabels[XDict.language]);
        int widthOfSecondLabel = currentFont.stringWidth(UiStrings.synonymLabels[XDict.language]);
        // Modes 0 and 1 both highlight the first label; in mode 1 the other two stay grey because
        // setEntry leaves both match flags false.
        if (mode == 0 || mode == 1) {
            g.setColor(255);
            g.drawString(UiStrings.explainLabels[XDict.language], 0, headerHeight, 0);
            g.setColor(12632256);
            if (firstMatches) {
                g.setColor(0);
            }
            g.drawString(UiStrings.synonymLabels[XDict.language], widthOfFirstLabel, headerHeight, 0);
            g.setColor(12632256);
            if (secondMatches) {
                g.setColor(0);
            }
            g.drawString(UiStrings.antonymLabels[XDict.language], widthOfFirstLabel + widthOfSecondLabel, headerHeight, 0);
        }
        if (mode == 2) {
            g.setColor(0);
            g.drawString(UiStrings.explainLabels[XDict.language], 0, headerHeight, 0);
            g.setColor(255);
            g.drawString(UiStrings.synonymLabels[XDict.language], widthOfFirstLabel, headerHeight, 0);
            g.setColor(12632256);
            if (secondMatches) {
                g.setColor(0);
            }
            g.drawString(UiStrings.antonymLabels[XDict.language], widthOfFirstLabel + widthOfSecondLabel, headerHeight, 0);
        }
        if (mode == 3) {
            g.setColor(0);
            g.drawString(UiStrings.explainLabels[XDict.language], 0, headerHeight, 0);
            g.setColor(12632256);
            if (firstMatches) {
                g.setColor(0);
            }
            g.drawString(UiStrings.synonymLabels[XDict.language], widthOfFirstLabel, headerHeight, 0);
            g.setColor(255);
            g.drawString(UiStrings.antonymLabels[XDict.language], widthOfFirstLabel + widthOfSecondLabel, headerHeight, 0);
        }
        Vector lines = entryList.lines;
        int index = -1;
        // From here on, item coordinates are relative to the list: 2 pixels in from the left, and
        // below both the header and the tab row.
        g.translate(2, headerHeight + currentFont.getHeight());

        int counter1;
        for (counter1 = 0; counter1 < lines.size(); counter1++) {
            WordCandidate lineVector = (WordCandidate) lines.elementAt(counter1);
            int startLine = lineVector.startLine;
            int endLine = lineVector.endLine;
            // With offset 4 and 8 page lines the window ends at 12: a line spanning rows 3 to 5 is
            // drawn, and a line starting at row 12 ends the loop.
            if (endLine < startOffset) continue;
            if (startLine >= endOffset && endLine >= endOffset) {
                break;
            }
            if (index == -1)
                index = counter1;
            boolean currentSelection = currentIndex == counter1;
            // Type 3 lines hold phonetic text, drawn by PhoneticPainter only once their first row
            // is on screen; type 1 are word items that can take the cursor; type 2 are plain entry
            // text.
            if (lineVector.type == 3) {
                if (startOffset <= lineVector.startLine) {
                    PhoneticPainter.drawPhonetic(g, lineVector.text, lineVector.startX, lineVector.startLine - startOffset, 0, getWidth() - 2);
                }
            } else if (lineVector.type == 1) {
                if (startOffset == 0) {
                    yOffset = 0;
                }
                // The clip covers the page rows plus the yOffset shift.
                g.setClip(0, 0, width, pageLines * EntryLayout.getUnitsPerLine() + yOffset);
                paintItem(g, lineVector, 0, currentSelection);
            } else if (lineVector.type == 2) {
                paintEntryText(g, lineVector);
            }
        }
        // The anchor runs from the first visible line to the line before the one that stopped the
        // loop, or to the last line; index stays -1 when no line was visible.
        entryList.setAnchor(index, counter1 - 1);
        g.translate(-2, -headerHeight);
    }

    /**
     * Static accessors used by the anonymous TimerTask created in paint.
     */
    public static boolean isRepaintPending(PhoneticCanvas phoneticCanvas) {
        return phoneticCanvas.repaintPending;
    }

    public static boolean setRepaintPending(PhoneticCanvas phoneticCanvas, boolean pending) {
        phoneticCanvas.repaintPending = pending;
        return pending;
    }

    /**
     * Returns the value before the increment, as tickCount++ would.
     */
    public static int incrementTick(PhoneticCanvas phoneticCanvas) {
        int tick = phoneticCanvas.tickCount;
        phoneticCanvas.tickCount = tick + 1;
        return tick;
    }

    /**
     * Leaves the screen according to pendingCommand. After a bookmark alert (10) it only
     * redisplays this canvas; any other positive number is replayed on the root screen's
     * commandAction with a null displayable. Otherwise the listener, which must be a
     * PhoneticInputScreen for the cast, is refreshed, marked modified and shown. Each branch that
     * uses pendingCommand clears it, so the next back press leaves normally.
     */
    private void goBack() {
        if (pendingCommand == 10) {
            XDict.showScreen(this);
            pendingCommand = 0;
            return;
        }
        if (pendingCommand > 0) {
            XDict.getRoot().commandAction(UiStrings.getCommand(pendingCommand), null);
            pendingCommand = 0;
            return;
        }
        listener.refreshView();
        ((PhoneticInputScreen) listener).modified = true;
        XDict.showItem(listener);
    }

    /**
     * Handles this screen's commands and those of the alerts it raises. Command 10 bookmarks the
     * current header text; 1 and 11 come from the full-store prompt and mean add anyway or cancel;
     * 0 is back, also from the result alerts, where goBack returns to this canvas because
     * pendingCommand was set to 10; 4, 5 and 6 open help, open about and exit.
     */
    public final void commandAction(Command command, Displayable displayable) {
        Alert messageAlert;
        if (command == UiStrings.getCommand(10)) {
            boolean isDuplicate = false;
            int counter2 = 0;
            // Linear scan of store 0 for the same header text; isDuplicate decides whether a full
            // store still takes the add.
            while (true) {
                if (counter2 >= XDict.wordStore.size(0)) {
                    break;
                } else if (EntryLayout.getHeader().text.equals(XDict.wordStore.getText(0, counter2))) {
                    isDuplicate = true;
                    break;
                } else {
                    counter2++;
                }
            }
            // With lowStorage set, only the memory warning is shown and nothing is stored.
            if (XDict.lowStorage) {
                alert = new Alert(UiStrings.warningTitles[XDict.language], UiStrings.memoryWarnings[XDict.language], null, AlertType.INFO);
                UiStrings.attachCommand(alert, 0);
                alert.setTimeout(Alert.FOREVER);
                XDict.showAlert(alert, this);
            } else {
                // A full store and a word not yet in it bring up a prompt instead of adding; the
                // add then happens only if the user picks command 1 on the prompt.
                if (XDict.wordStore.isFull(0) && !isDuplicate) {
                    Alert alert2 = new Alert(UiStrings.bookmarkNames[XDict.language], UiStrings.bookmarkFullPrompts[XDict.language], null, AlertType.INFO);
                    UiStrings.attachCommand(alert2, 11);
                    UiStrings.attachCommand(alert2, 1);
                    alert2.setCommandListener(this);
                    try {
                        XDict.showScreen(alert2);
                    } catch (Throwable ignored) {
                    }
                }
                if (!XDict.wordStore.isFull(0)) {
                    // The bookmark records the page and index from setEntryPosition;
                    // RecordCache.saved then chooses between the success message and the memory
                    // error.
                    XDict.wordStore.add(0, new Cursor(entryPage, entryIndex), EntryLayout.getHeader().text);
                    if (RecordCache.saved) {
                        messageAlert = new Alert(UiStrings.bookmarkNames[XDict.language], UiStrings.addBookmarkResults[XDict.language], null, AlertType.INFO);
                    } else {
                        messageAlert = new Alert(UiStrings.warningTitles[XDict.language], UiStrings.memoryWarnings[XDict.language], null, AlertType.ERROR);
                    }
                    UiStrings.attachCommand(messageAlert, 0);
                    messageAlert.setTimeout(Alert.FOREVER);
                    // Makes a later back command from this alert return to this canvas through
                    // goBack.
                    pendingCommand = 10;
                    messageAlert.setCommandListener(this);
                    XDict.showScreen(messageAlert);
                } else if (XDict.wordStore.isFull(0) && isDuplicate) {
                    XDict.wordStore.add(0, new Cursor(entryPage, entryIndex), EntryLayout.getHeader().text);
                    messageAlert = new Alert(UiStrings.bookmarkNames[XDict.language], UiStrings.addBookmarkResults[XDict.language], null, AlertType.INFO);
                    UiStrings.attachCommand(messageAlert, 0);
                    messageAlert.setTimeout(Alert.FOREVER);
                    pendingCommand = 10;
                    messageAlert.setCommandListener(this);
                    XDict.showScreen(messageAlert);
                }
            }
        } else if (command == Alert.DISMISS_COMMAND) {
            XDict.showScreen(this);
        } else if (command == UiStrings.getCommand(1)) {
            animating = false;
            PhoneticList.started = false;
            XDict.wordStore.add(0, new Cursor(entryPage, entryIndex), EntryLayout.getHeader().text);
            Alert alertInputScreen;
            if (RecordCache.saved) {
                alertInputScreen = new Alert(UiStrings.bookmarkNames[XDict.language], UiStrings.addBookmarkResults[XDict.language], null, AlertType.INFO);
            } else {
                alertInputScreen = new Alert(UiStrings.warningTitles[XDict.language], UiStrings.memoryWarnings[XDict.language], null, AlertType.ERROR);
            }
            UiStrings.attachCommand(alertInputScreen, 0);
            alertInputScreen.setTimeout(Alert.FOREVER);
            pendingCommand = 10;
            alertInputScreen.setCommandListener(this);
            XDict.showAlert(alertInputScreen, this);
        } else if (command == UiStrings.getCommand(11)) {
            animating = false;
            PhoneticList.started = false;
            XDict.showScreen(this);
        } else if (command == UiStrings.getCommand(0)) {
            animating = false;
            PhoneticList.started = false;
            goBack();
        } else if (command == UiStrings.getCommand(4)) {
            XDict.showScreen(new HelpScreen(this, 1));
        } else if (command == UiStrings.getCommand(5)) {
            XDict.showScreen(new AboutScreen(this));
        } else if (command == UiStrings.getCommand(6)) {
            XDict.exitApp();
        }
    }

    /**
     * Draws the up and down scroll marks at the bottom centre, blue when scrolling that way is
     * possible and grey otherwise, and nothing when the content is shorter than a page. With
     * contentLength 20 and 8 page lines, offset 0 gives a grey up mark and a blue down mark; at
     * offset 12 the end is 20, which is still at most 20, so both marks are blue.
     */
    private void paintArrows(Graphics screenGraphics) {
        int startOffset = entryList.offset; // start offset
        int lineCount = EntryLayout.getPageLines(); // number of lines to display
        int endOffset = startOffset + lineCount; // end offset
        int color1 = 12632256; // up arrow color
        int color2 = 12632256; // down arrow color
        if (entryList.contentLength < lineCount) {
            return;
        }
        if (startOffset > 0) {  // when item is scrolled down and there is room to scroll up
            color1 = 255;
        }
        if (endOffset <= entryList.contentLength) { // when there is room to scroll down
            color2 = 255;
        }
        // Subtracting the current translation puts the marks at screen rows height-7 and height-3,
        // whatever translation is in effect.
        PainterCanvas.drawHatch(screenGraphics, (getWidth() / 2) - 11, getHeight() - (screenGraphics.getTranslateY() + 7), 10, 5, color1, 1);
        PainterCanvas.drawHatch(screenGraphics, (getWidth() / 2) + 1, getHeight() - (screenGraphics.getTranslateY() + 3), 10, 5, color2, 6);
    }

    /**
     * Mode 0 items go to paintPlainItem; other modes use the word-wrapping painter with its sense
     * number and underline.
     */
    private void paintItem(Graphics g, WordCandidate item, int nextOffset, boolean isSelected) {
        if (mode == 0) {
            paintPlainItem(g, item, isSelected);
            return;
        }
        paintWrappedItem(g, item, nextOffset, isSelected);
    }

    /**
     * Draws one item over as many rows as it needs, ending rows after the last non-letter
     * character so words stay whole. The colour shows the state: the selection colour under the
     * cursor, blue and underlined when the item is valid, plain black otherwise. Rows are drawn at
     * the indentation past the sense number, and rows above the scroll offset are skipped. The
     * local yOffset is the list's scroll offset in rows; this.yOffset is the extra pixel shift.
     */
    private void paintWrappedItem(Graphics g, WordCandidate item, int nextOffset, boolean isSelected) {
        boolean isUnderlined;
        String itemText = item.text;
        int textLength = itemText.length();
        int lineHeight = EntryLayout.getUnitsPerLine();
        short endX = entryList.width; // available line width
        int yOffset = entryList.offset; // current offset
        byte senseNumber = item.sense; // number drawn before the item
        boolean hasText = false; // set to true when graphic text to draw is available
        Font currentFont = Font.getDefaultFont(); // get current font
        if (yOffset == 0) {
            this.yOffset = 0;
        }
        if (isSelected) { // item is the current selection
            g.setColor(16711872);
            isUnderlined = true;
        } else if (item.valid) { // item can be looked up. draw it in blue
            g.setColor(255);
            isUnderlined = true;
        } else {
            g.setColor(0);// item can't be looked up, draw it in black
            isUnderlined = false;
        }

        int widthOfPhoneticType;
        // The number is drawn only for senses other than 0 and -1. The indentation below always
        // reserves the width of the number and a dot, so wrapped rows line up in either case.
        if (senseNumber != 0 && senseNumber != -1) { // draw the item number
            widthOfPhoneticType = currentFont.stringWidth(String.valueOf(senseNumber) + '.');
            g.drawString(String.valueOf(item.sense) + '.', item.startX, (item.startLine - yOffset) * lineHeight + this.yOffset, Graphics.TOP | Graphics.LEFT);
        }
        int indentation = currentFont.stringWidth(String.valueOf(senseNumber) + '.') + item.startX; // indentation of next row of text
        int currentX = indentation; // x position of the next character
        int restRowCount = 0;
        int yPosition = item.startLine; // y pos of char being written
        int restRowOffset = 0;
        int widthOfTextAboveFontLine = currentFont.getHeight();
        int prevLineRestStartOffset = 0;
        // restRowCount holds the index after the last non-letter seen, which is the preferred
        // break. On overflow the row ends there if a non-letter came after the previous break, and
        // at the overflowing character if not. For "to run fast" overflowing inside "fast", the
        // space at index 6 set restRowCount to 7, so the row is "to run " and the next row starts
        // at 'f'.
        for (int counter1 = 0; counter1 < textLength; counter1++) {
            char currentChar = itemText.charAt(counter1);
            int charWidth = currentFont.charWidth(currentChar);
            if (currentX + charWidth >= endX - 2) { // does this character go off the screen?
                hasText = true;
                if (item.startX != nextOffset) { // continue on the next row
                    currentX = nextOffset;
                } else {
                    currentX = indentation;
                }
                if (prevLineRestStartOffset < restRowCount) {
                    counter1 = restRowCount;
                } else {
                    restRowCount = counter1;
                }
                prevLineRestStartOffset = restRowCount;
                if (yPosition - yOffset >= 0) { // draw all characters from last display item to restRowCount
                    g.drawSubstring(itemText, restRowOffset, restRowCount - restRowOffset, indentation, (yPosition - yOffset) * lineHeight + this.yOffset, Graphics.TOP | Graphics.LEFT);
                }
                // The underline's right end is the indentation plus the widths of the characters
                // from restRowOffset through restRowCount.
                int xPosition = indentation;
                for (int counter2 = 0; counter2 < (restRowCount - restRowOffset) + 1; counter2++) {
                    xPosition += currentFont.charWidth(itemText.charAt(restRowOffset + counter2));
                }
                if (yPosition - yOffset >= 0 && isUnderlined) {
                    g.drawLine(indentation, ((yPosition - yOffset) * lineHeight) + widthOfTextAboveFontLine + this.yOffset, xPosition, ((yPosition - yOffset) * lineHeight) + widthOfTextAboveFontLine + this.yOffset);
                }
                if (yPosition == item.startLine) {
                    endX -= indentation;
                }
                yPosition++;
                restRowOffset = counter1;
            } else {
                hasText = true;
                currentX += charWidth;
                if ((currentChar < 'a' || currentChar > 'z') && (currentChar < 'A' || currentChar > 'Z')) {
                    restRowCount = counter1 + 1;
                }
            }
        }
        // Whatever follows the last break goes on the final row, with an underline as long as that
        // text is wide.
        if (hasText) {
            if (yPosition == item.startLine) {
                widthOfPhoneticType = indentation;
            } else {
                widthOfPhoneticType = nextOffset;
            }
            g.drawSubstring(itemText, restRowOffset, textLength - restRowOffset, indentation, (yPosition - yOffset) * lineHeight + this.yOffset, Graphics.TOP | Graphics.LEFT);
            if (isUnderlined) {
                if (widthOfPhoneticType == nextOffset) {
                    widthOfPhoneticType = indentation;
                }
                g.drawLine(indentation, ((yPosition - yOffset) * lineHeight) + (lineHeight - 2) + this.yOffset, widthOfPhoneticType + currentFont.substringWidth(itemText, restRowOffset, textLength - restRowOffset), ((yPosition - yOffset) * lineHeight) + (lineHeight - 2) + this.yOffset);
            }
        }
    }

    /**
     * Draws a mode 0 item at its laid-out position. A word token keeps a leading or trailing
     * punctuation mark in black while the word takes the item colour, so the selection colour
     * never covers the punctuation. Other text is broken by character width: when the next
     * character would reach the list width, the text so far is drawn and the rest continues from x
     * 0 on the next row.
     */
    private void paintPlainItem(Graphics g, WordCandidate item, boolean isSelected) {
        int lineHeight = EntryLayout.getUnitsPerLine();
        short endX = entryList.width;
        Font currentFont = Font.getDefaultFont();
        // yPosition holds the running pixel width of the current row, starting at the item's x.
        int yPosition = item.startX;
        int x1 = item.startX;
        int y1 = item.startLine;
        g.setColor(0);
        if (entryList.offset < 0) {
            g.setClip(0, lineHeight, endX, lineHeight * EntryLayout.getPageLines());
        } else {
            g.setClip(0, 0, endX, lineHeight * EntryLayout.getPageLines());
        }
        if (isSelected) {
            g.setColor(16711872);
        }
        if (EntryLayout.isWordToken(item.text)) {
            String englishString = new String(item.text);
            char firstChar = englishString.charAt(0);
            char lastChar = englishString.charAt(englishString.length() - 1);
            if (";':.!?,<!\u3001\u03b4".indexOf(firstChar) != -1) {
                g.setColor(0);
                g.drawChar(firstChar, x1, (y1 - entryList.offset) * lineHeight, Graphics.TOP | Graphics.LEFT);
                if (isSelected) {
                    g.setColor(16711872);
                }
                englishString = englishString.substring(1);
                x1 += currentFont.charWidth(firstChar);
            }
            if (";':.!?,<!\u3001\u03b4".indexOf(lastChar) != -1) {
                g.drawString(englishString.substring(0, englishString.length() - 1), x1, (y1 - entryList.offset) * lineHeight, Graphics.TOP | Graphics.LEFT);
                g.setColor(0);
                g.drawChar(lastChar, currentFont.stringWidth(englishString.substring(0, englishString.length() - 1)) + x1, (y1 - entryList.offset) * lineHeight, Graphics.TOP | Graphics.LEFT);
                return;
            }
            g.drawString(englishString, x1, (y1 - entryList.offset) * lineHeight, Graphics.TOP | Graphics.LEFT);
            return;
        }
        int counter2 = 0;
        for (int counter = 0; counter < item.text.length(); counter++) {
            if (yPosition + currentFont.charWidth(item.text.charAt(counter)) < endX) {
                yPosition += currentFont.charWidth(item.text.charAt(counter));
            } else {
                g.drawString(item.text.substring(counter2, counter), x1, (y1 - entryList.offset) * lineHeight + yOffset, Graphics.TOP | Graphics.LEFT);
                yPosition = currentFont.charWidth(item.text.charAt(counter));
                counter2 = counter;
                x1 = 0;
                y1++;
            }
        }
        g.drawString(item.text.substring(counter2), x1, (y1 - entryList.offset) * lineHeight, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws type 2 text in red. In mode 0, text that fits after its startX is drawn there one
     * pixel higher, while text that would reach the list width starts at x 0; other modes always
     * draw at x 0. In a 100-pixel list, a 30-pixel text at x 60 stays at 60, and at x 80 it moves
     * to 0.
     */
    private void paintEntryText(Graphics graphics, WordCandidate item) {
        String itemText = item.text; // item text
        short itemLine = item.startLine; // item line
        int startOffset = entryList.offset; // offset of first item below title bar
        int lineHeight = EntryLayout.getUnitsPerLine(); // line height
        graphics.setClip(0, 0, contentWidth, getHeight());
        graphics.setColor(255, 0, 0);
        int x;
        int line;
        int yShift;
        if (mode != 0) {
            x = 0;
            line = itemLine;
            yShift = 0;
        } else {
            int lineWidth = entryList.width; // line width
            short itemX = item.startX; // x position of item
            Font currentFont = Font.getDefaultFont(); // get current font
            int textWidth = currentFont.stringWidth(itemText); // width of the item text
            if (textWidth + itemX >= lineWidth) {
                line = itemLine;
                x = 0;
                yShift = 0;
            } else {
                line = itemLine;
                x = itemX;
                yShift = -1;
            }
        }
        graphics.drawString(itemText, x, ((line - startOffset) * lineHeight) + yShift, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the blue title bar with the header text in white and stores the bar height in
     * headerHeight. A header laid out on one line stays still, with a tone digit replaced by a
     * glyph cut from the phonetic image; a longer header scrolls as a marquee driven by tickCount.
     * The first call after animating was cleared restarts the marquee.
     */
    private void paintHeader(Graphics graphics) {
        if (!animating) { //  paint title, reset all indicators for animation
            resetTick();
            animating = true;
        }
        WordCandidate header = EntryLayout.getHeader();
        Font currentFont = Font.getDefaultFont(); // get current font
        // Equal start and end pixels mean the header takes a single line.
        int entryStartPixel = currentFont.getHeight() * header.startLine;
        int entryEndPixel = currentFont.getHeight() * header.endLine;
        graphics.setColor(255);
        graphics.fillRect(0, 0, getWidth() - 1, currentFont.getHeight());
        headerHeight = currentFont.getHeight();
        graphics.setColor(16777215);
        if (entryStartPixel == entryEndPixel) {
            String title = new String(header.text);
            char lastChar = title.charAt(title.length() - 1);
            int dollarIndex = title.indexOf('$');
            boolean hasDollar = false;
            if (dollarIndex != -1) {
                hasDollar = true;
            }
            int commaIndex = title.indexOf(",");
            boolean hasCommaTone = false;
            if (commaIndex != -1 && Character.isDigit(title.charAt(commaIndex - 1))) {
                hasCommaTone = true;
            }
            // Only the text after '$' is shown. If it holds the character at index 10 of the
            // lookup string, that character is replaced by image glyph 10: the text before it,
            // then the 10-pixel slice from offsets 40 to 50, then the rest.
            if (hasDollar == true) {
                String rest = title.substring(dollarIndex + 1);
                if (rest.indexOf("0123456789\u5ec4".charAt(10)) != -1) {
                    int markPos = rest.indexOf("0123456789\u5ec4".charAt(10));
                    graphics.drawString(rest.substring(0, markPos), 2, 0, Graphics.TOP | Graphics.LEFT);
                    Font currentFont2 = Font.getDefaultFont();
                    int textWidth = currentFont2.stringWidth(rest.substring(0, markPos));
                    int restWidth = currentFont2.stringWidth(rest.substring(markPos + 1));
                    graphics.setClip(textWidth + 2, 0, toneOffsets[11] - toneOffsets[10], currentFont2.getHeight() + 1);
                    graphics.drawImage(phoneticImage, (2 + textWidth) - toneOffsets[10], 0, Graphics.TOP | Graphics.LEFT);
                    graphics.setClip((textWidth + 2) + (toneOffsets[11] - toneOffsets[10]), 0, restWidth, currentFont2.getHeight() + 1);
                    graphics.drawString(rest.substring(markPos + 1), (textWidth + 2) + (toneOffsets[11] - toneOffsets[10]), 0, Graphics.TOP | Graphics.LEFT);
                    return;
                }
                graphics.drawString(rest, 2, 2, Graphics.TOP | Graphics.LEFT);
                return;
            }
            if (hasCommaTone == true) {
                // the tone digit before the comma is drawn from the phonetic image
                int toneDigitIndex = commaIndex - 1;
                // The digit's index in the lookup string picks the glyph: a '3' uses the image
                // columns between offsets 12 and 16.
                int toneIndex = "0123456789\u5ec4".indexOf(title.charAt(toneDigitIndex));
                graphics.drawString(title.substring(0, toneDigitIndex), 2, 0, Graphics.TOP | Graphics.LEFT);
                Font currentFont3 = Font.getDefaultFont();
                int textWidth = currentFont3.stringWidth(title.substring(0, toneDigitIndex));
                int restWidth = currentFont3.stringWidth(title.substring(toneDigitIndex + 1));
                graphics.setClip(textWidth + 2, 0, toneOffsets[toneIndex + 1] - toneOffsets[toneIndex], currentFont3.getHeight() + 1);
                graphics.drawImage(phoneticImage, (2 + textWidth) - toneOffsets[toneIndex], 0, Graphics.TOP | Graphics.LEFT);
                graphics.setClip((textWidth + 2) + (toneOffsets[toneIndex + 1] - toneOffsets[toneIndex]), 0, restWidth, currentFont3.getHeight() + 1);
                graphics.drawString(title.substring(toneDigitIndex + 1), (textWidth + 2) + (toneOffsets[toneIndex + 1] - toneOffsets[toneIndex]), 0, Graphics.TOP | Graphics.LEFT);
                return;
            }
            // A title containing "-22", ending in a non-digit, or with a dash just before its last
            // character is drawn as plain text.
            if (title.indexOf("-22") != -1 || !Character.isDigit(lastChar) || title.charAt(title.length() - 2) == '-') {
                graphics.drawString(title, 2, 0, Graphics.TOP | Graphics.LEFT);
                return;
            }
            // a trailing tone digit is drawn from the phonetic image
            title = title.substring(0, title.length() - 1);
            // For "ma3", "ma" is drawn, and the clip shows image columns 12 to 15 right after it
            // because the image is drawn shifted 12 pixels to the left.
            int toneIndex = "0123456789\u5ec4".indexOf(lastChar);
            Font currentFont3 = Font.getDefaultFont();
            int textWidth = currentFont3.stringWidth(title);
            graphics.drawString(title, 2, 0, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(textWidth + 2, 0, toneOffsets[toneIndex + 1] - toneOffsets[toneIndex], currentFont3.getHeight() + 1);
            graphics.drawImage(phoneticImage, (2 + textWidth) - toneOffsets[toneIndex], 0, Graphics.TOP | Graphics.LEFT);
            return;
        }
        String titleToDraw = header.text;
        if (titleToDraw.indexOf('$') != -1) {
            titleToDraw = titleToDraw.substring(titleToDraw.indexOf('$') + 1);
        }
        int titleLength = titleToDraw.length();
        int entryWidth = entryList.width - 5;
        // A title that fits in entryWidth is never shifted. A wider one stays still for the first
        // six ticks, then moves one character per 200 ms tick, with scrollPosition counting the
        // characters shifted off the left. With a 10-character title, tick 14 gives position 9,
        // the last one, and tickCount goes back to 0 for another pass.
        int scrollPosition = tickCount > 5 ? (tickCount - 5) % titleLength : 0;
        Font entryFont = Font.getDefaultFont();
        graphics.drawString(titleToDraw, (entryFont.stringWidth(titleToDraw) > entryWidth ? -entryFont.stringWidth(titleToDraw.substring(0, scrollPosition)) : 0) + 2, 0, Graphics.TOP | Graphics.LEFT);
        if (scrollPosition == titleLength - 1) {
            tickCount = 0;
        }
    }

    private int findItemAt(int x, int y) {
        int startOffset = entryList.offset; // start index offset
        int endLine = startOffset + EntryLayout.getPageLines(); // first line below the page
        int lineHeight = EntryLayout.getUnitsPerLine();
        for (int counter = 0; counter < entryList.getLineCount() && counter <= entryList.anchor; counter++) {
            WordCandidate item = (WordCandidate) entryList.lines.elementAt(counter);
            if (item == null) {
                return -1;
            }
            if (item.startLine >= endLine) {
                return -1;
            }
            if (item.endLine >= endLine) {
                return -1;
            }
            if (item.type == 1 && item.valid) {
                // paintList draws the items translated by 2 and by the tab row under the header.
                int left = item.startX + 2;
                int top = ((item.startLine - startOffset) * lineHeight) + headerHeight + Font.getDefaultFont().getHeight();
                int right = item.endX + 2;
                int bottom = ((item.endLine - startOffset) * lineHeight) + lineHeight + headerHeight + Font.getDefaultFont().getHeight();
                if (y < top) {
                    return -1;
                }
                if (left <= x && right >= x && bottom >= y) {
                    return counter;
                }
            }
        }
        return -1;
    }

    /**
     * The right and down keys cycle through the reachable tabs 0, 2 and 3: right goes backwards,
     * down goes forwards, and both skip 1 and any tab whose text did not match. Both keys are
     * ignored in mode 1. Tab 0 can always be reached, so each loop ends. A tab's text is loaded
     * only when the tab actually changed. Hash and star step by word or segment, and up and left
     * scroll.
     */
    public final void keyReleased(int keyCode) {
        boolean[] available = new boolean[4];
        available[0] = true;
        available[1] = false;
        available[2] = firstMatches;
        available[3] = secondMatches;
        if (keyCode == XDict.keyFire) {
            selectCurrent();
        } else if (keyCode == XDict.keyRight) {
            if (mode == 1) {
                return;
            }
            int entryMode = mode;
            int previousTab = mode;
            // From tab 0 with only tab 3 reachable, right steps 0 to 3, and down steps 0, then 2
            // (skipped because unmatched), then 3.
            do {
                previousTab--;
                if (previousTab < 0) {
                    previousTab += 4;
                }
                if (previousTab == 1) {
                    previousTab--;
                }
            } while (!available[previousTab]);
            mode = previousTab;
            if (entryMode != mode) {
                entryList.mode = mode;
                if (mode == 0) {
                    entryList.load(currentEntry);
                } else if (mode == 3) {
                    entryList.load(secondForm);
                } else if (mode == 2) {
                    entryList.load(firstForm);
                }
            }
            refreshView();
        } else if (keyCode == XDict.keyDown) {
            if (mode == 1) {
                return;
            }
            int nextTab = mode;
            int entryMode2 = mode;
            do {
                nextTab++;
                if (nextTab > 3) {
                    nextTab -= 4;
                }
                if (nextTab == 1) {
                    nextTab++;
                }
            } while (!available[nextTab]);
            mode = nextTab;
            if (entryMode2 != mode) {
                entryList.mode = mode;
                if (mode == 0) {
                    entryList.load(currentEntry);
                } else if (mode == 3) {
                    entryList.load(secondForm);
                } else if (mode == 2) {
                    entryList.load(firstForm);
                }
            }
            refreshView();
        } else if (keyCode == XDict.keyHash) {
            moveNext();
        } else if (keyCode == XDict.keyStar) {
            movePrevious();
        } else if (keyCode == XDict.keyUp) {
            entryList.scrollUp();
            refreshView();
        } else if (keyCode == XDict.keyLeft) {
            entryList.scrollDown();
            refreshView();
        }
    }

    /**
     * The first paint starts a timer that, from then on, repaints the canvas every 200 ms and
     * advances tickCount while repaintPending is true; the task's initialiser sets that flag. The
     * background, header and list are then drawn in that order, since paintList needs the
     * headerHeight that paintHeader stores, and the base class paints last.
     */
    public final void paint(Graphics g) {
        if (refreshTask == null) {
            refreshTask = new TimerTask() {
                private final PhoneticCanvas canvas = PhoneticCanvas.this;

                {
                    PhoneticCanvas.setRepaintPending(PhoneticCanvas.this, true);
                }

                public final void run() {
                    if (PhoneticCanvas.isRepaintPending(canvas)) {
                        canvas.repaint();
                        PhoneticCanvas.incrementTick(canvas);
                    }
                }
            };
            timer = new Timer();
            timer.schedule(refreshTask, 0L, 200L);
        }
        clearBackground(g);
        paintHeader(g);
        g.setClip(0, 0, getWidth(), getHeight());
        paintList(g);
        super.paint(g);
    }

    /**
     * Pressing or dragging over a valid word moves the cursor to it without choosing it.
     */
    public final void pointerDragged(int x, int y) {
        int itemIndex = findItemAt(x, y);
        if (itemIndex != -1 && itemIndex != entryList.cursor) {
            entryList.cursor = itemIndex;
        }
        super.pointerDragged(x, y);
    }

    public final void pointerPressed(int x, int y) {
        int itemIndex = findItemAt(x, y);
        if (itemIndex != -1 && itemIndex != entryList.cursor) {
            entryList.cursor = itemIndex;
        }
        super.pointerPressed(x, y);
    }

    /**
     * Releasing over a word chooses it, as the fire key does; a release anywhere else only reaches
     * the base class.
     */
    public final void pointerReleased(int x, int y) {
        int itemIndex = findItemAt(x, y);
        if (itemIndex != -1) {
            entryList.cursor = itemIndex;
            selectCurrent();
        }
        super.pointerReleased(x, y);
    }

    private void resetTick() {
        tickCount = 0;
    }

    /**
     * Stores the page and index that the bookmark command saves with the header text.
     */
    public final void setEntryPosition(int entryPage, int entryIndex) {
        this.entryPage = entryPage;
        this.entryIndex = entryIndex;
    }

}
