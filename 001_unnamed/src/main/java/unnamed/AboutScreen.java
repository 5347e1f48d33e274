package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import src.XDict;

public final class AboutScreen extends PainterCanvas implements CommandListener, Viewer {
  private String version = null;
  private int textX = 0;
  private Font font = null;

  /**
   * Creating the object is enough to show it, because the constructor ends with `showScreen`.
   */
  public AboutScreen(Viewer root) {
    super(root);
    getWidth();
    UiStrings.attachCommand(this, 0);
    setCommandListener(this);
    try {
      Image.createImage("/res/ui/xlex.png");
    } catch (IOException ioe) {
    }
    version = XDict.getMidlet().getAppProperty("MIDlet-Version");
    // Used when the application descriptor has no MIDlet-Version entry.
    if (version == null)
      version = UiStrings.versionStrings[0];
    XDict.showScreen(this);
  }

  public final void commandAction(Command command, Displayable displayable) {
    if (command == UiStrings.getCommand(0))
      XDict.showScreen(listener);
  }

  public final void keyPressed(int keyCode) {
    if (keyCode == XDict.keyFire) {
      // Unlike command 0, the fire key also sets `selectMode` to 5 before going back.
      PhoneticInputScreen.selectMode = 5;
      XDict.showScreen(listener);
    }
  }

  public final void paint(Graphics g) {
    clearBackground(g);
    g.setColor(0);
    // Kept in a field so the width check near the end measures with the same font.
    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    g.setFont(font);
    // Each line sits 24 px below the previous one: 0, 24, 48 and so on, with x fixed at 0 or
    // `textX`.
    int baseline = 0;
    g.setColor(255);
    g.drawString(UiStrings.aboutLabels[XDict.language], 0, baseline, 0);
    g.setColor(0);
    baseline += 24;
    g.drawString(UiStrings.dictionaryNames[XDict.language], 0, baseline, 0);
    baseline += 24;
    g.drawString("2005 ", textX, baseline, 0);
    g.drawString(" V " + version, 55, baseline, 0);
    baseline += 24;
    // Only language 2 gets this extra line, which pushes every later line down by 24 px.
    if (XDict.language == 2) {
      g.drawString("Longman Dictionary of", textX, baseline, 0);
      baseline += 24;
    }
    g.drawString(UiStrings.dictionarySizes[XDict.language], textX, baseline, 0);
    baseline += 24;
    g.drawString(UiStrings.editionNames[XDict.language], textX, baseline, 0);
    baseline += 24;
    g.drawString(UiStrings.copyrightPart1[0], textX, baseline, 0);
    baseline += 24;
    g.drawString(UiStrings.copyrightPart2[0], textX, baseline, 0);
    baseline += 24;
    g.drawString(UiStrings.copyrightLines[XDict.language], textX, baseline, 0);
    // The web address gets a smaller 18 px step than the other lines.
    int halfIndent = 18;
    baseline += halfIndent;
    String url = UiStrings.websiteUrls[0];
    if (font.stringWidth(url) >= getWidth() - 2)
      url = UiStrings.websiteUrls[0];
    g.drawString(url, 0, baseline, 0);
    // The inherited painters are drawn after the text, so they appear on top of it.
    super.paint(g);
  }
}
