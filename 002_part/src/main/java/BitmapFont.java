/*
 * Loads a monospaced 1-bit font from a resource into static tables and draws strings by turning
 * each glyph into an ARGB image when it is drawn. The constructor stores the fill color and calls
 * load, which reads the glyph count, cell size, glyph stride, character codes and packed bitmaps.
 * drawString looks each character up with findCharIndex, then buildGlyphImage has decodeBitmap
 * fill the shared pixels array before wrapping it in an image. All state is static, so every
 * instance shares the most recently loaded font and color.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class BitmapFont {
   	/**
   	 * Starts at 12 and is replaced by the glyph width once a font header has been read.
   	 */
   	public static int currentWidth = 12;
    static int fontWidth;
    static int fontHeight;
    static int charCount;
    static int bytesPerGlyph;
   	static int[] charCodes;
	static byte[] bitmapData;
   	static InputStream resourceStream;
    static DataInputStream dataStream;
    static Image glyphImage;
   	public static int[] pixels;
	/**
	 * ARGB color written for set bits; a change through setFillColor applies to glyphs built after
	 * it.
	 */
	static int fillColor;

	static {
		// -1 marks that no font header has been read yet.
		fontWidth = -1;
		fontHeight = -1;
		charCount = -1;
		bytesPerGlyph = -1;
		charCodes = null;
		bitmapData = null;
		resourceStream = null;
		dataStream = null;
	}

	BitmapFont() {
	}
 
	static int getCurrentWidth() {
		return currentWidth;
	}

	BitmapFont(String charset, int color, int vBorder, int linePadding, String fontFilePath, int glyphWidth, int glyphHeight) {
    	fillColor = color;
       	load(fontFilePath, 0);
	}

	private static void load(String fontFilePath, int encoding) {
   		try {
   			resourceStream = BitmapFont.class.getResourceAsStream(fontFilePath);
   			dataStream = new DataInputStream(resourceStream);
   			// Header: a big-endian 16-bit glyph count, then one unsigned byte each for width,
   			// height and bytes per glyph.
   			charCount = (dataStream.readUnsignedByte() << 8 | dataStream.readUnsignedByte());
   			fontWidth = dataStream.readUnsignedByte();
   			fontHeight = dataStream.readUnsignedByte();
   			currentWidth = fontWidth;
   			bytesPerGlyph = dataStream.readUnsignedByte();
   			charCodes = new int[charCount];
   			for (int index = 0; index < charCount; index++) {
   				// Codes are big-endian 16-bit values; findCharIndex binary-searches them, so they
   				// must be stored in ascending order.
   				charCodes[index] = ((dataStream.read() & 0xff) << 8 | dataStream.read() & 0xff);
   			}

   			// bytesPerGlyph is the stride of one whole glyph. With width 8, each row takes one byte,
   			// so an 8x8 glyph needs 8.
   			bitmapData = new byte[charCount * bytesPerGlyph];
   			dataStream.readFully(bitmapData, 0, charCount * bytesPerGlyph);
   			dataStream.close();
   			dataStream = null;
   			resourceStream = null;
   			System.gc();
   			pixels = new int[fontWidth*fontHeight];
   			for (int px = 0; px < fontWidth*fontHeight; px++)
   				pixels[px] = 0;
   		} catch (Exception e) {
   			// A read failure, including a missing resource, is only printed; fields assigned
   			// before the failure keep their values.
   			System.out.println("Exception:[" + e.toString() + "] ");
   		}
   	}
	
	private void buildGlyphImage(int glyphIndex) {
		decodeBitmap(glyphIndex);
		// Rebuilt for every character drawn; with alpha processing on, zero pixels stay fully
		// transparent.
		glyphImage = Image.createImage(Image.createRGBImage(pixels, BitmapFont.fontWidth, BitmapFont.fontHeight, true), 0, 0, BitmapFont.fontWidth, BitmapFont.fontHeight, Sprite.TRANS_NONE);
   	}
	
   	public static void setFillColor(int color) {
   		fillColor = color;
   	}
   
	private static int findCharIndex(int targetChar) {  
        int mid, leftLimit = 0, rightLimit = charCount;
        mid = (leftLimit + rightLimit) / 2;
        // Codes below the first or above the last stored code are rejected before searching.
        if (charCodes[0] > targetChar || charCodes[charCount-1] < targetChar)
        	return -1;
        while (leftLimit <= rightLimit) {
        	if (charCodes[mid] == targetChar)
        		return mid;
        	if (charCodes[mid] > targetChar)
        		rightLimit = mid - 1;
        	else
        		leftLimit = mid + 1;
        	mid = (leftLimit + rightLimit) / 2;
        }
        return -1;
     }
	
	// Expands the 1-bit glyph bitmap into ARGB pixels using the fill color.
	private static void decodeBitmap(int charIndex) {
		int byteOffset = 0;
		int bitIndex = 0;
		byte b = 0;
		for (int y = 0; y < BitmapFont.fontHeight; y++)
      		for (int x = 0; x < BitmapFont.fontWidth; x++) {
      			// A new byte is fetched every 8 columns and byteOffset does not restart per row,
      			// so each row uses ceil(width/8) bytes; with width 12 a row spans 2 bytes and x=9
      			// reads bit 6 of the second.
      			if (x % 8 == 0) {
      				try {
      					b = BitmapFont.bitmapData[byteOffset + charIndex * BitmapFont.bytesPerGlyph];
      				}
      				catch (Exception e) {
      					System.out.println("sprilling - index - ["+byteOffset+"]");
      				}
      				byteOffset++;
      			}
      			
             	// Bits are read most significant first, so x=0 tests bit 7 and x=7 tests bit 0.
             	bitIndex = 7 - (x % 8);
				if ((b & 1 << bitIndex) != 0) 
					pixels[x + y * fontWidth] = fillColor;
				else 
					pixels[x + y * fontWidth] = 0;
       		}
	}

	/**
	 * This returns -1 for null text, when no font loaded (load sets pixels last), or at the first
	 * unknown character, after earlier glyphs are already drawn, and 0 otherwise.
	 */
	public final int drawString(Graphics graphics, int xPos, int yPos, String text) {
		if (text == null || pixels == null)
			return -1;
		int xCurrent = xPos;
		for (int index = 0; index < text.length(); index++) {
            int charIndex = findCharIndex(text.charAt(index));

			if (charIndex > charCount || charIndex == -1) {
				return -1;
			}

			buildGlyphImage(charIndex);
			// Each glyph is drawn twice, one pixel apart, which thickens its strokes; the
			// bottom-left anchor makes yPos the bottom edge of the text.
			graphics.drawRegion(glyphImage, 0, 0, fontWidth, fontHeight, Sprite.TRANS_NONE, xCurrent, yPos, Graphics.BOTTOM | Graphics.LEFT);
			graphics.drawRegion(glyphImage, 0, 0, fontWidth, fontHeight, Sprite.TRANS_NONE, xCurrent + 1, yPos, Graphics.BOTTOM | Graphics.LEFT);
			// Fixed advance: every character takes fontWidth pixels.
			xCurrent += fontWidth;
		}

		return 0;
	}
}
