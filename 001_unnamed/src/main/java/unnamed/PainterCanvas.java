/*
 * A Canvas that keeps BoundedComponent painters in the order they were added and paints them in
 * that order. Each pointer press, drag or release goes to every painter, and then a repaint is
 * requested. The Viewer callbacks have empty bodies here; onNext and onPrevious return null, and
 * key events do nothing. drawHatch is a standalone static helper that draws a fan of lines in a
 * given colour.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class PainterCanvas extends Canvas {
    public Viewer listener;
    /**
     * Insertion order is paint order, so later painters draw over earlier ones.
     */
    private Vector painters;

    public PainterCanvas(Viewer listener) {
        super();
        this.listener = listener;
        painters = new Vector();
    }

    public final void onUpdate( ) {

    }

    public final void onText( int page, int index, String text ) {

    }

    public final void onString( String str ) {

    }

    public final Cell onNext(Cursor cursor) {
        return null;

    }

    public final Cell onPrevious(Cursor cursor) {
        return null;
    }

    public final void onReset() {
    }

    public final void onReplace( int page, int index, String text ) {
    }

    public void onChanged( Cursor cursor ) {
    }

    public final void addPainter(BoundedComponent part) {
        painters.addElement(part);
    }

    /**
     * Resets the clip to the whole canvas before filling it white, so an earlier clip cannot limit
     * the fill; the full clip stays set afterwards.
     */
    public final void clearBackground(Graphics g) {
        int color = 0xFFFFFF;
        g.setColor(color);
        g.setClip(0, 0, getWidth(), getHeight());
        int width = getWidth();
        int height = getHeight();
        g.fillRect(0, 0, width, height);
    }

    /**
     * Draws a fan of lines starting at (x, y); type selects the direction.
     *
     * @param g
     *            Graphics
     * @param x
     *            int
     * @param y
     *            int
     * @param dimension
     *            int
     * @param pitch
     *            int
     * @param color
     *            int
     * @param type
     *            int
     */
    public static void drawHatch(Graphics g, int x, int y, int dimension,
                                 int pitch,
                                 int color, int type) {
        int old_color = g.getColor();
        g.setColor(color);

        // Forces an odd size: 8 becomes 7.
        if (dimension%2==0) dimension--;

        int dx = 0;
        int dy = 0;
        int nx = 0;
        int ny = 0;
        // Each step moves the start by (dx, dy) and lengthens the line by nx or ny. Types 1 and 6
        // grow horizontally and types 2 and 5 grow vertically.
        switch (type) {
        case 1:
            dx = -1; dy = 1; nx = 2; break;
        case 2:
            dx = 1; dy = -1; ny = 2; break;
        case 5:
            dx = -1; dy = -1; ny = 2; break;
        case 6:
            dx = -1; dy = -1; nx = 2; break;
        }

        int s_x = x;
        int s_y = y;
        int i = 0;
        int j = 0;
        // Type 1 with dimension 7 at (10,10) draws (10,10)-(10,10), (9,11)-(11,11), (8,12)-(12,12)
        // and (7,13)-(13,13), then stops when i reaches 8.
        while (i <= dimension && j <= pitch) {
            g.drawLine(s_x, s_y, s_x+i, s_y+j);

            s_x += dx; s_y += dy;
            i += nx; j += ny;
        }

        // Only the colour is restored; the clip is left untouched.
        g.setColor(old_color);
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    /**
     * Does not clear the background itself; a painter must do that if it is needed.
     */
    public void paint(Graphics g) {
        for (int i = 0; i < painters.size(); i++) {
            BoundedComponent s = (BoundedComponent) painters.elementAt(i);
            s.paint(g);
        }
    }

    /**
     * Every painter receives the point, not just one under it.
     */
    public void pointerDragged(int x, int y) {

        for (int i = 0; i < painters.size(); i++) {
            BoundedComponent s = (BoundedComponent) painters.elementAt(i);
            s.onDrag(x, y);
        }
        refreshView();
    }

    public void pointerPressed(int x, int y) {
        for (int i = 0; i < painters.size(); i++) {
            BoundedComponent s = (BoundedComponent) painters.elementAt(i);
            s.onPress(x, y);
        }
        refreshView();
    }

    public void pointerReleased(int x, int y) {

        for (int i = 0; i < painters.size(); i++) {
            BoundedComponent s = (BoundedComponent) painters.elementAt(i);
            s.onRelease(x, y);
        }
        refreshView();
    }

    /**
     * repaint only queues a paint request; paint runs later on the UI thread.
     */
    public final void refreshView() {
        repaint();
    }
}
