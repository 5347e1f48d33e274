/*
 * Abstract base for rectangular regions owned by a Viewer: it holds the bounds and hit-tests
 * points against them. Its pointer hooks do nothing unless a subclass overrides them, and every
 * subclass must supply paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BoundedComponent {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public Viewer owner;

    /**
     * All four edges count as inside, so a region with left 0 and right 10 spans 11 columns.
     */
    public final boolean contains(int x, int y) {
        if(this.left <= x && this.top <= y && this.right >= x && this.bottom >= y) {
            return true;
        } else {
            return false;
        }
    }

    public BoundedComponent(int left, int top, int right, int bottom, Viewer owner) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.owner = owner;
    }

    public void onPress(int x, int y) {
    }

    public void onDrag(int x, int y) {
    }

    public void onRelease(int x, int y) {
    }

    public abstract void paint(Graphics graphics);
}
