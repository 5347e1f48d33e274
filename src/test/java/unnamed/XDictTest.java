/*
 * Tests the XDict dictionary MIDlet on the headless phone through Phone, and also calls its lower
 * classes (Big5Decoder, Lexicon, RecordCache, EntryLayout) directly. Before each test the record
 * stores are cleared and XDict's static fields are reset by reflection before it starts; after
 * each test the MIDlet is destroyed. Helpers type into the search form's field and report the
 * change as the form would, move through and tap the candidate list, and read private fields.
 * painted() renders a screen into an off-screen image and looks for any pixel that is not white.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import phone.Phone;
import src.XDict;

/** The dictionary's jobs, driven through XDict on the headless phone with the shipped data. */
public class XDictTest {

    /**
     * Takes an object or a class: for a class it reads a static field with a null receiver,
     * otherwise an instance field of the object's own class only, not of its superclasses.
     */
    static Object get(Object o, String name) throws Exception {
        Class c = o instanceof Class ? (Class) o : o.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o instanceof Class ? null : o);
    }

    /**
     * Writes a static field, with a null receiver, past private access.
     */
    static void set(Class c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    /** A fresh start, as a new VM on the phone would give: XDict keeps its state in statics. */
    static SearchForm start() throws Exception {
        set(XDict.class, "started", Boolean.FALSE);
        set(XDict.class, "splashDelayMs", new Long(0));
        // lowStorage is cleared here and in the low-storage test's finally block, so no test
        // starts with it still set.
        XDict.lowStorage = false;
        Phone.start(XDict.class);
        // The root search form that the start has just shown.
        return XDict.getRoot();
    }

    @Before
    public void fresh() throws Exception {
        // The stores are cleared before the start, so the start loads no bookmarks or history left
        // by an earlier test.
        Phone.clearStores();
        start();
    }

    @After
    public void stop() throws Exception {
        // Destroys the MIDlet but keeps its record stores.
        Phone.stop();
    }

    static PhoneticInputScreen view() {
        return XDict.getRoot().view;
    }

    static TextField field() {
        Form f = XDict.getRoot();
        // The loop has no bound; Form.get throws IndexOutOfBoundsException past the last item, so
        // a form without a TextField fails the test there.
        for (int i = 0;; i++) {
            if (f.get(i) instanceof TextField) {
                return (TextField) f.get(i);
            }
        }
    }

    static PhoneticList list() throws Exception {
        // The candidate list is a private field of the root form's view.
        return (PhoneticList) get(view(), "candidateList");
    }

    static String selected() throws Exception {
        PhoneticList l = list();
        // The text of the row at the list's selected index.
        return l.lines[l.selected].text;
    }

    /** The user edits the query field: the form reports the change. */
    static void type(String text) throws Exception {
        // In MIDP, a change made by setString does not call the ItemStateListener, so the call is
        // made here as the form would make it, and the settle lets the resulting events run.
        field().setString(text);
        XDict.getRoot().itemStateChanged(field());
        Phone.settle();
    }

    /** DOWN (#) or UP (*) on the list, what the item's key handler does with them. */
    static void move(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // Calls the list's key handler directly, not through the display.
            list().handleKey(key);
        }
    }

    /** A tap on a row of the candidate list opens that word's entry. */
    static PhoneticCanvas tap(int row) throws Exception {
        PhoneticList l = list();
        // Taps 10 pixels in from the left and 2 pixels inside the row. For example, with top 30
        // and lineHeight 16, row 2 is tapped at y 64. The sleep gives the entry screen time to be
        // shown.
        view().pointerReleased(10, l.top + l.lineHeight * row + 2);
        Phone.sleep(400);
        return (PhoneticCanvas) Phone.current();
    }

    static PhoneticCanvas open(String word) throws Exception {
        type(word);
        // Requires the typed word to be the selected candidate before the tap, so a jump to a
        // neighbouring word fails here and not later.
        assertEquals(word, selected());
        return tap(list().selected);
    }

    static EntryLayout layout(PhoneticCanvas c) throws Exception {
        return (EntryLayout) get(c, "entryList");
    }

    /** Paints the screen into an image; true when anything but white was drawn. */
    static boolean painted(Displayable d) {
        // A new mutable MIDP image is white, so any other pixel means paint drew something; only
        // PainterCanvas screens can be passed in.
        Image img = Image.createImage(176, 220);
        ((PainterCanvas) d).paint(img.getGraphics());
        int[] px = new int[176 * 220];
        img.getRGB(px, 0, 176, 0, 0, 176, 220);
        for (int i = 0; i < px.length; i++) {
            if ((px[i] & 0xffffff) != 0xffffff) {
                return true;
            }
        }
        return false;
    }

    // Job 1
    @Test
    public void startShowsSearchFormAtA() throws Exception {
        // At start the search form is shown with an empty field, the first word selected, and a
        // splash that draws.
        assertSame(XDict.getRoot(), Phone.current());
        assertEquals("", field().getString());
        assertEquals(0, list().selected);
        assertEquals("apple", selected());
        assertTrue(painted(XDict.splashScreen));
    }

    // Job 2
    @Test
    public void typingJumpsToNearestWord() throws Exception {
        // Each typed query selects the nearest word, "col" giving "cold", and Chinese queries
        // select their own character.
        type("col");
        assertEquals("cold", selected());
        type("mou");
        assertEquals("mountain", selected());
        type("\u5feb");
        assertEquals("\u5feb", selected());
        type("\u8336");
        assertEquals("\u8336", selected());
    }

    // Job 3: down and up across the page boundaries, Chinese right after the start's English
    // lookup (the page-count cache must not carry the English count over), then English.
    @Test
    public void browseAcrossPages() throws Exception {
        type("\u5e74");
        move(Canvas.KEY_POUND, 5);
        assertEquals("\u623f\u5b50", selected());
        move(Canvas.KEY_POUND, 2);
        assertEquals("\u66f8", selected());
        type("\u66f8");
        move(Canvas.KEY_STAR, 1);
        assertEquals("\u65b0", selected());
        type("hou");
        move(Canvas.KEY_POUND, 6);
        assertEquals("low", selected());
        move(Canvas.KEY_STAR, 6);
        assertEquals("house", selected());
        // the last page holds fewer words than the list has rows
        type("you");
        assertEquals("young", selected());
        move(Canvas.KEY_STAR, 5);
        assertEquals("small", selected());
    }

    // Job 4
    @Test
    public void clearKeyDeletesLastCharacter() throws Exception {
        type("fisx");
        // The clear key drops the last character and the list follows to "fish"; the field counts
        // as modified until another key, '5', clears the flag without changing the text.
        view().keyReleased(XDict.keyClear);
        assertEquals("fis", field().getString());
        assertEquals("fish", selected());
        assertTrue(view().modified);
        view().keyReleased('5');
        assertEquals("fis", field().getString());
        assertFalse(view().modified);
    }

    /**
     * Returns the first line whose text contains the given string, or null when no line does.
     */
    static WordCandidate segment(EntryLayout l, String text) {
        for (int i = 0; i < l.lines.size(); i++) {
            WordCandidate c = (WordCandidate) l.lines.elementAt(i);
            if (c.text.indexOf(text) != -1) {
                return c;
            }
        }
        return null;
    }

    // Job 5
    @Test
    public void tapOpensEntry() throws Exception {
        PhoneticCanvas c = open("cold");
        assertEquals("cold", EntryLayout.getHeader().text);
        EntryLayout l = layout(c);
        // Line types as shown: 3 for the pronunciation, 2 for the part of speech; link() treats
        // type 1 and valid as a link.
        assertEquals(3, segment(l, "kold").type);
        assertEquals(2, segment(l, "adj").type);
        assertTrue(segment(l, "\u51b7\u7684").valid);
        assertTrue(painted(c));
        // Opening a word puts it at the front of list 1, which is the history.
        assertEquals("cold", XDict.wordStore.getText(1, 0));
        // links are drawn below the tab row and 2 pixels in: a tap above one misses it, a tap on
        // its last column opens its word
        WordCandidate link = segment(l, "\u51b7\u7684");
        // The link's row top is two font heights of header plus its line below the scroll offset,
        // times the units per line; 5 pixels above that the tap misses, 5 below at endX plus 1 it
        // opens.
        int top = 2 * Font.getDefaultFont().getHeight() + (link.startLine - l.offset) * EntryLayout.getUnitsPerLine();
        c.pointerReleased(link.startX + 5, top - 5);
        assertEquals("cold", field().getString());
        c.pointerReleased(link.endX + 1, top + 5);
        assertEquals("\u51b7\u7684", field().getString());
    }

    // Job 6
    @Test
    public void entryLinksTabsAndScroll() throws Exception {
        PhoneticCanvas c = open("run");
        EntryLayout l = layout(c);
        // keyLeft moves the entry's offset forward and keyUp back to 0; two # presses put the link
        // cursor on the second link, * steps back one, and FIRE looks that link up.
        Phone.key(XDict.keyLeft);
        assertTrue(l.offset > 0);
        Phone.key(XDict.keyUp);
        assertEquals(0, l.offset);
        Phone.key(XDict.keyHash);
        Phone.key(XDict.keyHash);
        assertEquals("\u5954\u8dd1", ((WordCandidate) l.lines.elementAt(l.cursor)).text);
        Phone.key(XDict.keyStar);
        assertEquals("\u8dd1", ((WordCandidate) l.lines.elementAt(l.cursor)).text);
        Phone.key(XDict.keyFire);
        assertEquals("\u8dd1", field().getString());
        assertEquals("\u8dd1", selected());

        c = open("big");
        l = layout(c);
        // Each keyDown moves further into the entry, where a later segment is found; keyRight
        // moves on again, and the screen still paints.
        Phone.key(XDict.keyDown);
        assertNotNull(segment(l, "huge"));
        Phone.key(XDict.keyDown);
        assertNotNull(segment(l, "small"));
        Phone.key(XDict.keyDown);
        assertNotNull(segment(l, "\u5927\u7684"));
        Phone.key(XDict.keyRight);
        assertNotNull(segment(l, "little"));
        assertTrue(painted(c));
    }

    static void rootCommand(int id) throws Exception {
        // Sends the command to the root form, whatever screen is shown.
        Phone.command(UiStrings.getCommand(id), XDict.getRoot());
    }

    static String row(PhoneticList l, int i) {
        return l.lines[i].text;
    }

    // Job 7
    @Test
    public void bookmarks() throws Exception {
        PhoneticCanvas c = open("cold");
        // Command 10 adds a bookmark and shows the result alert, and command 0 returns; adding the
        // same word again keeps one bookmark.
        Phone.command(UiStrings.getCommand(10));
        assertEquals(UiStrings.addBookmarkResults[XDict.language], ((Alert) Phone.current()).getString());
        Phone.command(UiStrings.getCommand(0));
        assertSame(c, Phone.current());
        Phone.command(UiStrings.getCommand(10));
        assertEquals(1, XDict.wordStore.size(0));
        // Fourteen more fill the list to 15, so the next add asks first. Command 11 leaves it
        // unchanged, while command 1 puts "big" first and pushes w0 to index 14. In that case
        // "cold", the oldest, falls off the end.
        for (int i = 0; i < 14; i++) {
            XDict.wordStore.add(0, new Cursor(1, i), "w" + i);
        }
        c = open("big");
        Phone.command(UiStrings.getCommand(10));
        assertEquals(UiStrings.bookmarkFullPrompts[XDict.language], ((Alert) Phone.current()).getString());
        Phone.command(UiStrings.getCommand(11));
        assertSame(c, Phone.current());
        assertEquals("w13", XDict.wordStore.getText(0, 0));
        Phone.command(UiStrings.getCommand(10));
        Phone.command(UiStrings.getCommand(1));
        assertEquals("big", XDict.wordStore.getText(0, 0));
        assertEquals("w0", XDict.wordStore.getText(0, 14));

        // Command 9 shows the bookmark list; its refresh timer is read before an entry is opened,
        // so it can be checked as cancelled afterwards.
        rootCommand(9);
        WordListScreen w = (WordListScreen) Phone.current();
        assertEquals("big", row(w.list, 0));
        painted(w);
        Timer timer = (Timer) get(WordListScreen.class, "refreshTimer");
        Phone.key(XDict.keyDown);
        Phone.key(XDict.keyFire);
        Phone.sleep(400);
        assertEquals("river", EntryLayout.getHeader().text);
        assertTrue("the left list stops repainting", cancelled(timer));
        Phone.command(UiStrings.getCommand(0));
        w = (WordListScreen) Phone.current();
        // Command 2 deletes the selected "big", leaving 14 entries; after command 3, command 16
        // keeps them all, while command 15 empties the list.
        Phone.command(UiStrings.getCommand(2));
        assertEquals(14, XDict.wordStore.size(0));
        assertEquals("w13", row(w.list, 0));
        Phone.command(UiStrings.getCommand(3));
        Phone.command(UiStrings.getCommand(16));
        assertSame(w, Phone.current());
        assertEquals(14, XDict.wordStore.size(0));
        Phone.command(UiStrings.getCommand(3));
        Phone.command(UiStrings.getCommand(15));
        assertEquals(0, XDict.wordStore.size(0));
        assertTrue(painted(w));
    }

    // Job 8
    @Test
    public void historyNewestFirst() throws Exception {
        open("cold");
        open("big");
        // Command 8 shows the history, newest first.
        rootCommand(8);
        PagedListScreen h = (PagedListScreen) Phone.current();
        assertEquals("big", row(h.list, 0));
        assertEquals("cold", row(h.list, 1));
        // Painted several times first, so that the scrollTick below 3 after the press shows the
        // press reset it.
        for (int i = 0; i < 5; i++) {
            painted(h);
        }
        Timer timer = (Timer) get(PagedListScreen.class, "refreshTimer");
        // a press on another row selects it with its text unscrolled
        h.pointerPressed(5, h.list.top + h.list.lineHeight + 2);
        assertEquals(1, h.list.selected);
        assertTrue(((Integer) get(h.list, "scrollTick")).intValue() < 3);
        // keyLeft then FIRE opens cold's entry, which must also cancel the history's refresh
        // timer; back then shows cold at the top of the history.
        Phone.key(XDict.keyLeft);
        Phone.key(XDict.keyFire);
        Phone.sleep(400);
        assertTrue(Phone.current() instanceof PhoneticCanvas);
        assertTrue("the left list stops repainting", cancelled(timer));
        assertEquals("cold", EntryLayout.getHeader().text);
        Phone.command(UiStrings.getCommand(0));
        h = (PagedListScreen) Phone.current();
        assertEquals("cold", row(h.list, 0));
        assertTrue(painted(h));
    }

    /** A cancelled timer refuses new tasks. */
    static boolean cancelled(Timer timer) {
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled;
        // otherwise this empty task just runs right away.
        try {
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    // Job 9
    @Test
    public void clearCommandEmptiesField() throws Exception {
        type("fish");
        // Command 7 empties the field and sends the list back to its first word.
        rootCommand(7);
        assertEquals("", field().getString());
        assertEquals("apple", selected());
    }

    /** Help from the shown screen: menu, both topics, paging, back. */
    static void help() throws Exception {
        // Remembers the shown screen; command 4 opens help, the keys open both topics and page
        // through them, and two back commands must return to that screen.
        Displayable from = Phone.current();
        Phone.command(UiStrings.getCommand(4));
        HelpScreen help = (HelpScreen) Phone.current();
        Phone.key(XDict.keyFire);
        Phone.key(XDict.keyLeft);
        assertTrue(painted(help));
        Phone.key(XDict.keyFire);
        Phone.key(XDict.keyUp);
        Phone.key(XDict.keyFire);
        Phone.key(XDict.keyLeft);
        // Paging has moved lineScroll away from 0.
        assertTrue(((Integer) get(help, "lineScroll")).intValue() > 0);
        assertTrue(painted(help));
        Phone.command(UiStrings.getCommand(0));
        Phone.command(UiStrings.getCommand(0));
        assertSame(from, Phone.current());
    }

    // Job 10
    @Test
    public void helpFromEachScreen() throws Exception {
        help();
        open("cold");
        help();
        rootCommand(8);
        help();
        rootCommand(9);
        help();
    }

    // Job 11
    @Test
    public void aboutShowsManifestVersion() throws Exception {
        rootCommand(5);
        AboutScreen a = (AboutScreen) Phone.current();
        // The About screen's version equals the value read from the suite's properties; FIRE
        // returns to the root form.
        assertEquals("1.0.0", get(a, "version"));
        assertTrue(painted(a));
        Phone.key(XDict.keyFire);
        assertSame(XDict.getRoot(), Phone.current());
    }

    // Job 12
    @Test
    public void exitSavesBookmarksAndHistory() throws Exception {
        open("cold");
        Phone.command(UiStrings.getCommand(10));
        // exitApp ends the app itself, and Phone.midlet is cleared so the next start does not stop
        // it again; both lists must come back from the stores.
        XDict.exitApp();
        Phone.midlet = null;
        start();
        assertEquals("cold", XDict.wordStore.getText(0, 0));
        assertEquals("cold", XDict.wordStore.getText(1, 0));
        rootCommand(8);
        assertEquals("cold", row(((PagedListScreen) Phone.current()).list, 0));
    }

    // Job 13
    @Test
    public void lowStorageWarnsAndRefusesBookmarks() throws Exception {
        org.microemu.app.Common phone = (org.microemu.app.Common) org.microemu.MIDletBridge.getMicroEmulator();
        org.microemu.RecordStoreManager real = phone.getRecordStoreManager();
        // A memory store manager that reports 29999 bytes available takes the place of the
        // emulator's; it holds no stores, and the finally block puts the real one back.
        phone.setRecordStoreManager(new org.microemu.util.MemoryRecordStoreManager() {
            public int getSizeAvailable(org.microemu.util.RecordStoreImpl store) {
                return 29999;
            }
        });
        try {
            start();
            // The emulator runs the alert's setCurrent before the splash's queued one, so the
            // alert is taken from what XDict showed last.
            Alert a = (Alert) get(XDict.class, "currentAlert");
            // The warning is read from XDict's last alert; dismissing it shows the root form, and
            // a bookmark later is refused with the same warning and nothing stored.
            assertEquals(UiStrings.memoryWarnings[XDict.language], a.getString());
            Phone.command(UiStrings.getCommand(0), a);
            assertSame(XDict.getRoot(), Phone.current());
            open("cold");
            Phone.command(UiStrings.getCommand(10));
            assertEquals(UiStrings.memoryWarnings[XDict.language], ((Alert) Phone.current()).getString());
            assertEquals(0, XDict.wordStore.size(0));
        } finally {
            phone.setRecordStoreManager(real);
            XDict.lowStorage = false;
        }
    }

    // Job 14
    @Test
    public void resumeRestoresScreen() throws Exception {
        rootCommand(9);
        Displayable shown = Phone.current();
        // While paused, another Form is shown; resume must bring back the screen that was shown
        // before.
        Phone.pause();
        javax.microedition.lcdui.Display.getDisplay(Phone.midlet).setCurrent(new Form("call"));
        Phone.resume();
        assertSame(shown, Phone.current());
    }

    // Rules the jobs rest on.

    @Test
    public void big5Decoding() throws Exception {
        // The JDK's Big5 encoder makes the input bytes; decode returns the number of chars it
        // wrote, and 20 is enough room for these cases.
        String text = "ab \uff0c\u3010\u860b\u679c\u4e42\u9f7e";
        byte[] big5 = text.getBytes("Big5");
        char[] out = new char[20];
        assertEquals(text, new String(out, 0, Big5Decoder.decode(big5, big5.length, out)));
        // The pair 0xfe 0x40 gives ';', as the test expects, and the 'x' after it still decodes.
        assertEquals(";x", new String(out, 0, Big5Decoder.decode(new byte[] {(byte) 0xfe, 0x40, 'x'}, 3, out)));
        // a lead byte at the end of the range has no trail byte in it
        assertEquals("x", new String(out, 0, Big5Decoder.decode(new byte[] {'x', (byte) 0xa4, 0x40}, 2, out)));
    }

    static String entry(Lexicon lx, String word, int section) {
        // search gives a page and a word index, and lookup reads that word's entry text; these
        // tests use sections 0, 1 and 2.
        ItemRef r = lx.search(word, section);
        return lx.lookup(new Cursor(r.page, r.word.value), section);
    }

    @Test
    public void entriesWithEscapedZeroAndTags() throws Exception {
        Lexicon lx = new Lexicon();
        // the Big5 lead byte 0xa7 of \u5feb gives a zero byte under the key of sa0.t; book holds a
        // one-character tag, \u66f8 a two-character one
        assertEquals("fast adj.quick,rapid,swift;\u5feb\u7684", entry(lx, "fast", 2));
        assertEquals("high adj.tall,lofty;\u9ad8\u7684", entry(lx, "high", 2));
        assertEquals("book /bUk/ n \u66f8 \u66f8\u672c v \u9810\u8a02", entry(lx, "book", 0));
        assertEquals("\u66f8 n.book;v.write", entry(lx, "\u66f8", 1));
    }

    static String found(Lexicon lx, String word, int section) {
        ItemRef r = lx.search(word, section);
        return r.page + ":" + r.word.value;
    }

    @Test
    public void searchAtPageEdges() throws Exception {
        Lexicon lx = new Lexicon();
        // Found as page:index at the page edges: "ice cream" is index 19 on page 0 and "lead"
        // starts page 1; "sur" finds page 2, index 0.
        assertEquals("0:0", found(lx, "a", 0));
        assertEquals("0:19", found(lx, "ice cream", 0));
        assertEquals("1:0", found(lx, "lead", 0));
        assertEquals("2:0", found(lx, "sur", 0));
        assertEquals("2:3", found(lx, "young", 0));
        assertEquals("0:21", found(lx, "\u65b0", 1));
        assertEquals("1:0", found(lx, "\u66f8", 1));
    }

    @Test
    public void recordCacheKeepsOrderAndSurvivesReload() throws Exception {
        // Uses the store of the running app; adding an existing cursor moves it to the front, so
        // "a", "b", "a" gives two entries with "a" first.
        RecordCache rc = XDict.wordStore;
        rc.add(1, new Cursor(0, 1), "a");
        rc.add(1, new Cursor(0, 2), "b");
        rc.add(1, new Cursor(0, 1), "a");
        assertEquals(2, rc.size(1));
        assertEquals("a", rc.getText(1, 0));
        assertEquals("b", rc.getText(1, 1));
        // Removing index 1 drops "b". The 16 adds then exceed the cap of 15, so the oldest go: the
        // list runs from w15 down to w1, and "a" and w0 are gone.
        rc.removeRecent(1, 1);
        rc.add(0, new Cursor(3, 4), "\u65b0,x");
        for (int i = 0; i < 16; i++) {
            rc.add(1, new Cursor(1, i), "w" + i);
        }
        assertEquals(15, rc.size(1));
        assertEquals("w1", rc.getText(1, 14));
        // saveAll writes to the stores, and a new RecordCache reads them back with texts, commas
        // included, and cursor parts intact.
        rc.saveAll();
        RecordCache read = new RecordCache();
        assertEquals("\u65b0,x", read.getText(0, 0));
        assertEquals(3, read.getFirst(0, 0));
        assertEquals(4, read.getSecond(0, 0));
        assertEquals(15, read.size(1));
        assertEquals("w15", read.getText(1, 0));
        // fifteen long phrases fill more than 100 bytes an entry
        for (int i = 0; i < 15; i++) {
            // Fifteen long phrases are saved and read back, the newest first.
            rc.add(1, new Cursor(2, i), "a phrase of about fifty characters, give or take " + i);
        }
        rc.saveAll();
        assertEquals("a phrase of about fifty characters, give or take 14", new RecordCache().getText(1, 0));
    }

    static boolean link(EntryLayout l, String text) {
        // A link is a line of type 1 that is also valid.
        WordCandidate c = segment(l, text);
        return c.type == 1 && c.valid;
    }

    @Test
    public void entryLinks() throws Exception {
        // In the first mode, Chinese words are links, while bracketed English and the part of
        // speech "v" are not; in mode 1, English words are links.
        EntryLayout l = new EntryLayout(169, 155);
        l.load("go /go/ v \u8d70 \u9032\u884c (move along) \u53bb");
        assertTrue(link(l, "\u8d70"));
        assertTrue(link(l, "\u9032\u884c"));
        assertFalse(link(l, "(move"));
        assertEquals(2, segment(l, "v").type);
        l.mode = 1;
        l.load("\u8d70 v.walk,go;n.(on foot)");
        assertTrue(link(l, "walk"));
        assertTrue(link(l, "go"));
        assertFalse(link(l, "(on"));
        // a headword that is no link after one that is
        l.load("aaaaaaaaaaaaaaaaaaaa-bbbbbbbbbbbbbbbbbb n.x");
        assertFalse(EntryLayout.getHeader().valid);
    }

    @Test
    public void entryLinesAndWidths() throws Exception {
        EntryLayout l = new EntryLayout(169, 155);
        l.mode = 1;
        // a word moved to the next line is measured whole
        l.load("aaaaaaaaaaaaaaaaaaaa-bbbbbbbbbbbbbbbbbb n.x");
        assertEquals(1, EntryLayout.getHeader().endLine);
        assertEquals(Font.getDefaultFont().stringWidth("bbbbbbbbbbbbbbbbbb"), EntryLayout.getHeader().endX);
        // text after a bracketed part of a subentry goes on in the same line
        l.load("\u8d70 (go[afoot])");
        // The ')' after the bracketed part starts on the same line where "afoot" ends.
        assertEquals(segment(l, "afoot").endLine, segment(l, ")").startLine);
    }
}

