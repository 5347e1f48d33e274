/*
 * Mutable holder for one short; the constructor keeps only value.
 */
package unnamed;

public final class ShortBox {

    public short value;

    public ShortBox(String text, short value, boolean flag) {
        this.value = value;
    }
}
