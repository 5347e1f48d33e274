/*
 * Shows a fixed-size custom item built from BoundedComponent parts. Each pointer press, drag and
 * release is passed to every part, then the item repaints, and paint draws the parts in the order
 * they were added. The first paint of any instance starts a timer, shared through static fields,
 * that repaints the first painted item every 200 ms while the static animating flag is true.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Graphics;

public class AnimatedItem extends CustomItem {

    /**
     * Holds BoundedComponent objects only: the pointer handlers and paint cast every element, so
     * anything else added here throws ClassCastException.
     */
    public Vector parts;
    public int width;
    public int height;
    /**
     * Static, so one task and one timer serve every instance; the task keeps a reference to
     * whichever item was painted first.
     */
    private static TimerTask animationTask;
    private static Timer timer;
    private static boolean animating;

    public AnimatedItem(Viewer parent, int width, int height)
    {
        super(null);
        this.width = width;
        this.height = height;
        this.parts = new Vector();
    }
    
    public static boolean isAnimating()
    {
        return animating;
    }
    
    public static boolean setAnimating(boolean value)
    {
        animating = value;
        return animating;
    }
    
    public static void repaintItem(AnimatedItem item)
    {
        item.repaint();
    }
    
    // <editor-fold defaultstate="collapsed" desc="CustomItem - Event Handling - Implementations">
    
    public void keyPressed( int keyCode )
    {
    }
    
    public void keyReleased( int keyCode )
    {
    }
    
    public void keyRepeated( int keyCode )
    {
    }

    /**
     * Each part receives the same coordinates and decides itself whether they concern it; the item
     * then repaints once.
     */
    public void pointerDragged( int x , int y )
    {
        for (int i = 0; i < parts.size(); i++)
            ((BoundedComponent)parts.elementAt(i)).onDrag(x, y);
        refreshView();
    }

    public void pointerPressed( int x , int y )
    {
        for (int i = 0; i < parts.size(); i++)
            ((BoundedComponent)parts.elementAt(i)).onPress(x, y);
        refreshView();
    }

    public void pointerReleased( int x , int y )
    {
        for (int i = 0; i < parts.size(); i++)
            ((BoundedComponent)parts.elementAt(i)).onRelease(x, y);
        refreshView();
    }

    public void paint( Graphics g , int width , int height )
    {
        if ( animationTask == null )
        {
            animationTask = new TimerTask()
            {
                private AnimatedItem owner;
                { owner = AnimatedItem.this; setAnimating(true); }
                public final void run()
                {
                    // Calling setAnimating(false) stops the repaints but leaves the timer running,
                    // so setting it true again resumes them.
                    if ( isAnimating() ) repaintItem(owner);
                }
            };
            timer = new Timer();
            timer.schedule(animationTask, 0, 200);
        }
        for (int i = 0; i < parts.size(); i++)
        {
            ((BoundedComponent)parts.elementAt(i)).paint(g);
        }
    }

    public boolean traverse( int dir , int viewportWidth , int viewportHeight , int[] visRect )
    {
        return true;
    }
    
    // </editor-fold>
    
    public int getPrefContentHeight( int width )
    {
        return height;
    }
    
    public int getPrefContentWidth( int height )
    {
        return width;
    }
    
    public int getMinContentWidth()
    {
        return width;
    }
    
    public int getMinContentHeight()
    {
        return height;
    }

    public final void addPart(BoundedComponent part)
    {
        this.parts.addElement(part);
    }
    
    public final void refreshView()
    {
        this.repaint();
    }
}
