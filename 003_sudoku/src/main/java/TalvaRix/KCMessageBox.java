package TalvaRix;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The box KCCanvas shows over its screen (KCCanvas.normalMsgBox): a title, text and buttons, or,
 * for an animated transition, a title, text, an image and a progress gauge. Behind the box it
 * may draw a background: a colour or an image, with an overlay image on top.
 * Buttons are a bit mask: BUTTON_OK, BUTTON_YES, BUTTON_NO. FIRE and the select soft key choose
 * Yes (or OK), the back soft key chooses No (or OK). A transition box has no buttons; its gauge
 * goes up by its step on every refresh of the canvas and the box closes when it reaches 100.
 */
public class KCMessageBox
{
	public static final int BUTTON_OK = 1;
	public static final int BUTTON_YES = 2;
	public static final int BUTTON_NO = 4;

	private static final int MARGIN = 8;
	private static final int GAUGE_HEIGHT = 6;

	private String m_szTitle;
	private String m_szText;
	private int m_iButtons;

	private boolean m_bTransition = false;
	private Image m_AnimImage = null;
	private int m_iPercent = 0;
	private int m_iStep = 0;

	private boolean m_bBgRect = false;
	private int m_iBgColour = 0;
	private Image m_BgImage = null;
	private Image m_BgOverlay = null;
	private int m_iBgWidth = 0, m_iBgHeight = 0;

	/**
	 * A box with the buttons of the mask _iButtons.
	 */
	KCMessageBox(String _szTitle, String _szText, int _iButtons)
	{
		m_szTitle = _szTitle;
		m_szText = _szText;
		m_iButtons = _iButtons;
	}

	/**
	 * A transition box: no buttons, _anim drawn in the box, the gauge starting at _iStep percent
	 * and rising by _iStep per refresh.
	 */
	KCMessageBox(String _szTitle, String _szText, Image _overlay, Image _anim, Image _bg, int _iStep)
	{
		this(_szTitle, _szText, 0);
		m_bTransition = true;
		m_AnimImage = _anim;
		m_iStep = _iStep;
		m_iPercent = _iStep;
		m_BgImage = _bg;
		m_BgOverlay = _overlay;
	}

	/**
	 * Fills a _iWidth x _iHeight rectangle at the top left with _iColour behind the box, and draws
	 * _overlay (if any) over it. The two flags change nothing.
	 */
	public void setBgRectForMessageBox(int _iColour, Image _overlay, int _iWidth, int _iHeight, boolean _bFill, boolean _bOverlay)
	{
		m_bBgRect = true;
		m_iBgColour = _iColour;
		m_BgImage = null;
		m_BgOverlay = _overlay;
		m_iBgWidth = _iWidth;
		m_iBgHeight = _iHeight;
	}

	/**
	 * Draws _bg at the top left behind the box, and _overlay (if any) over it. The size and the
	 * flag change nothing: the images are drawn as they are.
	 */
	public void setBgImageForMessageBox(Image _bg, Image _overlay, int _iWidth, int _iHeight, boolean _bShow)
	{
		m_bBgRect = false;
		m_BgImage = _bg;
		m_BgOverlay = _overlay;
	}

	void SetGaugePercent(int _iPercent)
	{
		m_iPercent = Math.min(100, _iPercent);
	}

	/**
	 * One refresh of a transition box; returns true once its gauge has reached 100.
	 */
	boolean Step()
	{
		if (!m_bTransition)
		{
			return false;
		}
		if (m_iPercent >= 100)
		{
			return true;
		}
		SetGaugePercent(m_iPercent + m_iStep);
		return false;
	}

	/**
	 * Returns the button flag a raw key code chooses, or 0 when it chooses none.
	 */
	int OnKeyPressed(int iKeyCode)
	{
		if (m_iButtons == 0)
		{
			return 0;
		}
		int _iKey = Math.abs(iKeyCode);
		int _iBack = KCUtilities.keySideLeftToRight ? KCUtilities.KEY_RSK : KCUtilities.KEY_LSK;
		int _iSelect = KCUtilities.keySideLeftToRight ? KCUtilities.KEY_LSK : KCUtilities.KEY_RSK;
		if (_iKey == KCUtilities.KEY_FIRE || _iKey == _iSelect)
		{
			return Positive();
		}
		if (_iKey == _iBack)
		{
			return Negative();
		}
		return 0;
	}

	private int Positive()
	{
		return ((m_iButtons & BUTTON_YES) != 0) ? BUTTON_YES : BUTTON_OK;
	}

	private int Negative()
	{
		return ((m_iButtons & BUTTON_NO) != 0) ? BUTTON_NO : Positive();
	}

	private static String Label(int _iButton)
	{
		if (_iButton == BUTTON_YES)
			return LocalizationSupport.getMessage("keyYes");
		if (_iButton == BUTTON_NO)
			return LocalizationSupport.getMessage("keyNo");
		return LocalizationSupport.getMessage("keyOK");
	}

