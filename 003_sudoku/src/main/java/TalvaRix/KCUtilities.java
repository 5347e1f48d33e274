package TalvaRix;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Key constants, image loading and text drawing shared by the TalvaRix classes.
 */
public class KCUtilities
{
	/**
	 * Key values as Math.abs of the phone's raw key codes: UP -1, DOWN -2, LEFT -3, RIGHT -4,
	 * FIRE -5, left soft key -6, right soft key -7. Digits arrive as their ASCII codes.
	 */
	public static int KEY_UP = 1;
	public static int KEY_DOWN = 2;
	public static int KEY_LEFT = 3;
	public static int KEY_RIGHT = 4;
	public static int KEY_FIRE = 5;
	public static int KEY_LSK = 6;
	public static int KEY_RSK = 7;

	/**
	 * When set, the two soft keys swap roles (back on the right, select on the left), as for
	 * right-to-left languages.
	 */
	public static boolean keySideLeftToRight = false;

	/**
	 * Folder of the MIDlet's images, with no trailing slash ("" for the jar root). The MIDlet sets
	 * it at start; LoadImage resolves plain names against it.
	 */
	public static String IMAGE_PATH = "";

	/** Pixels added to the font height for the command bar. */
	private static final int COMMAND_BAR_PADDING = 4;

	/**
	 * Loads an image by plain name from the image folder, through KCImageManager's cache under
	 * the key IMAGE_PATH + "/" + name. Returns null when the image cannot be loaded.
	 */
	public static Image LoadImage(String _szName)
	{
		return KCImageManager.getImage(IMAGE_PATH + "/" + _szName);
	}

	public static int CommandBarHeight()
	{
		return Font.getDefaultFont().getHeight() + COMMAND_BAR_PADDING;
	}

	public static int CommandBarHeight(Graphics g)
	{
		return g.getFont().getHeight() + COMMAND_BAR_PADDING;
	}

	/**
	 * Draws _szText word by word on lines no wider than _iWidth, from (x, y) down, and returns the
	 * y below the last line. _iAlign 2 right-aligns the lines (right-to-left languages), anything
	 * else left-aligns them.
	 */
	public static int WrapText(String _szText, Graphics g, int x, int y, int _iWidth, int _iAlign)
	{
		return DrawLines(SplitLines(_szText, g.getFont(), _iWidth, true), g, x, y, _iWidth, _iAlign);
	}

	/**
	 * As WrapText, but a line may break after any character, as for Chinese text that has no
	 * spaces between words.
	 */
	public static int WrapChineseText(String _szText, Graphics g, int x, int y, int _iWidth, int _iAlign)
	{
		return DrawLines(SplitLines(_szText, g.getFont(), _iWidth, false), g, x, y, _iWidth, _iAlign);
	}

	/**
	 * Splits text into lines that fit _iWidth. With _bWords a line breaks at the last space that
	 * fits; a word wider than the line, or any text without _bWords, breaks at the last character
	 * that fits. Every line holds at least one character; empty text gives one empty line.
	 */
	static Vector SplitLines(String _szText, Font _font, int _iWidth, boolean _bWords)
	{
		Vector _lines = new Vector();
		int _iLength = _szText.length();
		int _iStart = 0;
		// an empty paragraph still takes one line
		if (_iLength == 0)
		{
			_lines.addElement("");
		}
		while (_iStart < _iLength)
		{
			int _iEnd = _iStart + 1;
			while (_iEnd < _iLength && _font.substringWidth(_szText, _iStart, _iEnd + 1 - _iStart) <= _iWidth)
			{
				_iEnd++;
			}
			int _iNext = _iEnd;
			if (_bWords && _iEnd < _iLength && _szText.charAt(_iEnd) != ' ')
			{
				int _iSpace = _szText.lastIndexOf(' ', _iEnd - 1);
				if (_iSpace > _iStart)
				{
					_iEnd = _iSpace;
					_iNext = _iSpace;
				}
			}
			_lines.addElement(_szText.substring(_iStart, _iEnd).trim());
			_iStart = _iNext;
			// the spaces at a break belong to neither line
			while (_bWords && _iStart < _iLength && _szText.charAt(_iStart) == ' ')
			{
				_iStart++;
			}
		}
		return _lines;
	}

	private static int DrawLines(Vector _lines, Graphics g, int x, int y, int _iWidth, int _iAlign)
	{
		int _iLineHeight = g.getFont().getHeight();
		for (int i = 0; i < _lines.size(); i++)
		{
			String _szLine = (String) _lines.elementAt(i);
			if (_iAlign == 2)
			{
				g.drawString(_szLine, x + _iWidth, y, Graphics.TOP | Graphics.RIGHT);
			}
			else
			{
				g.drawString(_szLine, x, y, Graphics.TOP | Graphics.LEFT);
			}
			y += _iLineHeight;
		}
		return y;
	}

	/**
	 * Draws _szText in _iTextColour with a one-pixel outline in _iOutlineColour around it.
	 */
	public static void KCDrawText(Graphics g, String _szText, int x, int y, int _iTextColour, int _iOutlineColour, int _iAnchor)
	{
		g.setColor(_iOutlineColour);
		g.drawString(_szText, x - 1, y, _iAnchor);
		g.drawString(_szText, x + 1, y, _iAnchor);
		g.drawString(_szText, x, y - 1, _iAnchor);
		g.drawString(_szText, x, y + 1, _iAnchor);
		g.setColor(_iTextColour);
		g.drawString(_szText, x, y, _iAnchor);
	}

	/**
	 * Formats a span in milliseconds as hours.minutes.seconds, two digits each: 3723000 gives
	 * "01.02.03".
	 */
	public static String FormatTimeSpan(long _lMillis)
	{
		long _lSeconds = _lMillis / 1000;
		return TwoDigits(_lSeconds / 3600) + "." + TwoDigits((_lSeconds / 60) % 60) + "." + TwoDigits(_lSeconds % 60);
	}

	private static String TwoDigits(long _lValue)
	{
		return (_lValue < 10 ? "0" : "") + _lValue;
	}

	/**
	 * Returns 0 when _szText fits in _iWidth with g's font; otherwise how many of its first
	 * characters fit (at least 1).
	 */
	public static int OptimumStringCharacters(Graphics g, int _iWidth, String _szText)
	{
		Font _font = g.getFont();
		if (_font.stringWidth(_szText) <= _iWidth)
		{
			return 0;
		}
		int _iCount = 1;
		while (_iCount < _szText.length() && _font.substringWidth(_szText, 0, _iCount + 1) <= _iWidth)
		{
			_iCount++;
		}
		return _iCount;
	}
}
