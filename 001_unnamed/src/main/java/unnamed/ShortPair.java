/*
 * Mutable pair of shorts, assigned together through set.
 */
package unnamed;

public final class ShortPair {

    public short x, y;

    public final void set(short s, short e) {
        x = s;
        y = e;
    }
}