	/**
	 * Paints the background (if set) and the box centred on a _iWidth x _iHeight screen.
	 */
	void OnPaint(Graphics g, int _iWidth, int _iHeight)
	{
		if (m_bBgRect)
		{
			g.setColor(m_iBgColour);
			g.fillRect(0, 0, m_iBgWidth, m_iBgHeight);
		}
		if (m_BgImage != null)
		{
			g.drawImage(m_BgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
		if (m_BgOverlay != null)
		{
			g.drawImage(m_BgOverlay, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

		Font _font = Font.getDefaultFont();
		g.setFont(_font);
		int _iLine = _font.getHeight();
		int _iBoxWidth = _iWidth - 2 * MARGIN;
		int _iTextWidth = _iBoxWidth - 8;

		// the text's own line breaks ("\r\n" or "\n") start new lines
		Vector _lines = new Vector();
		String _szText = m_szText;
		int _iStart = 0;
		while (_iStart <= _szText.length())
		{
			int _iEnd = _szText.indexOf('\n', _iStart);
			if (_iEnd < 0)
				_iEnd = _szText.length();
			String _szPart = _szText.substring(_iStart, _iEnd);
			if (_szPart.endsWith("\r"))
				_szPart = _szPart.substring(0, _szPart.length() - 1);
			Vector _part = KCUtilities.SplitLines(_szPart, _font, _iTextWidth, true);
			for (int i = 0; i < _part.size(); i++)
				_lines.addElement(_part.elementAt(i));
			_iStart = _iEnd + 1;
		}

		int _iTitleHeight = _iLine + 4;
		int _iBoxHeight = _iTitleHeight + 4 + _lines.size() * _iLine + 4;
		if (m_bTransition)
		{
			if (m_AnimImage != null)
				_iBoxHeight += m_AnimImage.getHeight() + 4;
			_iBoxHeight += GAUGE_HEIGHT + 4;
		}
		if (m_iButtons != 0)
		{
			_iBoxHeight += _iLine + 4;
		}
		int x = MARGIN;
		int y = (_iHeight - _iBoxHeight) / 2;

		g.setColor(KCMenuSystem.txtFieldBackground);
		g.fillRect(x, y, _iBoxWidth, _iBoxHeight);
		g.setColor(KCMenuSystem.m_iSelectBackgroundColour);
		g.fillRect(x, y, _iBoxWidth, _iTitleHeight);
		g.drawRect(x, y, _iBoxWidth - 1, _iBoxHeight - 1);
		KCUtilities.KCDrawText(g, m_szTitle, _iWidth / 2, y + 2, KCMenuSystem.titleTxtFill, KCMenuSystem.titleTxtOutline, Graphics.TOP | Graphics.HCENTER);

		int _y = y + _iTitleHeight + 4;
		g.setColor(KCMenuSystem.txtFieldForeground);
		for (int i = 0; i < _lines.size(); i++)
		{
			g.drawString((String) _lines.elementAt(i), x + 4, _y, Graphics.TOP | Graphics.LEFT);
			_y += _iLine;
		}
		_y += 4;

		if (m_bTransition)
		{
			if (m_AnimImage != null)
			{
				g.drawImage(m_AnimImage, _iWidth / 2, _y, Graphics.TOP | Graphics.HCENTER);
				_y += m_AnimImage.getHeight() + 4;
			}
			g.setColor(KCMenuSystem.txtFieldForeground);
			g.drawRect(x + 8, _y, _iBoxWidth - 17, GAUGE_HEIGHT - 1);
			g.setColor(KCMenuSystem.m_iSelectBackgroundColour);
			g.fillRect(x + 9, _y + 1, (_iBoxWidth - 18) * m_iPercent / 100, GAUGE_HEIGHT - 2);
		}

		if (m_iButtons != 0)
		{
			// each label sits on the side of the soft key that chooses it; a lone button is centred
			int _yButtons = y + _iBoxHeight - _iLine - 2;
			g.setColor(KCMenuSystem.txtFieldForeground);
			if (Negative() == Positive())
			{
				g.drawString(Label(Positive()), _iWidth / 2, _yButtons, Graphics.TOP | Graphics.HCENTER);
			}
			else
			{
				String _szSelect = Label(Positive());
				String _szBack = Label(Negative());
				String _szLeft = KCUtilities.keySideLeftToRight ? _szSelect : _szBack;
				String _szRight = KCUtilities.keySideLeftToRight ? _szBack : _szSelect;
				g.drawString(_szLeft, x + 4, _yButtons, Graphics.TOP | Graphics.LEFT);
				g.drawString(_szRight, x + _iBoxWidth - 4, _yButtons, Graphics.TOP | Graphics.RIGHT);
			}
		}
	}
}
