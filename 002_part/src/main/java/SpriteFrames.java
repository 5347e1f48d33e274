/*
 * Reads a paletted sprite sheet from DataReader and turns its frames into ARGB images. load reads
 * the flags, readHeader reads the size or bit depth, the palettes and the frame data, and load
 * then builds each frame's offset; decodePixels expands a frame through the current palette,
 * either one byte per pixel or as run-length pairs. Frames can be decoded all at once, one at a
 * time, or through a static cache shared by every sprite in a group. The cache needs prepareFrames
 * on each sprite, then resetCache for the group, before drawFrame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteFrames {
	/**
	 * Reused for any frame of up to 3072 pixels, such as 64x48, so small frames allocate no new
	 * array.
	 */
	private static int[] sharedBuffer = new int[3072];   
	static int[] pixels;
   	static Image singleImage;
   	byte[] compressedData;
   	/**
   	 * Start of each frame inside compressedData, indexed by frame number.
   	 */
   	int[] frameOffsets;
   	int[][] palettes;
   	int currentPalette = -1;
   	int paletteBase;
   	int flags;
   	int width;
   	int height;
   	int dataSize;
   	int bitDepth;
   	int indexMask;
   	int frameCount;
   	/**
   	 * Two unsigned bytes per frame, width then height, used when frames differ in size.
   	 */
   	byte[] frameSizes;
   	static int frameWidth;
   	static int frameHeight;
   	static Image[][] frameCache = new Image[4][];
   	static short[][] cacheIndex = new short[4][];
   	static int[] cacheBase = new int[4];
   	static int[] cacheCursor = new int[4];
   	static int[] cacheCapacity = new int[4];
   	/**
   	 * First cache slot of this sprite inside its group, taken from cacheBase by prepareFrames.
   	 */
   	int sequenceStart;
   	int cacheGroup;

	public final void drawFrame(Graphics graphics, int frameIndex, int xPos, int yPos, int transform, int anchor) {   
		loadFrameSize(frameIndex);   
		if (frameWidth * frameHeight <= 0) {   
			return;   
		}   
		int cacheKey;   
		// Slot = frame + palette offset + sprite start; with sequenceStart 40, frameCount 10,
		// palette 1 and frame 3 it is 53.
		if (frameCache[cacheGroup][(cacheKey = frameIndex + paletteBase) + sequenceStart] == null) {   
			int cursor = cacheCursor[cacheGroup];   
			short oldSlot;   
			// cacheIndex is a ring of occupied slots; the entry at the cursor is the oldest, so
			// its image is dropped before the new one takes its place.
			if ((oldSlot = cacheIndex[cacheGroup][cursor]) >= 0)   
				frameCache[cacheGroup][oldSlot] = null;   
			cacheIndex[cacheGroup][cursor] = (short)(cacheKey + sequenceStart);   
			cacheCursor[cacheGroup] = (cacheCursor[cacheGroup] + 1) % cacheCapacity[cacheGroup];   
			decodePixels(frameIndex, frameWidth * frameHeight);   
			frameCache[cacheGroup][cacheKey + sequenceStart] = Image.createRGBImage(SpriteFrames.pixels, frameWidth, frameHeight, true);   
		}   
       	if (transform == Sprite.TRANS_NONE) {   
            graphics.drawImage(frameCache[cacheGroup][cacheKey + sequenceStart], xPos, yPos, anchor);   
       	} 
       	else {   
            graphics.drawRegion(frameCache[cacheGroup][cacheKey + sequenceStart], 0, 0, frameWidth, frameHeight, transform, xPos, yPos, anchor);   
       	}   
       	// Drops the static reference to the decoded array; the image keeps its own pixels.
       	pixels = null;   
	}   
   
   	/**
   	 * With cachePercent == 0, palette paletteIndex is decoded straight into images, and only the
   	 * first frameCount entries are filled. Otherwise the cache slots are reserved: cachePercent is
   	 * a percentage of frameCount, so 20 frames at 50 gives 10 slots, and a negative cachePercent
   	 * reserves every palette. Run this before resetCache, which sizes the group from these totals.
   	 */
   	public final Image[] prepareFrames(int paletteIndex, int cachePercent) {   
   		if (cachePercent == 0) {   
   			final Image[] array = new Image[palettes.length * frameCount];   
   			// Resetting first makes selectPalette apply even when paletteIndex is already selected.
   			currentPalette = -1;   
   			selectPalette(paletteIndex);   
   			for (int i = 0; i < frameCount; ++i) {   
   				loadFrameSize(i);   
   				if (frameWidth > 0 && frameHeight > 0) {   
   					decodePixels(i, frameWidth * frameHeight);   
   					array[i] = Image.createRGBImage(SpriteFrames.pixels, frameWidth, frameHeight, true);   
   				}   
   			}   
   			return array;   
   		}   
   		if (cachePercent < 0) {   
   			// 100 per palette makes the capacity cover every frame of every palette.
   			cachePercent = 100 * palettes.length;   
   		}   
   		// Groups hand out consecutive ranges, so a first sprite with 2 palettes of 10 frames gets
   		// slots 0 to 19 and the next starts at 20.
   		sequenceStart = cacheBase[cacheGroup];   
   		cacheBase[cacheGroup] += palettes.length * frameCount;   
   		cacheCapacity[cacheGroup] += cachePercent * frameCount / 100;   
   		return null;   
   	}   
   
   	public final Image createFrame(int paletteIndex, int frameIndex) {   	
   		if (frameIndex >= frameCount) {   
   			return null;   
   		}   
   		// Releases the previous image before decoding the next one.
   		singleImage = null;   
   		selectPalette(paletteIndex);   
   		loadFrameSize(frameIndex);   
   		if (frameWidth * frameHeight <= 0) {   
   			return null;   
   		}   
   		decodePixels(frameIndex, frameWidth * frameHeight);   
   		singleImage = Image.createRGBImage(SpriteFrames.pixels, frameWidth, frameHeight, true);   
   		pixels = null;   
   		return singleImage;  
   	}  
   
   	private void loadFrameSize(int frameIndex) {  
		// Flag 0x400 means every frame shares the header size; otherwise the per-frame table
		// supplies it.
		if ((flags & 0x400) != 0) {   
			frameWidth = width;   
			frameHeight = height;   
		}   
		else {   
			int sizeIndex = frameIndex << 1;   
			frameWidth = (frameSizes[sizeIndex] & 0xFF);   
			frameHeight = (frameSizes[sizeIndex + 1] & 0xFF);   
		}   
   	}   
  
	public final void load() {   
   		try {   
   			// Flags are read first because they decide the header layout and how frame lengths are
   			// stored.
   			this.flags = DataReader.readInt();   
   			this.readHeader();   
   			if ((this.flags & 0x80000) != 0x0) {   
   				this.frameCount = DataReader.readShort();   
   				this.frameSizes = new byte[this.frameCount * 2];   
   				DataReader.readBytes(this.frameSizes);   
   			}
   			frameOffsets = new int[frameCount];   
   			int offset = 0;   
   			// Offsets are running sums of frame lengths; lengths 5, 7 and 3 give offsets 0, 5 and
   			// 12.
   			for (int i = 0; i < frameCount; ++i) {
   				frameOffsets[i] = offset;
   				if ((flags & 0x400) != 0x0) {   
   					offset += width * height;
   				} 
   				else {
   					if (0 == (flags & 0x200000)) {   
   						// Lengths are unsigned bytes unless flag 0x200000 selects 16-bit values
   						// for frames longer than 255 bytes.
   						offset += (DataReader.readByte() & 0xFF);
   					} 
   					else {
   						offset += DataReader.readShort();
   					}   
   				}   
   			}   
   			// currentPalette starts at -1, so this always selects palette 0 and sets paletteBase
   			// to 0.
   			selectPalette(0);   
   		}   
   		catch (Exception ex) {   
   			ex.printStackTrace();   
   		}   
   		System.gc();   
   	}    
 
    private void decodePixels( int frameIndex, int pixelCount ) {    	
        int pixelIndex = 0;
        // Larger frames get their own array so the shared buffer never overflows.
        if( pixelCount > 3072 ) {
            pixels  = new int[pixelCount];
        }
        else {
       	 	pixels = sharedBuffer;
        }
        final int[] lut = palettes[currentPalette];
        int dataIndex = frameOffsets[frameIndex];
        if ((flags & 0x400) != 0x0) {
            // Both indices start one below, because the loop pre-increments them before each
            // pixel.
            --pixelIndex;
            --dataIndex;
			while( ++pixelIndex < pixelCount ) {
				byte b = compressedData[ ++dataIndex ];
				pixels[pixelIndex] = lut[ b&0xFF];
			}   
        }
        else {
			// Run-length data: the high bits hold the repeat count, the low bits the palette index.
			while( pixelIndex < pixelCount ) {         
				byte b = compressedData[ dataIndex ];
				// With bitDepth 4, byte 0x3A gives repeat 3 and palette index 10, so four pixels
				// take color 10; repeat 0 still writes one pixel.
				int repeatCount = ( b & 0xFF ) >> bitDepth;
				int lutIndex = b & indexMask;
				int color = lut[ lutIndex ];
				int runLength = repeatCount + 1;
				dataIndex++;
				while( --runLength >= 0 ) {
					if( null == SpriteFrames.pixels ) {
						return;
					}
					// Runs are expected to add up to exactly pixelCount pixels.
					pixels[ pixelIndex++ ] = color;
				}
			}
       	}
    }

	private void readHeader() {   
		try {   
			if ((this.flags & 0x400) != 0x0) {
				this.width = (DataReader.readByte() & 0xFF);
				this.height = (DataReader.readByte() & 0xFF);
				this.frameCount = DataReader.readShort();
			}
			else {
				this.bitDepth = (DataReader.readByte() & 0xFF);
				// Keeps the low bitDepth bits: bitDepth 4 gives 0x0F, bitDepth 5 gives 0x1F.
				this.indexMask = 255 >> 8 - this.bitDepth;
			}
			this.dataSize = DataReader.readInt();
			byte paletteCount = DataReader.readByte();
			this.palettes = new int[paletteCount][];
			// Read unsigned, so one palette holds up to 255 colors.
			int colorsPerPalette = DataReader.readByte() & 255;
			for (int palIndex = 0; palIndex < paletteCount; palIndex++) {
				this.palettes[palIndex] = new int[colorsPerPalette];
				for (int colorIndex = 0; colorIndex < colorsPerPalette; ++colorIndex) {
					if (0 != (flags & 0x400000)) {
						this.palettes[palIndex][colorIndex] = DataReader.readInt();
					}
					else {
						int argb4444 = DataReader.readShort() & 0xFFFF;
						// Each 4-bit channel times 17 spans 0 to 255, so 0xF becomes 255 and 0x8
						// becomes 136.
						this.palettes[palIndex][colorIndex] = (((argb4444 & 0xF000) >>> 12) * 17 << 24 & 0xFF000000 | ((argb4444 & 0xF00) >>> 8) * 17 << 16 & 0xFF0000
							| ((argb4444 & 0xF0) >>> 4) * 17 << 8 & 0xFF00 | (argb4444 & 0xF) * 17);
					}   
				}   
			}   
			this.compressedData = new byte[this.dataSize];   
			DataReader.readBytes(this.compressedData);   
		}   
		catch (Exception ex) {   
			ex.printStackTrace();   
		}   
   		System.gc();   
   	}   

	public final boolean selectPalette(int paletteIndex) {   
		// Returns false when the index is beyond the palettes or already selected, leaving
		// paletteBase as it was.
		if (paletteIndex < palettes.length && this.currentPalette != paletteIndex) {   
			currentPalette = paletteIndex;   
			paletteBase = frameCount * currentPalette;   
			return true;   
		}   
		return false;   
	}   

	/**
	 * capacity == 0 frees the group. Otherwise the arrays are rebuilt when missing or when the
	 * capacity changes (-1 keeps the current one), then all entries are emptied.
	 */
	public static void resetCache(int cacheGroup, int capacity) {   
		if (capacity == 0) {   
			// Also zeroes cacheBase, so slot totals from prepareFrames start again for the group.
			frameCache[cacheGroup] = null;   
			cacheIndex[cacheGroup] = null;   
			cacheBase[cacheGroup] = 0;   
			cacheCursor[cacheGroup] = 0;   
			cacheCapacity[cacheGroup] = 0;   
			return;   
		}
		if (frameCache[cacheGroup] == null || cacheIndex[cacheGroup] == null || cacheCapacity[cacheGroup] != capacity && capacity != -1) {   
			if (capacity > 0) {   
				cacheCapacity[cacheGroup] = capacity;   
			}   
			cacheIndex[cacheGroup] = new short[cacheCapacity[cacheGroup]];   
			// Image slots cover every frame reserved by prepareFrames, while the ring holds only
			// cacheCapacity decoded images at a time.
			frameCache[cacheGroup] = new Image[cacheBase[cacheGroup]];   
		}   
		for (int i = 0; i < frameCache[cacheGroup].length; ++i) {   
			frameCache[cacheGroup][i] = null;   
		}   
		for (int j = 0; j < cacheIndex[cacheGroup].length; ++j) {   
			// -1 marks an empty ring entry, which drawFrame skips instead of evicting.
			cacheIndex[cacheGroup][j] = -1;   
		}   
   	}   
}
