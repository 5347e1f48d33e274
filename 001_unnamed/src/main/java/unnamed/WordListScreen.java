/*
 * Shows the records of word-store list 0 as a scrolling list and acts on the chosen one.
 * `scrollOffset` is the index of the first record in view and `selected` is the cursor row within
 * that window, so a record's index is `selected + scrollOffset`. `refreshList` rebuilds the
 * visible cells from the store, and `keyPressed` moves the cursor or shifts the window by one. The
 * fire key hands the chosen record to the listener. Commands cover open, back, delete one, delete
 * all (after a confirmation alert), help, about and exit. A timer repaints the screen while it is
 * shown.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import src.XDict;

public final class WordListScreen extends PainterCanvas
        implements CommandListener, Viewer {
  /**
   * Read by the timer task; it is set true when the task is created.
   */
  private boolean refreshing;
  private TimerTask refreshTask;
  /**
   * True while the delete commands 2 and 3 are not attached; `refreshList` uses it to know which
   * command set to swap in.
   */
  private boolean hasEntries;
  public PhoneticList list;
  public int selected = 0;
  /**
   * Static, so one timer slot is shared by every instance; `hideNotify` cancels whatever is in it.
   */
  private static Timer refreshTimer;
  public int scrollOffset = 0;

  public WordListScreen(Viewer root) {
    super(root);
    hasEntries = true;
    // With records present, commands 0 and 1 are attached, plus 3 and 2 unless storage is low,
    // then 4–6. An empty list gets 0 and 4–6 only.
    if (XDict.wordStore.size(0) > 0) {
      UiStrings.attachCommand(this, 0);
      UiStrings.attachCommand(this, 1);
    }
    // The delete commands are added only when lowStorage is false.
    if (XDict.wordStore.size(0) > 0 && !XDict.lowStorage) {
      UiStrings.attachCommand(this, 3);
      UiStrings.attachCommand(this, 2);
      hasEntries = false;
    }
    if (XDict.wordStore.size(0) > 0) {
      UiStrings.attachCommand(this, 4);
      UiStrings.attachCommand(this, 5);
      UiStrings.attachCommand(this, 6);
    } else {
      UiStrings.attachCommand(this, 0);
      UiStrings.attachCommand(this, 4);
      UiStrings.attachCommand(this, 5);
      UiStrings.attachCommand(this, 6);
    }
    setCommandListener(this);
    // Places the list below the title line; for example, a 16 px font puts its top at y = 21.
    int startY = Font.getDefaultFont().getHeight() + 5;
    try {
      list = new PhoneticList(3, startY, getWidth() - 3, getHeight() - 7, this);
      addPainter(list);
    } catch (ItemException e) {
      e.printStackTrace();
    }
    // Fills the list before the screen is shown, so the first paint already has rows.
    refreshList();
    XDict.showScreen(this);
  }

  /**
   * Treats a change reported by the list as a selection, using the cursor's page as the row.
   */
  public final void onChanged(Cursor cursor) {
    selected = cursor.page;
    keyPressed(XDict.keyFire);
  }

  private void refreshList() {
    int totalRecords = XDict.wordStore.size(0);
    XDict.getRoot().view.entryScreen.pendingCommand = 0;
    // The swap happens only when storage is not low. An emptied list drops to commands 0 and 4–6;
    // a list that gained records gets 2, 3 and 1 back ahead of those.
    if (!XDict.lowStorage)
      if (totalRecords == 0 && !hasEntries) {
        hideCommands();
        showCommands();
        hasEntries = true;
      } else if (totalRecords > 0 && hasEntries) {
        hideCommands();
        UiStrings.attachCommand(this, 2);
        UiStrings.attachCommand(this, 3);
        UiStrings.attachCommand(this, 1);
        showCommands();
        hasEntries = false;
      }
    int visible = list.visibleLines;
    // Example: 12 records, offset 5 and 5 visible lines gives 7, capped to 5, so records 5 to 9
    // fill rows 0 to 4.
    int remaining = totalRecords - scrollOffset;
    if (remaining > visible)
      remaining = visible;
    Cell[] displayedCells = new Cell[remaining];
    for (int i = 0; i < remaining; i++) {
      displayedCells[i] = new Cell();
      displayedCells[i].loaded = true;
      displayedCells[i].text = XDict.wordStore.getText(0, i + scrollOffset);
      // The page is the row in the window, not the record index; the offset is added back when a
      // record is used.
      displayedCells[i].page = i;
    }
    // Pulls the cursor onto the last row when the window shrinks; with no rows, it becomes -1.
    if (list.selected >= remaining)
      list.setCursor(remaining - 1);
    list.setLines(displayedCells);
  }

  public static boolean isRefreshing(WordListScreen screen) {
    return screen.refreshing;
  }

  public static boolean setRefreshing(WordListScreen screen, boolean value) {
    screen.refreshing = value;
    return value;
  }

  private void showCommands() {
    UiStrings.attachCommand(this, 0);
    UiStrings.attachCommand(this, 4);
    UiStrings.attachCommand(this, 5);
    UiStrings.attachCommand(this, 6);
  }

  public final void commandAction(Command command, Displayable displayable) {
    if (command == UiStrings.getCommand(1)) {
      keyPressed(XDict.keyFire);
      return;
    }
    // Goes back to the search form's view item, marking it modified and resetting its pending
    // command.
    if (command == UiStrings.getCommand(0)) {
      listener.onUpdate();
      ((SearchForm) listener).view.modified = true;
      XDict.getRoot().view.entryScreen.pendingCommand = 0;
      XDict.showItem(((SearchForm) listener).view);
      return;
    }
    if (command == UiStrings.getCommand(2)) {
      if (XDict.wordStore.size(0) == 0)
        return;
      // Deletes the record under the cursor, then fixes the window and cursor before rebuilding
      // the rows.
      XDict.wordStore.removeRecent(0, selected + scrollOffset);
      moveUp();
      refreshList();
      refreshView();
      return;
    }
    if (command == UiStrings.getCommand(3)) {
      if (XDict.wordStore.size(0) == 0)
        return;
      Alert prompt = new Alert(UiStrings.warningTitles[XDict.language],
              UiStrings.deleteAllPrompts[XDict.language], null, AlertType.ERROR);
      // The alert uses this screen as its listener, so its yes (15) and no (16) answers come back
      // to `commandAction`.
      UiStrings.attachCommand(prompt, 16);
      UiStrings.attachCommand(prompt, 15);
      prompt.setTimeout(Alert.FOREVER);
      prompt.setCommandListener(this);
      XDict.showScreen(prompt);
      return;
    }
    if (command == UiStrings.getCommand(15)) {
      if (XDict.wordStore.size(0) == 0)
        return;
      XDict.wordStore.clear(0);
      // With the list empty, the window goes back to the top before the rows are rebuilt.
      scrollOffset = 0;
      moveUp();
      refreshList();
      XDict.showScreen(this);
      return;
    }
    if (command == UiStrings.getCommand(16)) {
      XDict.showScreen(this);
      return;
    }
    if (command == UiStrings.getCommand(4)) {
      XDict.showScreen(new HelpScreen(this, 3));
      return;
    }
    if (command == UiStrings.getCommand(5)) {
      XDict.showScreen(new AboutScreen(this));
      return;
    }
    if (command == UiStrings.getCommand(6))
      XDict.exitApp();
  }

  private void paintScrollArrows(Graphics g) {
    int totalItems = XDict.wordStore.size(0);
    // Arrows appear only when there are more records than lines.
    if (totalItems <= list.lineCount)
      return;
    int upActive = 255, downActive = 255;
    int arrowHeight = 5, arrowWidth = 10;
    if (scrollOffset == 0)
      upActive = 0xc0c0c0;
    // Example: 8 records, 5 lines and offset 3 give 5 + 3 = 8, so the down arrow is greyed.
    if (list.lineCount + scrollOffset == totalItems)
      downActive = 0xc0c0c0;
    drawHatch(g, getWidth() / 2 - 11, getHeight() - 7, arrowWidth, arrowHeight, upActive, 1);
    drawHatch(g, getWidth() / 2 + 1, getHeight() - 3, arrowWidth, arrowHeight, downActive, 6);
  }

  public final void keyPressed(int keyCode) {
    int totalItems = XDict.wordStore.size(0);
    if (keyCode == XDict.keyFire) {
      if (totalItems == 0)
        return;
      // Example: row 2 with offset 4 passes record 6 to the listener.
      int indexWithOffset = selected + scrollOffset;
      listener.onText(XDict.wordStore.getFirst(0, indexWithOffset), XDict.wordStore.getSecond(0, indexWithOffset),
              XDict.wordStore.getText(0, indexWithOffset));
      XDict.getRoot().view.entryScreen.pendingCommand = 9;
      return;
    }
    if (keyCode == XDict.keyDown) {
      if (totalItems == 0)
        return;
      int linesPerPage = list.lineCount;
      // If every record fits, the cursor stops on the last record rather than the last row.
      if (totalItems <= linesPerPage) {
        if (selected >= totalItems - 1)
          return;
        list.setCursor(++selected);
      } else {
        int lastVisibleIndex = scrollOffset + linesPerPage - 1;
        // When the last record is already in view, the cursor stops on the last row.
        if (totalItems - 1 <= lastVisibleIndex) {
          if (selected >= linesPerPage - 1)
            return;
          list.setCursor(++selected);
        } else if (selected >= linesPerPage - 1) {
          scrollOffset++;
          list.resetScroll();
          refreshList();
        } else
          list.setCursor(++selected);
      }
      refreshView();
    } else if (keyCode == XDict.keyUp) {
      if (scrollOffset == 0 && selected == 0)
        return;
      // On the top row the window shifts up one; the first check has already returned when the
      // window was at index 0.
      if (selected == 0) {
        scrollOffset--;
        list.resetScroll();
        refreshList();
      } else
        list.setCursor(--selected);
      refreshView();
    }
  }

  public final void paint(Graphics g) {
    // The repaint task is created on the first paint after the screen is shown and repaints every
    // 200 ms while refreshing is true.
    if (refreshTask == null) {
      refreshTask = new TimerTask() {
        private final WordListScreen screen;

        {
          screen = WordListScreen.this;
          // Runs when the task is created, so repainting starts as soon as the first paint
          // schedules it.
          setRefreshing(WordListScreen.this, true);
        }

        public final void run() {
          if (isRefreshing(screen))
            screen.repaint();
        }
      };
      refreshTimer = new Timer();
      // Repaints start at once and repeat every 200 ms until `hideNotify` cancels the timer.
      refreshTimer.schedule(refreshTask, 0, 200);
    }
    clearBackground(g);
    g.setColor(255);
    g.drawString(UiStrings.bookmarkLabels[XDict.language], 3, 3, Graphics.TOP | Graphics.LEFT);
    paintScrollArrows(g);
    super.paint(g);
  }

  // Leaving the screen stops its repaint timer; the next paint starts a new one.
  protected final void hideNotify() {
    if (refreshTask != null) {
      refreshTimer.cancel();
      refreshTask = null;
    }
  }

  private void hideCommands() {
    UiStrings.detachCommand(this, 2);
    UiStrings.detachCommand(this, 3);
    UiStrings.detachCommand(this, 1);
    UiStrings.detachCommand(this, 0);
    UiStrings.detachCommand(this, 4);
    UiStrings.detachCommand(this, 5);
    UiStrings.detachCommand(this, 6);
  }

  /**
   * Adjusts the window and cursor after a deletion; an empty store leaves the cursor at -1.
   */
  private void moveUp() {
    int totalItems = XDict.wordStore.size(0);
    try {
      if (totalItems == 0) {
        list.setCursor(-1);
        return;
      }
      // Example: 10 records, offset 3 and 5 lines gives 10 − 3 + 1 = 8 ≥ 5, so the offset drops to
      // 2 and the cursor row is kept.
      if (totalItems - scrollOffset + 1 >= list.lineCount || selected + scrollOffset == totalItems) {
        if (scrollOffset > 0) {
          scrollOffset--;
        } else {
          // At offset 0 the cursor moves up a row instead, stopping at row 0.
          selected--;
          if (selected < 0)
            selected = 0;
        }
        list.setCursor(selected);
      }
    } catch (IndexOutOfBoundsException e) {
    }
  }
}
