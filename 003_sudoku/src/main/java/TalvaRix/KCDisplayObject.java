package TalvaRix;

import javax.microedition.lcdui.Graphics;

/**
 * Something a KCCanvas paints over its screen in the order added (KCCanvas.AddDisplayObject).
 * The object with the focus gets the keys first: KeyPressed hands each key to the hook named
 * after it, and a hook returns true when it used the key.
 */
public abstract class KCDisplayObject
{
	protected KCCanvas m_Canvas;
	protected int m_iWidth;
	protected int m_x = 0, m_y = 0;
	/** Cleared by objects that take no keys; the canvas gives the focus only to the others. */
	protected boolean m_bFocusable = true;
	protected boolean m_bHasFocus = false;

	public KCDisplayObject(KCCanvas _canvas, int _iWidth, int _iFlags)
	{
		m_Canvas = _canvas;
		m_iWidth = _iWidth;
	}

	public void SetLocation(int x, int y)
	{
		m_x = x;
		m_y = y;
	}

	public abstract int GetHeight();

	public abstract void OnPaint(Graphics g);

	public void OnGotFocus()
	{
		m_bHasFocus = true;
	}

	public void OnLostFocus()
	{
		m_bHasFocus = false;
	}

	/**
	 * Hands a raw key code to its hook; returns true when the object used the key.
	 */
	boolean KeyPressed(int iKeyCode)
	{
		int _iKey = Math.abs(iKeyCode);
		if (_iKey == KCUtilities.KEY_LSK)
			return OnLSKPressed();
		if (_iKey == KCUtilities.KEY_RSK)
			return OnRSKPressed();
		if (_iKey == KCUtilities.KEY_LEFT)
			return OnLeftKeyPressed();
		if (_iKey == KCUtilities.KEY_RIGHT)
			return OnRightKeyPressed();
		if (_iKey == KCUtilities.KEY_FIRE)
			return OnFireKeyPressed();
		if (_iKey == KCUtilities.KEY_DOWN)
			return OnDownKeyPressed();
		if (_iKey == KCUtilities.KEY_UP)
			return OnUpKeyPressed();
		if (iKeyCode == ' ')
			return OnSpaceKeyPressed();
		return DefaultKeyPressedHandler(iKeyCode);
	}

	/** Any key without a hook of its own (digits, '*', '#'). */
	protected boolean DefaultKeyPressedHandler(int iKeyCode) { return false; }
	protected boolean OnLSKPressed() { return false; }
	protected boolean OnRSKPressed() { return false; }
	protected boolean OnLeftKeyPressed() { return false; }
	protected boolean OnRightKeyPressed() { return false; }
	protected boolean OnFireKeyPressed() { return false; }
	protected boolean OnDownKeyPressed() { return false; }
	protected boolean OnUpKeyPressed() { return false; }
	protected boolean OnSpaceKeyPressed() { return false; }
}
