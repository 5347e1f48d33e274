package phone;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * Test helper shared by all tests: boots MicroEmulator's headless device once per JVM (its state
 * is static), with the suite's properties from suite.jad and memory record stores, and drives a
 * MIDlet as the phone does: start, pause, resume, keys, commands, and the screen's pixels.
 */
public final class Phone {
    public static MIDlet midlet;
    private static boolean booted;

    private Phone() {
    }

    /** Boots the device once; sets microedition.locale to en-US when no test set it. */
    public static synchronized void boot() throws Exception {
        if (booted) {
            return;
        }
        if (System.getProperty("microedition.locale") == null) {
            System.setProperty("microedition.locale", "en-US");
        }
        Headless.main(new String[] {"--appclassloader", "system", "--quiet"});
        Field jad = Common.class.getDeclaredField("jad");
        jad.setAccessible(true);
        FileInputStream in = new FileInputStream("suite.jad");
        try {
            ((java.util.jar.Manifest) jad.get(MIDletBridge.getMicroEmulator())).read(in);
        } finally {
            in.close();
        }
        booted = true;
    }

    /** Destroys the running MIDlet, if any, then constructs and starts a new one of this class. */
    public static MIDlet start(Class midletClass) throws Exception {
        boot();
        stop();
        MIDletContext context = new MIDletContext();
        MIDletBridge.setThreadMIDletContext(context);
        try {
            midlet = (MIDlet) midletClass.newInstance();
            context.getMIDletAccess().startApp();
        } finally {
            MIDletBridge.setThreadMIDletContext(null);
        }
        settle();
        return midlet;
    }

    /** Destroys the running MIDlet (record stores stay). */
    public static void stop() throws Exception {
        MIDletContext context = midlet == null ? null : MIDletBridge.getMIDletContext(midlet);
        midlet = null;
        if (context != null) {
            context.getMIDletAccess().destroyApp(true);
        }
    }

    public static void pause() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        settle();
    }

    public static void resume() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).startApp();
        settle();
    }

    /** Deletes every record store of the suite. */
    public static void clearStores() throws Exception {
        boot();
        MIDletBridge.getRecordStoreManager().deleteStores();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses and releases a key (raw code as the phone sends it), then waits for the events. */
    public static void key(int code) throws Exception {
        display().keyPressed(code);
        if (running()) {
            display().keyReleased(code);
        }
        settle();
    }

    /** Hands a command to the shown displayable on the display's event thread, as the phone does. */
    public static void command(Command command) throws Exception {
        command(command, current());
    }

    /** Hands a command to this displayable's listener on the display's event thread. */
    public static void command(final Command command, final Displayable shown) throws Exception {
        onEventThread(new Runnable() {
            public void run() {
                display().commandAction(command, shown);
            }
        });
        settle();
    }

    /** The shown displayable, once the queued events and repaints have run. */
    public static Displayable current() throws Exception {
        settle();
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Whether the MIDlet is started and has not ended itself through notifyDestroyed. */
    public static boolean running() {
        return midlet != null && MIDletBridge.getMIDletContext(midlet) != null;
    }

    /** Waits until the display's event queue has run everything queued before this call. */
    public static void settle() throws Exception {
        for (int i = 0; i < 2 && running(); i++) {
            onEventThread(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /** Runs the task on the display's event thread after what is queued; rethrows what it threw. */
    private static void onEventThread(final Runnable task) throws Exception {
        final Object done = new Object();
        final Throwable[] thrown = new Throwable[1];
        final boolean[] ran = new boolean[1];
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 5000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
        if (thrown[0] instanceof Exception) {
            throw (Exception) thrown[0];
        } else if (thrown[0] != null) {
            throw (Error) thrown[0];
        }
    }

    /** The device screen as last painted. */
    public static BufferedImage screen() throws Exception {
        settle();
        display().repaint();
        display().serviceRepaints();
        return (BufferedImage) ((J2SEMutableImage) DeviceImpl.getEmulatorContext().getDisplayComponent()
                .getDisplayImage()).getImage();
    }

    /** Sleeps, for jobs that run on timers. */
    public static void sleep(long ms) throws Exception {
        Thread.sleep(ms);
        settle();
    }
}
