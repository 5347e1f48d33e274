/*
 * Runs the application as a MIDlet: the first startApp creates and initialises one DataReader
 * canvas, and every start shows it, while pause and resume reach its visibility callbacks.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GloftTRMA extends MIDlet {
    public static GloftTRMA instance = null;
    public static DataReader gameCanvas = null;

    public GloftTRMA() {
        instance = this;
    }

    public final void startApp() {
        if (gameCanvas == null) {
            gameCanvas = new DataReader();
            gameCanvas.init();
        }
        Display.getDisplay(instance).setCurrent(gameCanvas);
        gameCanvas.showNotify();
    }

    public final void pauseApp() {
        gameCanvas.hideNotify();
    }

    public final void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Ends the MIDlet through the stored instance, so it can be called from any class once the
     * constructor has run.
     */
    public static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
}
