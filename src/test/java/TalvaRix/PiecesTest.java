package TalvaRix;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import phone.Phone;

/** The TalvaRix pieces the Sudoku jobs rest on: wrapping and times. */
public class PiecesTest {

	@Test
	public void wrapTextBreaksAtSpacesAndReturnsTheYBelow() throws Exception {
		Phone.boot();
		Graphics g = Image.createImage(100, 100).getGraphics();
		Font f = g.getFont();
		int w = f.stringWidth("aaaa aa"), h = f.getHeight();
		// by words: three lines (by characters it would be two: "aaaa aa" / "aa aaaa")
		assertEquals(10 + 3 * h, KCUtilities.WrapText("aaaa aaaa aaaa", g, 0, 10, w, Graphics.LEFT));
		// a word wider than the line breaks where it must
		assertEquals(3 * h, KCUtilities.WrapText("aaaaaaaaaaaa", g, 0, 0, f.stringWidth("aaaa"), Graphics.LEFT));
	}

	@Test
	public void formatTimeSpanGivesHoursMinutesSeconds() {
		assertEquals("00.05.08", KCUtilities.FormatTimeSpan(308999));
		assertEquals("01.02.03", KCUtilities.FormatTimeSpan(3723000));
	}
}
