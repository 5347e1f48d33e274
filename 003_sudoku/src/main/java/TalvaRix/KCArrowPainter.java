package TalvaRix;

import TalvaRix.KCInterfaces.KCScrollPainter;

/**
 * Scroll arrows of a menu: remembers which of the two are shown and reserves their height.
 */
public class KCArrowPainter implements KCScrollPainter
{
	private static final int ARROW_HEIGHT = 6;
	private boolean m_bVisible;
	/** Which arrows the menu shows; the screens draw the arrow images themselves. */
	private boolean m_bUp = false, m_bDown = false;

	/**
	 * @param _bVisible false makes the arrows take no height
	 */
	public KCArrowPainter(boolean _bVisible)
	{
		m_bVisible = _bVisible;
	}

	public void SetUpScroll()
	{
		m_bUp = true;
	}

	public void SetDownScroll()
	{
		m_bDown = true;
	}

	public int getHeight()
	{
		return m_bVisible ? ARROW_HEIGHT : 0;
	}
}
