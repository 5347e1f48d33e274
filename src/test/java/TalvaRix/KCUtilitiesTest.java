package TalvaRix;

import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import phone.Phone;

/**
 * Text wrapping rules the game reaches only in languages it does not ship (right-to-left and
 * Chinese), drawn into an image.
 */
public class KCUtilitiesTest {

    private static final int W = 120, H = 60;

    @BeforeClass
    public static void boot() throws Exception {
        Phone.boot();
    }

    /** Leftmost and rightmost dark x in rows y0..y1, as {left, right}. */
    private static int[] ink(Image img, int y0, int y1) {
        int[] rgb = new int[W * H];
        img.getRGB(rgb, 0, W, 0, 0, W, H);
        int left = W, right = -1;
        for (int y = y0; y < y1; y++)
            for (int x = 0; x < W; x++)
                if ((rgb[y * W + x] & 0xFF) < 0x80) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
        return new int[] {left, right};
    }

    private static Image blank() {
        Image img = Image.createImage(W, H);
        Graphics g = img.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, W, H);
        g.setColor(0);
        return img;
    }

    @Test
    public void alignTwoEndsLinesAtTheRightEdgeOthersStartAtX() {
        Image rtl = blank();
        KCUtilities.WrapText("ab", rtl.getGraphics(), 0, 0, W, 2);
        Image ltr = blank();
        KCUtilities.WrapText("ab", ltr.getGraphics(), 0, 0, W, Graphics.LEFT);
        assertTrue(ink(rtl, 0, H)[0] > W / 2);
        assertTrue(ink(ltr, 0, H)[1] < W / 2);
    }

    @Test
    public void chineseTextBreaksAfterAnyCharacterWordsAtSpaces() {
        Font f = Font.getDefaultFont();
        int width = f.stringWidth("aa aa");
        Image chinese = blank();
        int yChinese = KCUtilities.WrapChineseText("aa aaaa", chinese.getGraphics(), 0, 0, width, Graphics.LEFT);
        Image words = blank();
        int yWords = KCUtilities.WrapText("aa aaaa", words.getGraphics(), 0, 0, width, Graphics.LEFT);
        // both take two lines and return the y below the second
        assertTrue(yChinese == 2 * f.getHeight() && yWords == 2 * f.getHeight());
        // the first Chinese line is filled up to the width ("aa aa"), the first word line is "aa"
        int wordsRight = ink(words, 0, f.getHeight())[1];
        assertTrue(ink(chinese, 0, f.getHeight())[1] > wordsRight + f.stringWidth("a"));
    }
}
