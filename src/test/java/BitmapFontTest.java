import static org.junit.Assert.*;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import phone.Phone;

/** The shipped font through BitmapFont: glyph lookup and drawString's result. */
public class BitmapFontTest {
	@Test
	public void drawStringFindsEveryGlyphAndStopsAtAnUnknownOne() throws Exception {
		Phone.boot();
		BitmapFont font = new BitmapFont(null, 0xFFFFFFFF, 0, 0, "/font.bin", 8, 8);
		Image image = Image.createImage(128, 8);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 128, 8);
		// Every code of the font, from the first (space) to the last (U).
		assertEquals(0, font.drawString(g, 0, 8, "PRESS 0 TO QUIT"));
		assertEquals(-1, font.drawString(g, 0, 8, "A")); // inside the range, not in the font
		assertEquals(-1, font.drawString(g, 0, 8, "~")); // past the last code
		assertEquals(-1, font.drawString(g, 0, 8, null));

		g.fillRect(0, 0, 128, 8);
		assertEquals(-1, font.drawString(g, 0, 8, "TA"));
		// The T before the unknown A is drawn: its bar is bits 6..2 of its top row, drawn twice one
		// pixel apart, so columns 1 to 6 are lit (the rows are left out: anchoring is the phone's).
		int[] lit = new int[9];
		for (int y = 0; y < 8; y++) {
			int[] row = new int[9];
			image.getRGB(row, 0, 9, 0, y, 9, 1);
			for (int x = 0; x < 9; x++)
				lit[x] |= (row[x] & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
		}
		assertArrayEquals(new int[] {0, 1, 1, 1, 1, 1, 1, 0, 0}, lit);
	}

	@Test
	public void eachRowOfAGlyphTwelveWideStartsOnANewByte() throws Exception {
		Phone.boot();
		BitmapFont font = new BitmapFont(null, 0xFFFFFFFF, 0, 0, "/font.bin", 8, 8);
		// One glyph, 12x2: each row is 2 bytes, its first and last pixels set.
		BitmapFont.fontWidth = 12;
		BitmapFont.fontHeight = 2;
		BitmapFont.charCount = 1;
		BitmapFont.bytesPerGlyph = 4;
		BitmapFont.charCodes = new int[] {'A'};
		BitmapFont.bitmapData = new byte[] {(byte) 0x80, 0x10, (byte) 0x80, 0x10};
		BitmapFont.pixels = new int[24];
		assertEquals(0, font.drawString(Image.createImage(24, 2).getGraphics(), 0, 2, "A"));
		int[] glyph = new int[24];
		glyph[0] = glyph[11] = glyph[12] = glyph[23] = 0xFFFFFFFF;
		assertArrayEquals(glyph, BitmapFont.pixels);
	}

	@Test
	public void glyphsAreReadWholeFromAStreamThatGivesOneByteAtATime() throws Exception {
		new BitmapFont(null, 0xFFFFFFFF, 0, 0, "/font.bin", 8, 8);
		// BitmapFont once more, in a loader whose resources hand out one byte a read.
		final ClassLoader parent = BitmapFont.class.getClassLoader();
		URL classes = BitmapFont.class.getProtectionDomain().getCodeSource().getLocation();
		Class font = new URLClassLoader(new URL[] {classes}, parent) {
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
				return name.equals("BitmapFont") ? findClass(name) : super.loadClass(name, resolve);
			}
			public InputStream getResourceAsStream(String name) {
				return new FilterInputStream(parent.getResourceAsStream(name)) {
					public int read(byte[] b, int off, int len) throws IOException {
						return super.read(b, off, Math.min(len, 1));
					}
				};
			}
		}.loadClass("BitmapFont");
		Constructor make = font.getDeclaredConstructor(new Class[] {String.class, int.class, int.class,
			int.class, String.class, int.class, int.class});
		make.setAccessible(true);
		make.newInstance(new Object[] {null, 0xFFFFFFFF, 0, 0, "/font.bin", 8, 8});
		Field bitmap = font.getDeclaredField("bitmapData");
		bitmap.setAccessible(true);
		assertArrayEquals(BitmapFont.bitmapData, (byte[]) bitmap.get(null));
	}
}
