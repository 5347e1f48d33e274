import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import phone.Phone;

/** The three jobs of GloftTRMA and its canvas, run on the headless phone. */
public class DataReaderTest {
	MIDlet midlet;

	@Before
	public void start() throws Exception {
		// Static state: a phone starts each MIDlet in a fresh VM.
		GloftTRMA.gameCanvas = null;
		SpriteFrames.resetCache(0, 0);
		midlet = Phone.start(GloftTRMA.class);
	}

	@Test
	public void startShowsDecodedFrameAndFontText() throws Exception {
		DataReader canvas = GloftTRMA.gameCanvas;
		assertSame(canvas, Phone.current());
		final BufferedImage screen = Phone.screen();
		final int w = screen.getWidth(), h = screen.getHeight();
		final int[] px = new int[w * h];
		// Read on the display's thread, so that no frame is painted halfway through.
		Display.getDisplay(midlet).callSerially(new Runnable() {
			public void run() {
				screen.getRGB(0, 0, w, h, px, 0, w);
			}
		});
		Phone.settle();
		int block = 0, text = 0;
		for (int i = 0; i < px.length; i++) {
			int rgb = px[i] & 0xFFFFFF;
			if (rgb == 0xFF0000 || rgb == 0x00FF00 || rgb == 0x0000FF)
				block++;
			// White on the black canvas: the glyphs, not the white soft-key bars.
			if (rgb == 0xFFFFFF && (px[i - i % w] & 0xFFFFFF) == 0)
				text++;
		}
		assertEquals(24 * 24, block);
		assertTrue(text > 100);
	}

	@Test
	public void pauseStopsFramesAndResumeGoesOnWithTheSameCanvas() throws Exception {
		DataReader canvas = GloftTRMA.gameCanvas;
		Phone.pause();
		Phone.sleep(300);
		int frame = canvas.frame;
		Phone.sleep(800);
		assertEquals(frame, canvas.frame);
		Phone.resume();
		Phone.sleep(600);
		assertTrue(canvas.frame != frame);
		assertSame(canvas, GloftTRMA.gameCanvas);
		assertSame(canvas, Phone.current());
	}

	@Test
	public void keyZeroEndsTheMidlet() throws Exception {
		Phone.key(Canvas.KEY_NUM5);
		assertNotNull(MIDletBridge.getMIDletContext(midlet));
		// Sent straight to the display: once the MIDlet has ended, Phone.key's release finds no display.
		Phone.display().keyPressed(Canvas.KEY_NUM0);
		for (int i = 0; i < 50 && GloftTRMA.instance != null; i++)
			Thread.sleep(100);
		Phone.midlet = null;
		assertNull(GloftTRMA.instance);
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}
}
