package TalvaRix;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An entry of KCMenuSystemLeftToRightScroll. Its icon comes from the menu's strip images; the
 * item paints its name over the bottom of the 110-pixel strip the menu centres in its clip.
 */
public class KCMenuItemLeftToRightScroll extends KCMenuItem
{
	/** Half the height of the menu's icon strip. */
	private static final int STRIP_HALF_HEIGHT = 55;

	public String itemName;
	/** The menu (game state) the item leads to, and the one it was opened from. */
	public int m_nextMenu;
	public int m_previousMenu;

	private boolean m_bSelected = false;
	private int m_iAlignWidth = 0;

	/**
	 * @param _szSmallImage name of a small icon; this menu takes its icons from the strip images
	 *            instead, so none is kept
	 * @param x start location of the item
	 * @param y start location of the item
	 */
	public KCMenuItemLeftToRightScroll(String _szName, String _szSmallImage, boolean _bEnabled, int _nextMenu, int _previousMenu, int x, int y)
	{
		itemName = _szName;
		m_bEnabled = _bEnabled;
		m_nextMenu = _nextMenu;
		m_previousMenu = _previousMenu;
		m_iHeight = Font.getDefaultFont().getHeight();
		SetLocation(x, y);
	}

	/**
	 * Centres the name across _iWidth pixels from the item's x; the one caller passes
	 * Graphics.HCENTER as _iAnchor.
	 */
	public void setAlignmentWidth(int _iAnchor, int _iWidth)
	{
		m_iAlignWidth = _iWidth;
	}

	public void SetSelected(boolean _bSelected)
	{
		m_bSelected = _bSelected;
	}

	public void OnPaint(Graphics g)
	{
		int _iWidth = (m_iAlignWidth > 0) ? m_iAlignWidth : g.getClipWidth();
		int x = m_x + _iWidth / 2;
		int y = m_y + g.getClipY() + g.getClipHeight() / 2 + STRIP_HALF_HEIGHT - 5;
		g.setFont(Font.getDefaultFont());
		if (m_bSelected)
		{
			int _iFill = (KCMenuSystem.m_iSelectTxtFill != -1) ? KCMenuSystem.m_iSelectTxtFill : KCMenuSystem.m_iSelectForegroundColour;
			KCUtilities.KCDrawText(g, itemName, x, y, _iFill, KCMenuSystem.m_iSelectShadowColour, Graphics.BOTTOM | Graphics.HCENTER);
		}
		else
		{
			g.setColor(KCMenuSystem.m_iForegroundColour);
			g.drawString(itemName, x, y, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
