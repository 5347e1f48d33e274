package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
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

    static Object get(Object o, String name) throws Exception {
        Class c = o instanceof Class ? (Class) o : o.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o instanceof Class ? null : o);
    }

    static void set(Class c, String name, Object v) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, v);
    }

    /** A fresh start, as a new VM on the phone would give: XDict keeps its state in statics. */
    static SearchForm start() throws Exception {
        set(XDict.class, "started", Boolean.FALSE);
        set(XDict.class, "splashDelayMs", new Long(0));
        XDict.alertsEnabled = false;
        Phone.start(XDict.class);
        return XDict.getRoot();
    }

    @Before
    public void fresh() throws Exception {
        Phone.clearStores();
        start();
    }

    @After
    public void stop() throws Exception {
        Phone.stop();
    }

    static PhoneticInputScreen view() {
        return XDict.getRoot().view;
    }

    static TextField field() {
        return (TextField) XDict.getRoot().get(1);
    }

    static PhoneticList list() throws Exception {
        return (PhoneticList) get(view(), "candidateList");
    }

    static String selected() throws Exception {
        PhoneticList l = list();
        return l.lines[l.selected].text;
    }

    /** The user edits the query field: the form reports the change. */
    static void type(String text) throws Exception {
        field().setString(text);
        XDict.getRoot().itemStateChanged(field());
        Phone.settle();
    }

    /** DOWN (#) or UP (*) on the list, what the item's key handler does with them. */
    static void move(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            list().handleKey(key);
        }
    }

    /** A tap on a row of the candidate list opens that word's entry. */
    static PhoneticCanvas tap(int row) throws Exception {
        PhoneticList l = list();
        view().pointerReleased(10, l.top + l.lineHeight * row + 2);
        Phone.sleep(400);
        return (PhoneticCanvas) Phone.current();
    }

    static PhoneticCanvas open(String word) throws Exception {
        type(word);
        assertEquals(word, selected());
        return tap(list().selected);
    }

    static EntryLayout layout(PhoneticCanvas c) throws Exception {
        return (EntryLayout) get(c, "entryList");
    }

    /** Paints the screen into an image; true when anything but white was drawn. */
    static boolean painted(Displayable d) {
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
        assertSame(XDict.getRoot(), Phone.current());
        assertEquals("", field().getString());
        assertEquals(0, list().selected);
        assertEquals("apple", selected());
        assertTrue(painted(XDict.menuScreen));
    }

    // Job 2
    @Test
    public void typingJumpsToNearestWord() throws Exception {
        type("col");
        assertEquals("cold", selected());
        type("mou");
        assertEquals("mountain", selected());
        type("\u5feb");
        assertEquals("\u5feb", selected());
        type("\u8336");
        assertEquals("\u8336", selected());
    }
}
