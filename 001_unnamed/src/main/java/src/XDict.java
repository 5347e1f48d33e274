/*
 * Starts the dictionary MIDlet and tracks what is on screen. The constructor picks a language
 * index from the device locale, shows the splash screen, and builds the word store and the root
 * search form. The first `startApp` waits out the rest of the splash delay, builds the UI, and
 * then shows either a low-storage warning or the root form. Later calls restore whatever
 * `showScreen`, `showAlert` or `showItem` last recorded in the static fields. Leaving the app
 * through `exitApp` or `destroyApp` saves the word store.
 */
package src;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

import unnamed.RecordCache;
import unnamed.SearchForm;
import unnamed.SplashScreen;
import unnamed.UiStrings;

public class XDict extends javax.microedition.midlet.MIDlet {
  private long startTime;
  private static long splashDelayMs = 3000;
  private static boolean started = false;
  public static boolean lowStorage = false;
  public static RecordCache wordStore = null;
  public static int language;
  private static XDict instance;
  private static Displayable currentScreen;
  private static Alert currentAlert;
  private static Item currentItem;
  public static SearchForm root;
  public static SplashScreen splashScreen;
  private Alert warningAlert;
  // Handset key codes
  public static int keyUp = -1, keyLeft = -3, keyRight = -4, keyDown = -2, keyFire = -5,
          keyStar = '*', keyHash = '#', keyClear = -8;

  public XDict() {
    String locale = System.getProperty("microedition.locale");
    language = 0;
    // Example: "zh-TW" gives 0, "zh-CN" gives 1, "en-GB" gives 2, and any other locale keeps 0.
    if (locale.startsWith("zh-TW"))
      language = 0; else if (locale.startsWith("zh-CN"))
      language = 1; else if (locale.startsWith("en"))
      language = 2;
    // zh-CN is folded onto index 0, so only 0 and 2 reach the `UiStrings` lookups from here on.
    if (language == 1)
      language = 0;
    // Set before anything else because the static display helpers pass `instance` to
    // `Display.getDisplay`.
    instance = this;
    XDict.splashScreen = new SplashScreen();
    Display.getDisplay(this).setCurrent(XDict.splashScreen);
    // Taken after the splash is shown, so the splash delay is measured from when it appeared.
    startTime = System.currentTimeMillis();
    readEnvironment();
    wordStore = new RecordCache();
    root = new SearchForm();
  }

  public void destroyApp(boolean unconditional) {
    if (wordStore != null)
      wordStore.saveAll();
  }

  /**
   * `notifyDestroyed` does not call `destroyApp`, so the store is saved here as well.
   */
  public static void exitApp() {
    if (wordStore != null)
      wordStore.saveAll();
    instance.notifyDestroyed();
  }

  public static SearchForm getRoot() {
    return root;
  }

  public static MIDlet getMidlet() {
    return instance;
  }

  public void pauseApp() {
  }

  /**
   * Records both the alert and the screen that follows it, so a resume can show the same pair
   * again.
   */
  public static void showAlert(Alert alert, Object prevScr) {
    XDict.currentScreen = (Displayable) prevScr;
    XDict.currentAlert = alert;
    XDict.currentItem = null;
    Display.getDisplay(instance).setCurrent(currentAlert, currentScreen);
  }

  public static void showScreen(Object screen) {
    XDict.currentScreen = (Displayable) screen;
    XDict.currentAlert = null;
    XDict.currentItem = null;
    Display.getDisplay(instance).setCurrent((Displayable) screen);
  }

  /**
   * Clearing the screen field makes `startApp` take its item branch on resume.
   */
  public static void showItem(Object item) {
    XDict.currentScreen = null;
    XDict.currentAlert = null;
    XDict.currentItem = (Item) item;
    Display.getDisplay(instance).setCurrentItem((Item) item);
  }

  private void readEnvironment() {
    String env = getAppProperty("Environment");
    if (env != null)
      env.equals("PHONE");

  }

  public void startApp() {
    if (started) {
      // On resume, an alert with its screen wins, then a lone screen, then a focused item.
      if (currentScreen != null) {
        if (currentAlert == null) {
          showScreen(currentScreen);
        } else if (currentAlert != null)
          showAlert(currentAlert, currentScreen);
      } else if (currentItem != null)
        showItem(currentItem);
    }
    if (!started) {
      started = true;
      try {
        // Example: if `startApp` runs 1200 ms after the splash appeared, it sleeps 1800 ms; if
        // setup took over 3000 ms, it does not sleep.
        long sleepTime = XDict.splashDelayMs - (System.currentTimeMillis() - startTime);
        if (sleepTime > 0)
          Thread.sleep(sleepTime);
      } catch (InterruptedException e) {
      }
      // Reached only on the first call, so the UI is built once.
      root.buildUi();
      if (XDict.lowStorage) {
        warningAlert = new Alert(UiStrings.warningTitles[language], UiStrings.memoryWarnings[language], null, AlertType.WARNING);
        warningAlert.setTimeout(Alert.FOREVER);
        warningAlert.addCommand(new Command(UiStrings.commandLabels[0][language], Command.BACK, 0));
        // Passing `root` as the screen makes the form follow once the alert is dismissed.
        showAlert(warningAlert, root);
      } else
        showScreen(root);
    }
  }
}
