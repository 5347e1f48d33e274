package TalvaRix;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import phone.Phone;

/** The TalvaRix pieces the Sudoku jobs rest on: wrapping, times, message box buttons. */
public class PiecesTest {

	@Test
	public void wrapTextBreaksAtSpacesAndReturnsTheYBelow() throws Exception {
		Phone.boot();
		Graphics g = Image.createImage(100, 100).getGraphics();
		Font f = g.getFont();
		int w = f.stringWidth("aaaa bbbb");
		Vector v = KCUtilities.SplitLines("aaaa bbbb cccc", f, w, true);
		assertEquals(2, v.size());
		assertEquals("aaaa bbbb", v.elementAt(0));
		assertEquals("cccc", v.elementAt(1));
		assertEquals(3, KCUtilities.SplitLines("aaaaaaaaaaaa", f, f.stringWidth("aaaa"), true).size());
		assertEquals(10 + 2 * f.getHeight(), KCUtilities.WrapText("aaaa bbbb cccc", g, 0, 10, w, Graphics.LEFT));
	}

	@Test
	public void formatTimeSpanGivesHoursMinutesSeconds() {
		assertEquals("00.05.08", KCUtilities.FormatTimeSpan(308999));
		assertEquals("01.02.03", KCUtilities.FormatTimeSpan(3723000));
	}

	@Test
	public void messageBoxButtonsAnswerTheirKeys() {
		KCMessageBox yesNo = new KCMessageBox("t", "x", KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO);
		assertEquals(KCMessageBox.BUTTON_YES, yesNo.OnKeyPressed(-5));
		assertEquals(KCMessageBox.BUTTON_YES, yesNo.OnKeyPressed(-7));
		assertEquals(KCMessageBox.BUTTON_NO, yesNo.OnKeyPressed(-6));
		assertEquals(0, yesNo.OnKeyPressed('5'));
		KCMessageBox ok = new KCMessageBox("t", "x", KCMessageBox.BUTTON_OK);
		assertEquals(KCMessageBox.BUTTON_OK, ok.OnKeyPressed(-6));
		assertEquals(KCMessageBox.BUTTON_OK, ok.OnKeyPressed(-7));
	}
}
