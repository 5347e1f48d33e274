/*
 * Stacks the given lines into one block, one default-font row per line, and paints it vertically
 * centred in the canvas with each line horizontally centred; GetHeight supplies the block height
 * used for that centring.
 */
package TalvaRix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The about screen: its lines centred one under another in the middle of the canvas.
 */
public class KCAboutScreen extends KCDisplayObject
{
	private String[] m_szLines;

	public KCAboutScreen(String[] _szLines, KCCanvas _canvas, int _iFlags)
	{
		super(_canvas, _canvas.getWidth(), _iFlags);
		m_szLines = _szLines;
		// Not focusable, so the canvas never gives it focus or keys.
		m_bFocusable = false;
	}

	public int GetHeight()
	{
		return m_szLines.length * Font.getDefaultFont().getHeight();
	}

	public void OnPaint(Graphics g)
	{
		g.setFont(Font.getDefaultFont());
		// Top of the block is half the leftover height: canvas 320 with 5 lines of 20 px gives
		// (320 - 100) / 2 = 110.
		int _y = (m_Canvas.getHeight() - GetHeight()) / 2;
		for (int i = 0; i < m_szLines.length; i++)
		{
			KCUtilities.KCDrawText(g, m_szLines[i], m_Canvas.getWidth() / 2, _y, KCMenuSystem.titleTxtFill, KCMenuSystem.titleTxtOutline, Graphics.TOP | Graphics.HCENTER);
			_y += Font.getDefaultFont().getHeight();
		}
	}
}
