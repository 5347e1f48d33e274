/*
 * Shows a window of entries from list 1 of XDict.wordStore in a PhoneticList and lets the user
 * open one. topIndex is the store index of the first row and selected is the highlighted row
 * inside the window, so the chosen entry is topIndex + selected. refreshItems rebuilds the cells
 * from topIndex whenever the window moves. Fire, command 1 or a cursor change from the list hands
 * that entry's three values to the listener, while other commands reset the listener, open help or
 * about, or exit. While the screen is shown, a timer repaints it every 200 ms; the timer starts on
 * the first paint and stops in hideNotify.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import src.XDict;

public final class PagedListScreen extends PainterCanvas implements CommandListener, Viewer {

    /**
     * The task run by the static refreshTimer; null means no timer is running for this screen.
     */
    private TimerTask refreshTask;
    /**
     * The cursor's row within the shown window, not a store index.
     */
    public int selected;
    public PhoneticList list;
    private boolean refreshing;
    private static Timer refreshTimer;
    /**
     * The store index of the first shown row; it moves by one entry at a time.
     */
    public int topIndex = 0;

    public PagedListScreen(final Viewer view) {
        super(view);
        this.selected = 0;
        // Command 1 is attached only when there is an entry to open.
        if (XDict.wordStore.size(1) > 0) {
            UiStrings.attachCommand(this, 0);
            UiStrings.attachCommand(this, 1);
            UiStrings.attachCommand(this, 4);
            UiStrings.attachCommand(this, 5);
            UiStrings.attachCommand(this, 6);
        } else {
            UiStrings.attachCommand(this, 0);
            UiStrings.attachCommand(this, 4);
            UiStrings.attachCommand(this, 5);
            UiStrings.attachCommand(this, 6);
        }
        this.setCommandListener(this);
        final int y = Font.getDefaultFont().getHeight() + 5;
        try {
            this.list = new PhoneticList(3, y, this.getWidth() - 3, this.getHeight() - 7, this);
            this.addPainter(this.list);
        } catch (ItemException ignored) {
        }
        this.refreshItems();
        XDict.showScreen(this);
    }

    /**
     * The list reports a row through its page field, which refreshItems sets to the row's position
     * in the window, so this opens the entry at topIndex + page.
     */
    public final void onChanged(final Cursor cursor) {
        this.selected = cursor.page;
        this.keyPressed(XDict.keyFire);
    }

    private void refreshItems() {
        final int last_size = XDict.wordStore.size(1);
        int fill_size;
        // Fills at most one page: with 30 entries, topIndex 25 and 8 visible lines, 5 cells are
        // built, for entries 25 to 29.
        if ((fill_size = last_size - this.topIndex) > this.list.visibleLines) {
            fill_size = this.list.visibleLines;
        }
        final Cell[] cells = new Cell[fill_size];
        for (int i = 0; i < fill_size; ++i) {
            cells[i] = new Cell();
            cells[i].loaded = true;
            cells[i].text = XDict.wordStore.getText(1, this.topIndex + i);
            cells[i].page = i;
        }
        // Pulls the cursor back to the last built row when the window got shorter; with no
        // entries, fill_size is 0 and the cursor is set to -1.
        if (this.list.selected >= fill_size) {
            this.list.setCursor(fill_size - 1);
        }
        this.list.setLines(cells);
    }

    /**
     * Static accessors for the refreshing flag, used by the anonymous timer task.
     */
    public static boolean isRefreshing(final PagedListScreen screen) {
        return screen.refreshing;
    }

    public static boolean setRefreshing(final PagedListScreen screen, final boolean value) {
        return screen.refreshing = value;
    }

    public final void commandAction(final Command cmd, final Displayable dsbl) {
        if (cmd == UiStrings.getCommand(1)) {
            this.keyPressed(XDict.keyFire);
            return;
        }
        if (cmd == UiStrings.getCommand(0)) {
            // Command 0 resets the listener, which must be a SearchForm, marks its view modified,
            // clears the root entry screen's pending command and shows that view.
            this.listener.onReset();
            ((SearchForm) this.listener).view.modified = true;
            XDict.getRoot().view.entryScreen.pendingCommand = 0;
            XDict.showItem(((SearchForm) this.listener).view);
        } else {
            if (cmd == UiStrings.getCommand(4)) {
                // Help opens with kind 2.
                XDict.showScreen(new HelpScreen(this, 2));
                return;
            }
            if (cmd == UiStrings.getCommand(5)) {
                XDict.showScreen(new AboutScreen(this));
            } else {
                if (cmd == UiStrings.getCommand(6)) {
                    XDict.exitApp();
                }
            }
        }
    }

    private void drawScrollArrows(final Graphics g) {
        int total;
        // Markers are drawn only when the store holds more entries than the list shows; the lower
        // one dims when the window ends exactly at the last entry.
        if ((total = XDict.wordStore.size(1)) <= this.list.lineCount) {
            return;
        }
        int upColor = 255;
        int downColor = 255;
        if (this.topIndex == 0) {
            upColor = 12632256;
        }
        if (this.list.lineCount + this.topIndex == total) {
            downColor = 12632256;
        }
        drawHatch(g, this.getWidth() / 2 - 11, this.getHeight() - 7, 10, 5, upColor, 1);
        drawHatch(g, this.getWidth() / 2 + 1, this.getHeight() - 3, 10, 5, downColor, 6);
    }

    public final void keyPressed(final int key) {
        final int num_entries = XDict.wordStore.size(1);
        if (key == XDict.keyFire) {
            // Fire does nothing on an empty store; otherwise it passes first, second and text of
            // the entry at topIndex + selected to the listener and sets the entry screen's pending
            // command to 8.
            if (num_entries == 0) {
                return;
            }
            final int index = this.selected + this.topIndex;
            this.listener.onReplace(XDict.wordStore.getFirst(1, index), XDict.wordStore.getSecond(1, index), XDict.wordStore.getText(1, index));
            XDict.getRoot().view.entryScreen.pendingCommand = 8;
        } else if (key == XDict.keyLeft) {
            if (num_entries == 0) {
                return;
            }
            final int visible = this.list.lineCount;
            // When everything fits, only the cursor moves, up to the last entry.
            if (num_entries <= visible) {
                if (this.selected >= num_entries - 1) {
                    return;
                }
                this.list.setCursor(++this.selected);
            } else {
                // For example, 20 entries, 8 rows and topIndex 12 give lastShown 19, the last
                // entry, so only the cursor may move.
                final int lastShown = this.topIndex + visible - 1;
                if (lastShown >= num_entries - 1) {
                    if (this.selected >= visible - 1) {
                        return;
                    }
                    this.list.setCursor(++this.selected);
                } else {
                    if (this.selected >= visible - 1) {
                        ++this.topIndex;
                        this.list.resetScroll();
                        this.refreshItems();
                    } else {
                        this.list.setCursor(++this.selected);
                    }
                }
            }
            this.refreshView();
        } else if (key == XDict.keyUp) {
            if (this.topIndex == 0 && this.selected == 0) {
                return;
            }
            if (this.selected == 0) {
                --this.topIndex;
                this.list.resetScroll();
                this.refreshItems();
            } else {
                this.list.setCursor(--this.selected);
            }
            this.refreshView();
        }
    }

    public final void paint(final Graphics g) {
        // Created on the first paint after the screen is shown. The initializer turns refreshing
        // on, and the task, run on the timer thread, then repaints every 200 ms while it stays on.
        if (refreshTask == null) {
            // Repaints the screen every 200 ms while refreshing is on
            refreshTask = new TimerTask() {
                private final PagedListScreen screen;

                public final void run() {
                    if (PagedListScreen.isRefreshing(this.screen)) {
                        this.screen.repaint();
                    }
                }

                {
                    this.screen = PagedListScreen.this;
                    PagedListScreen.setRefreshing(PagedListScreen.this, true);
                }
            };
            refreshTimer = new Timer();
            refreshTimer.schedule(refreshTask, 0L, 200L);
        }
        this.clearBackground(g);
        g.setColor(255);
        g.drawString(UiStrings.historyTitles[XDict.language], 3, 3, Graphics.TOP | Graphics.LEFT);
        this.drawScrollArrows(g);
        super.paint(g);
    }

    /**
     * Leaving the screen stops its repaint timer; the next paint starts a new one.
     */
    protected final void hideNotify() {
        if (refreshTask != null) {
            refreshTimer.cancel();
            refreshTask = null;
        }
    }

}
