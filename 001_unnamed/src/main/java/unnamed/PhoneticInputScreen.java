/*
 * Turns text from the input field into a Lexicon lookup and fills a PhoneticList with the
 * consecutive words that start where the search lands. The first character chooses the lexicon
 * section: below 0x80 gives 0, otherwise 1. The shared section field is set by onText, onReplace
 * and lookupInput and read by every lexicon call that follows. onNext and onPrevious step a Cursor
 * across page boundaries and load the words of each new page. updateDisplay takes the selected
 * cell, looks up its entry and two further forms from sections 2 and 3, and hands them to
 * entryScreen. initialize must run first, because it creates the lexicon, the entry screen and the
 * candidate list.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextField;

import src.XDict;

/**
 *    汉字词典录入界面主类
 */
public final class PhoneticInputScreen extends AnimatedItem
    implements Viewer {

    /**
     * Whether FIRE refreshes the display of the selected candidate.
     */
    public static boolean showCandidates = true;

    /**
     * Null until initialize runs.
     */
    private Lexicon dictionary;  // 汉字词典

    // screen that shows the entry of the chosen candidate
    public PhoneticCanvas entryScreen;

    // 输入框
    private TextField inputField;
    /**
     * lastPage, lastSection and pageLength cache the item count of the page read last, so onNext calls
     * readCount only when the page or section changes.
     */
    private int lastPage = 0;
    private int pageLength = 0; //当前汉字词典文件的最后一页的长度
    private int lastSection = 0;

    // 拼音缓冲区被改过标志
    public boolean modified = false;

    private PhoneticList candidateList; // 候选区
    /**
     * Static, so it is shared by every instance; FIRE resets 4 and 5 to 0.
     */
    public static int selectMode; //选字模式

    private String prefix = null;

    /**
     * Lexicon section of the current text: 0 (ec) when it starts below 0x80, else 1 (ce). It is
     * passed to every lexicon call, so page counts and page limits depend on it.
     */
    private int section;

    /**
     * Only stores the field; initialize must be called before any lookup or key handling.
     */
    public PhoneticInputScreen(int width, int height, TextField field) {
        super(null, width, height);
        inputField = field;
    }

    // 触发完成列表显示
    public final void onUpdate() {
        onReset();
    }

    public final void onText(int currentPage, int currentIndex, String input) {
        // The text left after the cut must be non-empty, because charAt(0) and the last-char test
        // below need a character.
        if (input.indexOf('$')!=-1) {
            // keep only the text after '$'
            input = input.substring(input.indexOf('$')+1);
        }
        if(input.indexOf('\u5ec4')!=-1){
        	 input=input.replace('\u5ec4', 'c');
        }
        // Must be set before fillCells, which reads counts and words from this section.
        section=0;
        if (input.charAt(0)>=0x80) {
            section = 1;
        }
        fillCells(currentPage, currentIndex);
        // A trailing digit is cut from the shown text ("ma3" shows "ma") unless prefix is non-null
        // and contains '-'.
        if (Character.isDigit(input.charAt(input.length()-1))) {
            if (prefix != null && prefix.indexOf("-")!=-1) {
                refreshField(input);
            } else {
                refreshField(input.substring(0, input.length()-1));
            }
        } else {
            refreshField(input);
        }
    }

    public final void onString(String input) {
        // setInput strips the quotation marks and runs a mode 0 lookup.
        setInput(input);
        modified = true;
        XDict.showItem(this);
    }

    public final Cell onNext(Cursor cursor) {
        short currentPage = cursor.page;
        short currentIndex = cursor.index;
        short nextIndex;
        int count = 0;
        // Reuses the cached count while the page and section match the last read. The cache is not
        // refreshed after loadWords moves to the next page, so the following call reads that
        // page's count fresh.
        if (lastPage == currentPage && lastSection == section) {
            count = pageLength;
        } else {
            count = dictionary.readCount(section, currentPage);
            lastPage = currentPage;
            lastSection = section;
            pageLength = count;
            System.out.println("change file");
        }
        // Returns null at the last item of the section's last page and leaves the cursor
        // unchanged.
        if (currentPage == Lexicon.groupCount(section)-1 &&
                count == currentIndex+1) {
            return null;
        }
        // With count 50, index 49 on an earlier page wraps to item 0 of the next page and loads
        // that page's words.
        if ((nextIndex = (short)(currentIndex + 1)) >= count) {
            nextIndex = 0;
            dictionary.loadWords( ++currentPage, section );
        }
        // 准备返回的结果
        cursor.page = currentPage;
        cursor.index = nextIndex;
        // The caller's cursor has already been moved in place, getWord reads the word at it, and
        // the returned cell repeats the same position.
        Cell returnCell = new Cell();
        returnCell.loaded = true;
        returnCell.text = dictionary.getWord(cursor, true, section);
        returnCell.page = currentPage;
        returnCell.index = nextIndex;


        return returnCell;
    }

    public final Cell onPrevious(Cursor cursor) {
        short currentPage = cursor.page;
        short currentIndex = cursor.index;
        short previousIndex;
        // Item 0 of page 0 has no predecessor; the cursor stays as it is.
        if (currentPage == 0 && currentIndex == 0) {
            return null;
        }
        // Index 0 on page 5 moves to the last item of page 4, at readCount minus 1, and loads that
        // page's words; the count cache used by onNext is not touched.
        if ((previousIndex = (short)(currentIndex - 1)) < 0) {
            --currentPage;
            previousIndex = (short)(
                dictionary.readCount(section, currentPage)-1);
            dictionary.loadWords(currentPage, section);
        }

        // 准备返回的结果;
        cursor.page = currentPage;
        cursor.index = previousIndex;
        Cell returnCell = new Cell();
        returnCell.loaded = true;
        returnCell.text = dictionary.getWord(cursor, true, section);
        returnCell.page = currentPage;
        returnCell.index = previousIndex;

        return returnCell;
    }

    public final void onReset() {
        refreshView();
        // null leaves the field text as it is while clearing modified and showing the field.
        refreshField(null);
    }

    /**
     * Unlike onText, section is taken before the '$' cut, and the '-' test that keeps a trailing
     * digit looks at the uncut text.
     */
    public final void onReplace(int currentPage, int currentIndex, String input) {
        section=0;
        if (input.charAt(0)>=0x80) {
            section = 1;
        }
        String sourceText = input;
        if (input.indexOf('$')!=-1) {
            // keep only the text after '$'
            input = input.substring(input.indexOf('$')+1);
        }
        fillCells(currentPage, currentIndex);
        if (Character.isDigit(input.charAt(input.length()-1))) {
            if (sourceText.indexOf("-")!=-1) {
                refreshField(input);
            } else {
                refreshField(input.substring(0, input.length()-1));
            }
        } else {
            refreshField(input);
        }
        // updateDisplay runs last, after fillCells has set the list cursor, so it reads the newly
        // selected cell.
        modified = true;
        XDict.showItem(this);
        updateDisplay();
    }

    public final void onChanged(Cursor cursor) {
        // The cursor argument is ignored; the selection is read from the candidate list.
        updateDisplay();
    }

    /**
     * Looks up the text of the input field and fills the candidate list.
     */
    public final void lookupInput(byte mode) {
        // init candidate cells
        int candidateCount = candidateList.lineCount;

        // get input string;
        String keyword = inputField.getString();
        boolean isNumerical = false;
        Cell[] cells;
        // The cells are built only once; later lookups refill the same lineCount objects.
        if((cells = candidateList.lines) == null) {
            cells = new Cell[candidateCount];
            for (int i = 0; i < candidateCount; i++) {
                cells[i] = new Cell();
            }
            candidateList.setLines(cells);
        }

        keyword = normalizeInput(keyword, mode);
        // An empty keyword (for example from ",x") searches "A" instead and blanks the field.
        if ( keyword.length() == 0 ) {
            keyword = "A";
            isNumerical = true;
        }
        section = 0;
        if ( keyword.charAt(0)>=0x80 ) {
            section = 1;
        }
        // The returned page and word.value (the item index) are where the candidate window starts.
        ItemRef ref = dictionary.search(keyword, section);
        fillCells(ref.page, ref.word.value);
        if (isNumerical) {
            refreshField("");
        } else {
            refreshField(keyword);
        }
    }

    /**
     * Letters, digits and chars at or above 0xA1 are always kept, and other chars only once one of
     * those has been kept; the first ',' ends the scan. In mode 0 the result is whatever follows
     * the first '>', U+3011, ')', U+FF0C or U+3002. Any other mode removes every flag character
     * instead. Example: "  (ab)cd" becomes "ab)cd", so mode 0 gives "cd" and mode 1 gives "abcd".
     */
    private static String normalizeInput(String source, byte mode) {
        StringBuffer buffer = new StringBuffer();
        boolean isNumerical = true;
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i)==',') {
                return buffer.toString();
            }
            if (source.charAt(i)<='z' && source.charAt(i)>='a') {
                isNumerical = false;
                buffer.append(source.charAt(i));
            } else if (source.charAt(i)<='Z' && source.charAt(i)>='A') {
                isNumerical = false;
                buffer.append(source.charAt(i));
            } else if (source.charAt(i)>=0xa1) {
                isNumerical = false;
                buffer.append(source.charAt(i));
            } else if (source.charAt(i)<='9' && source.charAt(i)>='0') {
                isNumerical = false;
                buffer.append(source.charAt(i));
            } else if (!isNumerical) {
                buffer.append(source.charAt(i));
            }
        }
        if (mode == 0) {
            String keyword = buffer.toString();
            String text = null;
            char[] SUFFIX = new char[]{'>', '\u3011', ')', '\uff0c', '\u3002'};
            for (int i = 0; i < keyword.length(); i++) {
                boolean isBreaked = false;
                for (int j = 0; j < SUFFIX.length; j++) {
                    if (SUFFIX[j]==keyword.charAt(i)) {
                        text = keyword.substring(i+1);
                        isBreaked = true;
                        break;
                    }
                }
                if (isBreaked) break;
            }
            if (text != null) {
                return text;
            } else {
                return buffer.toString();
            }
        } else {
            String PREFIX = "?!@':;()~^%$/\\|[]=<>#";  // flag characters
            StringBuffer output = new StringBuffer();
            String text = buffer.toString();
            for (int i = 0; i < text.length(); i++) {
                if (PREFIX.indexOf(text.charAt(i))==-1) {
                    output.append(text.charAt(i));
                }
            }
            return output.toString();
        }
    }

    /**
     * Shows the selected candidate in the input field and starts loading its details.
     */
    private void updateDisplay() {
        Cell[] cell = candidateList.lines;
        // The list's selected row minus its spacing picks the cell: selected 3 with spacing 1
        // reads cells[2]. The result must fall within the cells array.
        int locationOfList = candidateList.selected - candidateList.spacing;
        int index = cell[locationOfList].index;
        String word = cell[locationOfList].text;
        char key = word.charAt(0);

        Cursor ic = new Cursor(cell[locationOfList].page, index);
        // The word store is written only while storage is not low.
        if (!XDict.lowStorage) {
            // Records the selection under key 1 at the cell's position.
            XDict.wordStore.add(1, ic, word);
        }
        entryScreen.setEntryPosition(cell[locationOfList].page, index);

        // The main entry comes from the current section, before the phrase is cleaned.
        String entry = new String(dictionary.lookup( ic, section ));
        String phrase =cell[locationOfList].text;
        StringBuffer buffer = new StringBuffer();
        boolean isNum = false;
        // Only the exact phrase "911 candidate" keeps its digits; any other phrase loses all of
        // them ("ma3" becomes "ma").
        if (phrase.equals("911 candidate")) {
            isNum = true;
        }
        if (isNum) {
            for (int i = 0; i < phrase.length(); i++) {
                buffer.append(phrase.charAt(i));
            }
        } else {
            for (int i = 0; i < phrase.length(); i++) {
                if (!Character.isDigit(phrase.charAt(i))) {
                    buffer.append(phrase.charAt(i));
                }
            }
        }
        phrase = StringUtils.trimSpaces(buffer.toString());
        // Shorter than the maximum, the text fits as it is. Otherwise it is cut to max-2 and ".."
        // is added, so with a maximum of 25 even a 25-char phrase ends up as 23 chars plus "..".
        inputField.setString(Lexicon.normalize(phrase).length()<inputField.getMaxSize() ? Lexicon.normalize(phrase) : Lexicon.normalize(phrase).substring(0, inputField.getMaxSize()-2)+"..");
        String firstForm = null;
        String secondForm = null;
        // The cleaned phrase is searched again in sections 2 and 3, and the entry each search
        // lands on is looked up.
        ItemRef ref = dictionary.search(phrase, 2);
        ic = new Cursor(ref.page, ref.word.value);
        firstForm = new String(dictionary.lookup( ic, 2 ));
        ref = dictionary.search(phrase, 3);
        ic = new Cursor(ref.page, ref.word.value);
        secondForm = new String(dictionary.lookup( ic, 3 ));
        // entryScreen gets the entry and both forms through DelayedCall.start.
        new DelayedCall(entryScreen, entry, firstForm, secondForm).start();
    }

    public final void initialize() {
        entryScreen = new PhoneticCanvas(this);

        dictionary  = new Lexicon();
        // Primes the onNext cache with the count of page 0 in the current section, matching the
        // initial lastPage 0 and lastSection 0.
        pageLength = dictionary.readCount(section, 0);

        try {
            candidateList = new PhoneticList( 1, 4, width, this.height, this );
            addPart(candidateList);
        } catch (Exception ex) {
        }

    }

    public final void keyReleased(int keyCode) {
        // Checked before the switch, so a keyClear that equals a digit key is never handled as a
        // digit.
        if (keyCode==XDict.keyClear) {
            // Drops the last char ("abc" becomes "ab") and looks the rest up in mode 1; an empty
            // field stays empty.
            String text = inputField.getString();
            if (text.length()>0) {
                text = text.substring(0, text.length()-1);
            }
            refreshField(text);
            lookupInput((byte)1);
            modified = true;
            XDict.showItem(this);
            return ;
        }
        switch (keyCode) {
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
            case Canvas.KEY_POUND:
            case Canvas.KEY_STAR:
                // Digit, pound and star keys only show the field's current text again, cut to 25
                // chars, and clear modified.
                refreshField(inputField.getString());
                return;
            default:
                switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    // The list receives UP as KEY_STAR and DOWN as KEY_POUND.
                    candidateList.handleKey(Canvas.KEY_STAR);
                    refreshView();
                    modified = true;
                    break;
                case Canvas.DOWN:
                    // Right after refreshField clears modified, the first DOWN only sets the flag,
                    // and the list moves from the second DOWN on.
                    if (modified) candidateList.handleKey(Canvas.KEY_POUND);
                    modified = true;
                    refreshView();
                    break;
                case Canvas.FIRE:
                    // In select mode 4 or 5, FIRE resets the mode to 0 without updating the
                    // display.
                    if (selectMode == 4 ||
                            selectMode == 5) {
                        showCandidates = false;
                        selectMode = 0;
                    } else {
                        showCandidates = true;
                    }
                    if (showCandidates) {
                        updateDisplay();
                    }
                    break;
                }
        }
    }

    /**
     * Fills the candidate cells starting at the given page and item.
     *
     * @param pageIndex
     *            int
     * @param itemIndex
     *            int
     */
    private void fillCells(int pageIndex, int itemIndex) {
        // init candidate cells
        int candidateCount = candidateList.lineCount;
        // The list row to select; it stays 0 unless the window is shifted back.
        int cursor = 0;
        int acc_index = itemIndex;

        // read page item count
        int count = dictionary.readCount(section, pageIndex);

        // Near the end of the last page the window is pulled back so that it ends on the final
        // item. With count 100, four rows and item 98, it shows items 96 to 99 and selects row 2.
        if (pageIndex == Lexicon.groupCount(section)-1 && count-acc_index<candidateCount) {
            int cursorPosition = acc_index-count+candidateCount;
            acc_index = count-candidateCount;
            cursor = cursorPosition;
            // A last page shorter than the list starts the window on the page before it.
            if (acc_index < 0) {
                // With count 2 on the last page, item 1 and four rows, acc_index becomes -2. If
                // the previous page holds 50 items, the window runs 48 and 49 there, then items 0
                // and 1, with row 3 selected.
                count = dictionary.readCount(section, --pageIndex);
                acc_index += count;
            }
        }

        Cell[] cells;
        if((cells = candidateList.lines) == null) {
            cells = new Cell[candidateCount];
            for (int i = 0; i < candidateCount; i++) {
                cells[i] = new Cell();
            }
            candidateList.setLines(cells);
        }
        // Fills consecutive items and crosses to the next page at each page end. At the section's
        // end the loop stops, and any remaining cells keep their old contents.
        for (int i = 0; i < candidateCount; i++) {
            // get a word;
            Cursor cursor2 = new Cursor(pageIndex, acc_index);
            cells[i].loaded = true;
            cells[i].text = dictionary.getWord(cursor2, true, section);
            cells[i].page = pageIndex;
            cells[i].index = acc_index;

            acc_index++;
            if (acc_index >= count) {
                if (pageIndex == Lexicon.groupCount(section)-1) {
                    break;
                }
                pageIndex++;
                acc_index = 0;
                count = dictionary.readCount(section,
                                             pageIndex);
            }
        }
        // Moves the list's selection to the row that holds the requested item.
        candidateList.setCursor(cursor);
    }

    /**
     * Clears the modified flag and shows the input field.
     *
     * @param text
     *            String
     */
    private void refreshField(String text) {
        // Text longer than 25 chars is cut to 25; null keeps the field's current text.
        if (text!=null && text.length()>25) {
            text = text.substring(0, 25);
        }
        if (text!=null) {
            inputField.setString(text);
        }
        modified = false;
        XDict.showItem(inputField);
    }

    /**
     * Puts the text without quotation marks into the input field and looks it up.
     */
    private void setInput(String values) {
        StringBuffer buf = new StringBuffer();
        char ch;
        for (int i = 0; i < values.length(); ++i) {
            ch = values.charAt(i);
            // Removes U+201C and U+201D (the curly double quotes) as well as the plain '"'.
            if (ch != 8220 && ch != 8221 && ch != '"') {
                buf.append(ch);
            }
        }
        String tmp = buf.toString();
        inputField.setString(tmp);
        // Mode 0 lookup: only the text after a closing mark such as '>' or ')' is searched.
        lookupInput((byte)0);
        modified = true;
        XDict.showItem(this);
    }
}
