package TalvaRix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Bar that shows the labels of the two soft keys, left and right. The keys themselves reach the
 * canvas through its menu system.
 */
public class KCCommandBar extends KCDisplayObject
{
	/** Fill the bar with its background colour; otherwise only the labels are drawn. */
	public boolean drawRectangle = false;
	private int m_iBgColour;
	private String m_szLeft = "", m_szRight = "";

	public KCCommandBar(KCCanvas _canvas, int _iWidth, int _iFlags, int _iBgColour)
	{
		super(_canvas, _iWidth, _iFlags);
		m_iBgColour = _iBgColour;
		m_bFocusable = false;
	}

	/**
	 * Sets the labels of the back (lsk) and select (rsk) keys; "" shows none. When
	 * KCUtilities.keySideLeftToRight is set the keys swap sides, and so do the labels.
	 */
	public void SetSudokuCommandHandler(String _szLsk, String _szRsk)
	{
		if (!KCUtilities.keySideLeftToRight)
		{
			m_szLeft = _szLsk;
			m_szRight = _szRsk;
		}
		else
		{
			m_szLeft = _szRsk;
			m_szRight = _szLsk;
		}
	}

	public int GetHeight()
	{
		return KCUtilities.CommandBarHeight();
	}

	public void OnPaint(Graphics g)
	{
		int _iHeight = GetHeight();
		if (drawRectangle)
		{
			g.setColor(m_iBgColour);
			g.fillRect(m_x, m_y, m_iWidth, _iHeight);
		}
		g.setFont(Font.getDefaultFont());
		int _y = m_y + (_iHeight - Font.getDefaultFont().getHeight()) / 2;
		KCUtilities.KCDrawText(g, m_szLeft, m_x + 3, _y, KCMenuSystem.titleTxtFill, KCMenuSystem.titleTxtOutline, Graphics.TOP | Graphics.LEFT);
		KCUtilities.KCDrawText(g, m_szRight, m_x + m_iWidth - 3, _y, KCMenuSystem.titleTxtFill, KCMenuSystem.titleTxtOutline, Graphics.TOP | Graphics.RIGHT);
	}
}
