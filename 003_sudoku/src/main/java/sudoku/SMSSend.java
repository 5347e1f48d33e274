package sudoku;

import TalvaRix.KCMessageBox;
import TalvaRix.LocalizationSupport;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends a challenge text on the suite's SMS port, in a thread of its own since the canvas asks
 * for it while painting. When it is done a box tells so; its OK ends the canvas's sending state.
 */
public class SMSSend implements Runnable {

	private SudokuCanvas m_Canvas;
	private String m_szAddress;
	private String m_szText;

	private SMSSend(SudokuCanvas _canvas, String _szAddress, String _szText) {
		m_Canvas = _canvas;
		m_szAddress = _szAddress;
		m_szText = _szText;
	}

	/** To a phone number. */
	public static void SendSMS(SudokuCanvas _canvas, String _szNumber, String _szText) {
		new Thread(new SMSSend(_canvas, "sms://" + _szNumber + ":" + SudokuMIDlet.instance.GetSMSPort(), _szText)).start();
	}

	/** Back to the sender of _replyTo. */
	public static void SendSMS(SudokuCanvas _canvas, TextMessage _replyTo, String _szText) {
		String _szFrom = _replyTo.getAddress().substring("sms://".length());
		if (_szFrom.indexOf(':') >= 0)
			_szFrom = _szFrom.substring(0, _szFrom.indexOf(':'));
		SendSMS(_canvas, _szFrom, _szText);
	}

	public void run() {
		try {
			MessageConnection _conn = (MessageConnection) Connector.open(m_szAddress);
			try {
				TextMessage _msg = (TextMessage) _conn.newMessage(MessageConnection.TEXT_MESSAGE);
				_msg.setPayloadText(m_szText);
				_conn.send(_msg);
			} finally {
				_conn.close();
			}
			m_Canvas.DoMessage(LocalizationSupport.getMessage("keyChallengeTitle"),
					LocalizationSupport.getMessage("keyChallengeSent"), 1, KCMessageBox.BUTTON_OK, true);
		} catch (Exception e) {
			m_Canvas.DoMessage(LocalizationSupport.getMessage("keyError"), e.toString(), 1, KCMessageBox.BUTTON_OK, true);
		}
	}
}
