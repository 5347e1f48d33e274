/*
 * Shows lines of text inside a fixed rectangle and scrolls them one line at a time. setText wraps
 * each line wider than the area into several pieces, then works out how many whole rows fit and a
 * vertical offset that centres them. The up and down key handlers move the index of the first
 * shown line, and OnPaint draws maxLines rows from that index. setText needs font, width and
 * height to be set first, and only the first constructor sets them.
 */
package TalvaRix;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class KCScrollableTextArea extends KCDisplayObject implements TickListener
{
	private String wrappedText[];
	private int x, y, width, height;
    private Font font;
    private int fontHeight;
    private int maxLines;
    private int dy;
    private int currentTopLine = 0;

	
	public KCScrollableTextArea(String[] _text, int _x, int _y, int _width, int _height, Font _font, KCCanvas _canvas, int _flags)
	{
		super(_canvas, _width, _flags);
		x = _x;
		y = _y;
		width = _width;
		height = _height;
		font = _font;
		
		setText(_text);
	}
	
	public KCScrollableTextArea(KCCanvas _canvas, int _iWidth, int _flags)
	{
		super(_canvas, _iWidth, _flags);
	}
	
	public void resetTopLine()
	{
		currentTopLine = 0;
	}

	public void setText(String _text[])
	{
		wrappedText = convertTextToWrapped(_text);

        // Row pitch is the font height plus one, rounded up to even: a 12-pixel font gives 13,
        // then 14.
        fontHeight = font.getHeight() + 1;
		if (fontHeight % 2 > 0) {
			fontHeight++;
		}
		// Only whole rows count: height 100 with 14-pixel lines gives 7 lines, remainder 2.
		maxLines = height / fontHeight;
		// Capping at the wrapped line count stops OnPaint from reading past the array when the
		// text is short.
		if (maxLines > wrappedText.length) {
			maxLines = wrappedText.length;
		}
		// Leftover pixels are split above and below the rows: 2 spare pixels give an offset of 1.
		dy = (height % fontHeight) / 2;

		currentTopLine = 0;
	}

	/**
	 * Lines that fit the width are kept as they are, and wider lines are replaced in order by the
	 * pieces that format returns.
	 */
	private String[] convertTextToWrapped(String _text[])
	{
		Vector wrappedTextVector = new Vector();
		String splitStrings [];
		
		for (int i = 0 ; i < _text.length ; i++)
		{
			if (font.stringWidth(_text[i]) > width)
			{
				splitStrings = format(_text[i]);

				for (int j = 0; j < splitStrings.length; j++)
				{
					wrappedTextVector.addElement(splitStrings[j]);
				}
			}
			else
			{
				wrappedTextVector.addElement(_text[i]);
			}
		}

		String wrappedText[] = new String[wrappedTextVector.size()];
		wrappedTextVector.copyInto(wrappedText);

		return wrappedText;
	}

    // Method: format
    // Parameters: String text
    // Purpose: used in dividing up text into array
    // of Strings
    private final String[] format(String text) {
        int index = 0;
        int length = 0;
        Vector buffer = new Vector();

        // trim surrounding whitespace, then find the longest substring that fits
        // the width and iterate back to break it at a punctuation
        text = text.trim();
        length = text.length();
        while (index < length) {
            int spaceLeft = 1;
            int i;
            // longest substring that fits within the width
            while (index + spaceLeft <= length) {
                // spaceLeft grows one character at a time, and on the first overflow it steps back
                // to the last count that fit.
                if (font.substringWidth(text, index, spaceLeft) > width) {
                    spaceLeft--;
                    break;
                }
                spaceLeft++;
            }
            // reached the end of the string, so take the rest of it
            if (index + spaceLeft > length) {
                spaceLeft = length - index;
            }
            // handle punctuation
            else if (index + spaceLeft < length) {
                // Searches backwards from the last fitting character, but not the first one, for a
                // break mark and cuts just after it. If none is found, the piece is cut mid-word.
                for (i = index + spaceLeft - 1; i > index; i--) {
                    if (isPunctuation(text.charAt(i))) {
                        spaceLeft = i + 1 - index;
                        break;
                    }
                }
            }
            // puts substring into Vector
            buffer.addElement(text.substring(index, index + spaceLeft));
            index += spaceLeft;

            // Skips the spaces after a cut so that the next piece doesn't start with one.
            while (index < length && ' ' == text.charAt(index)) {
                ++index;
            }
        }

        length = buffer.size();
        String result[] = new String[length];
        buffer.copyInto(result);

        return result;
    }

    // Method: isPunctuation
    // Parameters: char character
    // Purpose: return true if char is a punctuation mark
    private final boolean isPunctuation(char character) {
        // Space and newline count as break points along with the listed marks.
        return -1 != " .,:;\n".indexOf(character);
    }
	
	protected boolean DefaultKeyPressedHandler(int iKeyCode) { return true; }
	public void tick() {}
	protected boolean OnLSKPressed() { return false; }
	protected boolean OnRSKPressed() { return false; }
	public void OnGotFocus() { }
	public void OnLostFocus() { }
	protected boolean OnLeftKeyPressed() { return false; }
	protected boolean OnRightKeyPressed() { return false; }
	protected boolean OnFireKeyPressed() { return false; }
	
	protected boolean OnDownKeyPressed() {
		// length minus maxLines is the largest top index that still fills every row: with 10 lines
		// and 7 rows, scrolling stops at 3.
		if (currentTopLine < wrappedText.length-maxLines) {
			currentTopLine++;
		}		
		return false;
	}
	
	protected boolean OnUpKeyPressed() {
		if (currentTopLine > 0) {
			currentTopLine--;
		}
		return false;
	}
	
	protected boolean OnSpaceKeyPressed() { return false; }
	
	public void OnPaint(Graphics g) {
		int ly = y + dy;
	    int pos = currentTopLine;
		
	    g.setColor(0x000000);
	    System.out.println("maxLines:" + maxLines);
	    for (int i = 0; i < maxLines; i++) {
			String tmp = wrappedText[pos++];
			g.drawString(tmp, x, ly, Graphics.TOP | Graphics.LEFT);
			ly = ly + fontHeight ;
		}
	}
	
	public int GetWidth() { return -1; }
	public int GetHeight() { return -1; }
	public boolean Validate() { return true; }
	
	public String toString() {return "KCScrollableTextArea";	}
}
