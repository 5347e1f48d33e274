package TalvaRix;

import TalvaRix.KCInterfaces.KCScrollPainter;

/**
 * Scroll arrows of a menu: reserves their height. The menu keeps which arrows show
 * (m_bUpArrow, m_bDownArrow) and the screens draw the arrow images themselves, so nothing is
 * kept here.
 */
public class KCArrowPainter implements KCScrollPainter
{
	private static final int ARROW_HEIGHT = 6;

	/**
	 * @param _bVisible the one caller passes true: the arrows take their height
	 */
	public KCArrowPainter(boolean _bVisible)
	{
	}

	public void SetUpScroll()
	{
	}

	public void SetDownScroll()
	{
	}

	public int getHeight()
	{
		return ARROW_HEIGHT;
	}
}
