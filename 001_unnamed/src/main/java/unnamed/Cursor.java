/*
 * A page and item position stored as shorts. The no-argument constructor marks "no position" with
 * -1 for both. Int arguments are narrowed, so values above 32767 wrap.
 */
package unnamed;

public final class Cursor {
  public short index;
  public short page;

  public Cursor(int page, int index) {
      setLocation((short)page, (short)index);
  }

  public Cursor() {
      index = -1;
      page = -1;
  }

  private void setLocation(short page, short index) {
      this.page = page;
      this.index = index;
  }

}
