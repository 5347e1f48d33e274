package unnamed;

public final class ItemRef {
  public short page;
  public ShortBox word;

  public ItemRef(ShortBox word, short page) {
    this.word = word;
    this.page = page;
  }

  /**
   * The no-argument constructor leaves word null and page -1.
   */
  public ItemRef() {
    page = -1;
  }
}
