/*
 * Full-screen canvas that draws a splash image centered on a cleared background. It exits the
 * application when it receives one particular command taken from UiStrings.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import src.XDict;

public final class SplashScreen extends PainterCanvas implements CommandListener {
    public SplashScreen() {
        super(null);
        this.setFullScreenMode(true);
    }
    
    public final void commandAction(Command command, Displayable displayable) {
        if(command == UiStrings.getCommand(6)) {
            XDict.exitApp();
        }
    }

    public final void paint(Graphics graphics) {
        int x = 0;
        int y = 0;
        this.clearBackground(graphics);
        String path = "/res/ui/splash.png";
        Image image = null;
        try {
            // The image is read again on every paint.
            image = Image.createImage(path);
        } catch(IOException ex) {
            System.out.println("Error: can not read splash png");
        } catch(OutOfMemoryError ex) {
            System.out.println(ex.getMessage());
        }

        // Centering example: a 240-pixel-wide screen and a 200-pixel image give x = 20. A wider
        // image gives a negative value, which is clamped to 0 so its top-left corner stays
        // visible.
        x = (this.getWidth() - image.getWidth()) / 2;
        if(x < 0) {
            x = 0;
        }

        y = (this.getHeight() - image.getHeight()) / 2;
        if(y < 0) {
            y = 0;
        }

        // MIDP treats anchor 0 as top-left.
        graphics.drawImage(image, x, y, 0);
    }
}
