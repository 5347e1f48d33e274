package unnamed;

/**
 * Pair of shorts; set replaces both at once.
 */
public final class ShortPair {

    public short start, end;

    public final void set(short s, short e) {
        start = s;
        end = e;
    }
}
