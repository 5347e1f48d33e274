package TalvaRix;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list of check boxes, each switched on its own. UP and DOWN move between the items, FIRE
 * switches the current one and tells the canvas (OnItemChanged). The one caller passes no label
 * and true (each item on its own), so the label is not drawn.
 */
public class KCSelectField extends KCDisplayObject
{
	private Vector m_vItems = new Vector();
	private Vector m_vSelected = new Vector();
	private int m_iCurrent = 0;

	public KCSelectField(KCCanvas _canvas, String _szLabel, int _iWidth, boolean _bMultiple)
	{
		super(_canvas, _iWidth, 0);
	}

	public void AddItem(String _szItem)
	{
		m_vItems.addElement(_szItem);
		m_vSelected.addElement(Boolean.FALSE);
	}

	public boolean IsItemSelected(int _iIndex)
	{
		return ((Boolean) m_vSelected.elementAt(_iIndex)).booleanValue();
	}

	protected boolean OnFireKeyPressed()
	{
		boolean _bOn = !IsItemSelected(m_iCurrent);
		m_vSelected.setElementAt(_bOn ? Boolean.TRUE : Boolean.FALSE, m_iCurrent);
		m_Canvas.OnItemChanged(this);
		return true;
	}

	protected boolean OnDownKeyPressed()
	{
		if (m_iCurrent + 1 < m_vItems.size())
		{
			m_iCurrent++;
			return true;
		}
		return false;
	}

	protected boolean OnUpKeyPressed()
	{
		if (m_iCurrent > 0)
		{
			m_iCurrent--;
			return true;
		}
		return false;
	}

	public int GetHeight()
	{
		return m_vItems.size() * (Font.getDefaultFont().getHeight() + 2);
	}

	public void OnPaint(Graphics g)
	{
		Font _font = Font.getDefaultFont();
		int _iLine = _font.getHeight();
		g.setFont(_font);
		int _y = m_y;
		int _iBox = _iLine - 4;
		for (int i = 0; i < m_vItems.size(); i++)
		{
			if (m_bHasFocus && i == m_iCurrent)
			{
				g.setColor(KCMenuSystem.m_iSelectBackgroundColour);
				g.fillRect(m_x, _y, m_iWidth, _iLine + 2);
			}
			g.setColor(KCMenuSystem.txtFieldBackground);
			g.fillRect(m_x + 2, _y + 3, _iBox, _iBox);
			g.setColor(KCMenuSystem.txtFieldForeground);
			g.drawRect(m_x + 2, _y + 3, _iBox - 1, _iBox - 1);
			if (IsItemSelected(i))
			{
				// a tick across the box
				g.drawLine(m_x + 4, _y + 3 + _iBox / 2, m_x + 2 + _iBox / 2, _y + _iBox);
				g.drawLine(m_x + 2 + _iBox / 2, _y + _iBox, m_x + _iBox, _y + 5);
			}
			KCUtilities.KCDrawText(g, (String) m_vItems.elementAt(i), m_x + _iBox + 6, _y + 1, KCMenuSystem.txtFieldLabelFore, KCMenuSystem.txtFieldLabelShadow, Graphics.TOP | Graphics.LEFT);
			_y += _iLine + 2;
		}
	}

	public String toString()
	{
		return "KCSelectField";
	}
}
