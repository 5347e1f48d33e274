package sudoku;

import TalvaRix.KCUtilities;
import TalvaRix.LocalizationSupport;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The Sudoku MIDlet: shows the game canvas and hands challenges that come by SMS, on the port of
 * the suite property Sudoku-SMS-Port, to it.
 */
public class SudokuMIDlet extends MIDlet implements Runnable {

	public static SudokuMIDlet instance = null;
	// folder of the images
	public String m_imagePath = "/images";

	private SudokuCanvas m_Canvas = null;
	private MessageConnection m_SMSServer = null;

	protected void startApp() {
		// back from pauseApp: the canvas is still there
		if (m_Canvas != null) {
			Display.getDisplay(this).setCurrent(m_Canvas);
			return;
		}
		instance = this;
		// phones with little memory draw plain colours in place of the background images
		Globals.m_Complexity = Runtime.getRuntime().totalMemory() < 1024 * 1024 ? 1 : 0;
		KCUtilities.IMAGE_PATH = m_imagePath;

		// the saved language, or the phone's
		Globals.Load();
		String _szLang = Globals.m_szLanguage;
		if (_szLang.length() == 0)
			_szLang = System.getProperty("microedition.locale");
		LocalizationSupport.initLocalizationSupport(_szLang, "/sudoku/messages.properties");
		Globals.g_langName = LocalizationSupport.globalLocale;

		m_Canvas = new SudokuCanvas(Display.getDisplay(this), false, true, true, true);
		Display.getDisplay(this).setCurrent(m_Canvas);
		new Thread(this).start();
	}

	/** Receives the challenges until the MIDlet ends. */
	public void run() {
		try {
			m_SMSServer = (MessageConnection) Connector.open("sms://:" + GetSMSPort());
			while (true) {
				Message _msg = m_SMSServer.receive();
				if (_msg instanceof TextMessage)
					m_Canvas.OnChallengeReceived((TextMessage) _msg);
			}
		} catch (Exception e) {
		}
	}

	String GetSMSPort() {
		return getAppProperty("Sudoku-SMS-Port");
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean _bUnconditional) {
		try {
			if (m_SMSServer != null)
				m_SMSServer.close();
		} catch (Exception e) {
		}
	}

	public static void quitApp() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
