package TalvaRix;

/**
 * An entry of a menu system, placed at a location of its own.
 */
public abstract class KCMenuItem
{
	/** Disabled items are passed over when the selection moves. */
	public boolean m_bEnabled;
	protected int m_x = 0, m_y = 0;
	protected int m_iHeight = 0;

	public void SetLocation(int x, int y)
	{
		m_x = x;
		m_y = y;
	}

	public int GetXLocation()
	{
		return m_x;
	}

	public int GetYLocation()
	{
		return m_y;
	}

	/**
	 * Returns 0 when the item lies between _iTop and _iBottom; otherwise how far to move it down
	 * (positive) or up (negative) to bring it inside.
	 */
	public int IsFullyDisplayed(int _iBottom, int _iTop)
	{
		if (m_y < _iTop)
		{
			return _iTop - m_y;
		}
		if (m_y + m_iHeight > _iBottom)
		{
			return _iBottom - (m_y + m_iHeight);
		}
		return 0;
	}
}
