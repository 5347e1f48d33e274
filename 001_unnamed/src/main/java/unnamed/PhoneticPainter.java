/*
 * Draws phonetic strings by clipping single glyph slices out of one image strip. The position z of
 * a char in the phonetic string selects the slice between glyphOffsets[z] and glyphOffsets[z+1].
 * drawPhonetic paints, and measureText applies the same wrapping without painting. Both frame the
 * text with '/' separators and wrap to xStart on the next line when the next piece would pass
 * width. Chars outside the set are skipped and take no space.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *    汉字词典录入界面画刷类
 */
public final class PhoneticPainter {

    private static char separator = '/';
    /**
     * Taken from the default font once, when the class loads.
     */
    private static final int lineHeight = Font.getDefaultFont().getHeight();
    /**
     * Loaded during class initialization. An IOException or OutOfMemoryError prints a message and
     * leaves the image null.
     */
    private static Image phoneticImage = loadImage();
    private static Image loadImage() {
        try {
            if (phoneticImage == null) {
                phoneticImage = Image.createImage("/res/ui/phonetic.png");
            }
        } catch (IOException ex) {
            System.out.println("Error: can not read phonetic.png");
        } catch (OutOfMemoryError ex) {
            System.out.println(ex.getMessage());
        }
        return phoneticImage;
    }

    /**
     * Horizontal offsets of the glyphs in the phonetic image.
     */
    private final static short[] glyphOffsets = {
        0,7,13,20,26,31,37,43,47,52,59,63,71,77,83,89,93,98,104,111,
        117,125,131,133,135,142,149,157,165,171,177,183,187,193,199,206,
        211,217,221,228,234,241,247,253,257,263,267,273,279,286,290,
        294,312,333,349,355,355,378,385,391,397,403,412,418,422,427,
        430,438,449
    };

    /**
     * Draws the phonetic text between separators, wrapping at the given width.
     * @param g Graphics
     * @param value String
     * @param position int
     * @param line int
     * @param xStart int
     * @param width int
     */
    public final static void drawPhonetic(Graphics g, String value, int position,
    		int line, int xStart, int width) {
        // An empty value draws nothing, not even separators.
        if (value.length() < 1) {
            return;
        }
        int old_color = g.getColor();

        int strLength = value.length();
        // Saved because every glyph below replaces the clip.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int cx = g.getClipWidth();
        int cy = g.getClipHeight();
        int color = 0x000000;
        g.setColor(color);

        int y = 0;
        y = (line!=0?(line*lineHeight+5):0);
        int x = position;
        int w = Font.getDefaultFont().charWidth(separator);

        if (x+w > width) {
            x = xStart;
            y += lineHeight;
        }
        // The separator is skipped when the value contains '~', '!' or '@', but x still advances
        // by its width, so the layout matches measureText.
        if ( (value.indexOf('~')==-1) &&
             (value.indexOf('!')==-1) &&
             (value.indexOf('@')==-1)
                ) {
            g.drawChar(separator, x, y, Graphics.TOP | Graphics.LEFT);
        }
        x += w;
        String phonetic = "abdefghijklmnoprstuvwz34ABCDEFGINOPQRSUVWZH#$%&KXL+~!@;\u91cd\u8b80\u8655\u8d66\u86c0-\u86af\u86c6()\u559c\u86b1";
        for (int i = 0; i < strLength; i++) {
            char ch = value.charAt(i);
            int z = phonetic.indexOf(ch);
            if (z==-1) continue;
            w = glyphOffsets[z+1]-glyphOffsets[z];
            if (x+w > width) {
                x = xStart;
                y += lineHeight;
            }

            // Clips to one glyph cell and shifts the strip left by glyphOffsets[z], so only that
            // slice shows, 8 pixels below y.
            g.setClip(x, y, w, lineHeight);
            g.drawImage(phoneticImage, x-glyphOffsets[z], y+8, Graphics.TOP | Graphics.LEFT);

            x+=w;
        }

        // Restores the saved clip.
        g.setClip(clipX, clipY, cx, cy);
        w = Font.getDefaultFont().charWidth(separator);
        // The closing separator follows the same wrap and skip rules as the opening one.
        if (x+w > width) {
            x = xStart;
            y += lineHeight;
        }
        if ( (value.indexOf('~')==-1) &&
              (value.indexOf('!')==-1) &&
              (value.indexOf('@')==-1)
             ) {
            g.drawChar(separator, x, y, Graphics.TOP | Graphics.LEFT);
        }

        g.setColor(old_color);
    }

    /**
     * Measures where drawing the phonetic text ends.
     *
     * @param str
     *            String
     * @param x
     *            int
     * @param line
     *            int
     * @param xStart
     *            int
     * @param width
     *            int
     * @return the end x position and line
     */
    public final static ShortPair measureText(String str, int x,
                                                  int line, int xStart, int width) {
        // Unlike drawPhonetic, an empty string is still measured, as two separators.
        int strLength = str.length();
        int w = Font.getDefaultFont().charWidth(separator);

        if (x+w > width) {
            x = xStart;
            line++;
        }
        x += w;
        String phonetic = "abdefghijklmnoprstuvwz34ABCDEFGINOPQRSUVWZH#$%&KXL+~!@;\u91cd\u8b80\u8655\u8d66\u86c0-\u86af\u86c6()\u559c\u86b1";
        for (int i = 0; i < strLength; i++) {
            char ch = str.charAt(i);
            int z = phonetic.indexOf(ch);
            if (z==-1) continue;
            w = glyphOffsets[z+1]-glyphOffsets[z];
            if (x+w > width) {
                x = xStart;
                line++;
            }

            x+=w;
        }
        w = Font.getDefaultFont().charWidth(separator);
        if (x+w > width) {
            x = xStart;
            line++;
        }

        ShortPair dimension = new ShortPair();
        // Returns the x just past the closing separator. The line passes through byte, so 128
        // becomes -128.
        dimension.set((short)(x+w), (short)(byte) line);
        return dimension;
    }
}
