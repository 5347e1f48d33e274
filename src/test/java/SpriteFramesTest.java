/*
 * Checks sprite decoding and the per-group frame cache by feeding byte tables through the static
 * DataReader.stream. load builds a SpriteFrames from a table, createFrame results are compared
 * pixel by pixel, and the cache tests drive prepareFrames, resetCache and drawFrame while reading
 * the static arrays cacheIndex, frameCache, cacheCursor and cacheBase. Cache state is static and
 * shared between tests, so each cache test sets its group back with resetCache(group, 0) at the
 * end.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import phone.Phone;

/** Sprite decoding and the frame cache, on sprites read through DataReader's stream. */
public class SpriteFramesTest {
	// Run-length form with a size table: 2 frames (3x2, 2x1), one 12-bit palette of 2 colors.
	static final int[] RLE = {0, 8, 0, 0, 4, 0, 0, 0, 3, 1, 2, 0xF8, 0x0C, 0x12, 0x34,
		0x30, 0x11, 0x10, 0, 2, 3, 2, 2, 1, 2, 1};
	// Raw form (0x400) with 32-bit palettes (0x400000): 2 frames of 2x1, 2 palettes of 3 colors.
	static final int[] RAW = {0, 0x40, 4, 0, 2, 1, 0, 2, 0, 0, 0, 4, 2, 3,
		0xFF, 0, 0, 1, 0xFF, 0, 0, 2, 0x80, 0, 0, 3, 0xFF, 0, 1, 0, 0xFF, 0, 2, 0, 0x80, 0, 3, 0,
		2, 1, 0, 2};

	@BeforeClass
	public static void boot() throws Exception {
		Phone.boot();
	}

	/**
	 * Each int is narrowed to a byte, so table values above 127, such as 0xF8, become negative
	 * bytes. The stream is set to null after load so that no later reader picks up a used stream.
	 */
	static SpriteFrames load(int[] data) {
		byte[] bytes = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			bytes[i] = (byte) data[i];
		DataReader.stream = new DataInputStream(new ByteArrayInputStream(bytes));
		SpriteFrames sprite = new SpriteFrames();
		sprite.load();
		DataReader.stream = null;
		return sprite;
	}

	/**
	 * Reads row by row with the image width as scan length, so the expected arrays list pixels
	 * left to right, top to bottom.
	 */
	static int[] pixels(Image image) {
		int[] argb = new int[image.getWidth() * image.getHeight()];
		image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return argb;
	}

	@Test
	public void runLengthFramesAndTwelveBitPalette() {
		SpriteFrames sprite = load(RLE);
		int a = 0xFF8800CC, b = 0x11223344;
		assertArrayEquals(new int[] {a, a, a, a, b, b}, pixels(sprite.createFrame(0, 0)));
		assertArrayEquals(new int[] {a, a}, pixels(sprite.createFrame(0, 1)));
		// The table holds two frames, so frame 2 gives null.
		assertNull(sprite.createFrame(0, 2));
	}

	@Test
	public void anEmptyFrameIsDrawnAsNothing() {
		// A clone, so the shared RLE table stays intact for the other tests.
		int[] data = RLE.clone();
		data[22] = 0; // frame 1 is 0x1
		SpriteFrames sprite = load(data);
		assertNull(sprite.createFrame(0, 1));
		SpriteFrames.resetCache(2, 0);
		sprite.cacheGroup = 2;
		sprite.prepareFrames(0, 100);
		SpriteFrames.resetCache(2, -1);
		sprite.drawFrame(Image.createImage(4, 4).getGraphics(), 1, 0, 0, 0, 0);
		// Both entries of group 2 are still -1: drawing the empty frame put nothing in the cache.
		assertArrayEquals(new short[] {-1, -1}, SpriteFrames.cacheIndex[2]);
		SpriteFrames.resetCache(2, 0);
	}

	@Test
	public void rawFramesOneBytePerPixelInTheSelectedPalette() {
		SpriteFrames sprite = load(RAW);
		// The first argument of createFrame selects the palette and the second the frame, as in
		// the RLE test, where 2 is an out-of-range frame.
		assertArrayEquals(new int[] {0x80000003, 0xFF000002}, pixels(sprite.createFrame(0, 0)));
		assertArrayEquals(new int[] {0xFF000100, 0x80000300}, pixels(sprite.createFrame(1, 1)));
	}

	@Test
	public void cacheSlotsAreKeyedBySpriteStartPaletteAndFrameAndEvictedRoundRobin() {
		Graphics g = Image.createImage(4, 4).getGraphics();
		SpriteFrames.resetCache(1, 0);
		SpriteFrames a = load(RLE), b = load(RAW);
		a.cacheGroup = b.cacheGroup = 1;
		a.prepareFrames(0, 100); // slots 0-1, 2 cache entries
		b.prepareFrames(0, 50); // slots 2-5 (2 palettes x 2 frames), 1 cache entry
		SpriteFrames.resetCache(1, -1);
		assertEquals(6, SpriteFrames.frameCache[1].length);
		assertArrayEquals(new short[] {-1, -1, -1}, SpriteFrames.cacheIndex[1]);

		b.selectPalette(1);
		b.drawFrame(g, 1, 0, 0, 0, 0); // 1 + 2 * 1 + 2
		assertNotNull(SpriteFrames.frameCache[1][5]);
		a.drawFrame(g, 0, 0, 0, 0, 0);
		a.drawFrame(g, 1, 0, 0, 0, 0);
		assertArrayEquals(new short[] {5, 0, 1}, SpriteFrames.cacheIndex[1]);
		b.drawFrame(g, 0, 0, 0, 0, 0); // the cursor is back at entry 0: slot 5 gives way to 4
		assertNull(SpriteFrames.frameCache[1][5]);
		assertNotNull(SpriteFrames.frameCache[1][4]);
		a.drawFrame(g, 1, 0, 0, 0, 0); // cached: the cursor stays
		assertArrayEquals(new short[] {4, 0, 1}, SpriteFrames.cacheIndex[1]);
		// Only the miss on b's frame 0 moved the cursor, from entry 0 to 1.
		assertEquals(1, SpriteFrames.cacheCursor[1]);

		// Five entries, all empty, and the cached frames are gone.
		SpriteFrames.resetCache(1, 5);
		assertArrayEquals(new short[] {-1, -1, -1, -1, -1}, SpriteFrames.cacheIndex[1]);
		assertNull(SpriteFrames.frameCache[1][0]);
		SpriteFrames.resetCache(1, 0);
		assertNull(SpriteFrames.frameCache[1]);
		assertEquals(0, SpriteFrames.cacheBase[1]);
	}
}
