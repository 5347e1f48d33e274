/*
 * Main form with an invisible focus item, a 25-char search field and a PhoneticInputScreen view,
 * all created in buildUi, which has to run before any callback because view is set there. The
 * Viewer callbacks for updates, resets and replaced text are passed on to the view; onString and
 * onChanged do nothing, and onNext and onPrevious return null. Each edit of the search field marks
 * the view modified, refreshes it, moves focus to it and runs a lookup. Menu commands are matched
 * against the shared commands from UiStrings and open other screens or rebuild the form.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import src.XDict;

// Main form holding the search field, the input view and the menu commands.
public final class SearchForm
        extends Form
        implements CommandListener, Viewer, ItemStateListener {

    private TextField searchField;

    public PhoneticInputScreen view;

    public SearchForm() {
        super(UiStrings.dictionaryTitles[XDict.language]);
    }

    public final void onUpdate() {
        view.onReset();
    }

    public final void onText(int page, int index, String text) {
        view.onReplace(page, index, text);
    }

    public final void onString(String text) {
    }

    public final Cell onNext(Cursor cursor) {
        return null;
    }

    public final Cell onPrevious(Cursor cursor) {
        return null;
    }

    public final void onReset() {
        view.onReset();
    }

    public final void onReplace(int page, int index, String text) {
        view.onReplace(page, index, text);
    }

    public final void onChanged(Cursor cursor) {
    }

    /**
     * Static accessor used by the anonymous focus item to reach the view.
     */
    public static PhoneticInputScreen getView(SearchForm form) {
        return form.view;
    }

    public final void commandAction(Command c, Displayable d) {
        // Rebuilds the form: everything after the first item is removed, then the field is added
        // back and cleared and the view is added back, looked up, marked modified, focused and
        // refreshed.
        if (c == UiStrings.getCommand(7)) {
            // The first item, which hands the focus to the view, stays.
            while (size() > 1) {
                delete(1);
            }
            append(searchField);
            searchField.setString("");
            append(view);
            view.lookupInput((byte) 1);
            view.modified = true;
            XDict.showItem(view);
            view.refreshView();
        } else if (c == UiStrings.getCommand(8)) {
            // The command number is stored on the entry screen before the list screen is shown.
            view.entryScreen.pendingCommand = 8;
            XDict.showScreen(new PagedListScreen(this));
        } else if (c == UiStrings.getCommand(9)) {
            view.entryScreen.pendingCommand = 9;
            XDict.showScreen(new WordListScreen(this));
        } else if (c == UiStrings.getCommand(5)) {
            XDict.showScreen(new AboutScreen(this));
        } else if (c == UiStrings.getCommand(4)) {
            XDict.showScreen(new HelpScreen(this, 0));
        } else if (c == UiStrings.getCommand(6)) {
            XDict.exitApp();
        }
    }

    public final void buildUi() {
        // Empty item that hands the focus to the input view when traversed into
        append(new CustomItem(null) {
            public final int getMinContentHeight() {
                return 0;
            }

            public final int getMinContentWidth() {
                return 0;
            }

            public final int getPrefContentHeight(int width) {
                return 0;
            }

            public final int getPrefContentWidth(int height) {
                return 0;
            }

            public final void paint(Graphics g, int w, int h) {
            }

            // Returning false keeps the item from taking focus; traversing into it moves focus to
            // the view instead.
            public final boolean traverse(int dir, int v, int h, int[] visRect) {
                XDict.showItem(SearchForm.getView(SearchForm.this));
                return false;
            }
        });

        searchField = new TextField(
                UiStrings.queryTitles[XDict.language],
                "",
                25,
                TextField.ANY
        );
        append(searchField);
        int w = getWidth() - 1;
        // With a form height of 300 and a field needing 40 pixels, h starts at 259; 300 - 259 is
        // below 88, so h becomes 212.
        int h = getHeight() - (searchField.getMinimumHeight() + 1);
        if (getHeight() - h < 88) {
            h = getHeight() - 88; // reserve at least 88 pixels for the search field
        }
        view = new PhoneticInputScreen(w, h, searchField);
        view.initialize();
        append(view);

        UiStrings.attachCommand(this, 7);
        UiStrings.attachCommand(this, 8);
        UiStrings.attachCommand(this, 9);
        UiStrings.attachCommand(this, 4);
        UiStrings.attachCommand(this, 5);
        UiStrings.attachCommand(this, 6);

        setCommandListener(this);
        setItemStateListener(this);

        // The field starts empty and an initial lookup fills the view.
        searchField.setString("");
        view.lookupInput((byte) 1);
    }

    public final void itemStateChanged(Item item) {
        // Only changes to the text field trigger the refresh and lookup.
        if (item instanceof TextField) {
            view.modified = true;
            view.refreshView();
            XDict.showItem(view);
            view.lookupInput((byte) 1);
        }
    }

    public final void refreshView() {
        view.refreshView();
    }

}
