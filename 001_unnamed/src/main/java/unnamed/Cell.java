/*
 * Holds one candidate line: its page, item index and text, plus whether it has been filled.
 */
package unnamed;

public final class Cell {
  public int page;
  public int index;
  public boolean loaded;
  public String text;

  public Cell() {
      loaded = false; text = null;
  }

}
