package unnamed;

public final class ItemRef {
  public short index;
  public ShortBox owner;

  public ItemRef(ShortBox owner, short offset) {
    this.owner = owner;
    index = offset;
  }

  /**
   * The no-argument constructor leaves owner null and index -1.
   */
  public ItemRef() {
    index = -1;
  }
}
