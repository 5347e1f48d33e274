package com.keycriteria.gui.components;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import TalvaRix.KCCanvas;
import TalvaRix.KCDisplayObject;
import TalvaRix.KCMenuSystem;
import TalvaRix.KCUtilities;

/**
 * A one-line text box under its label, typed into with the phone's keys. The constraints are
 * those of TextField: NUMERIC takes digits only, PHONENUMBER digits and '+' (on the '*' key),
 * anything else letters by multi-tap: pressing a key again within TAP_TIMEOUT ms replaces the
 * letter just typed by the key's next one ("2" gives a, b, c, 2). RIGHT ends the letter at once,
 * LEFT deletes the last character.
 */
public class SudokuTextField extends KCDisplayObject
{
	private static final String[] KEY_LETTERS = { " 0", ".,?!-'1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	private static final long TAP_TIMEOUT = 1000;

	/** Letters typed at the start of a word are capitals. */
	public boolean m_upperCaseFirstLetterInWord;

	private StringBuffer m_szValue;
	private String m_szLabel;
	private int m_iConstraints;
	private int m_iMaxLength = Integer.MAX_VALUE;
	private boolean m_bEnabled = true;

	private int m_iTapKey = -1;
	private int m_iTapIndex = 0;
	private long m_lTapTime = 0;

	public SudokuTextField(KCCanvas _canvas, String _szValue, String _szLabel, int _iWidth, int _iConstraints)
	{
		super(_canvas, _iWidth, 0);
		m_szValue = new StringBuffer(_szValue);
		m_szLabel = _szLabel;
		m_iConstraints = _iConstraints;
		m_upperCaseFirstLetterInWord = (_iConstraints & TextField.INITIAL_CAPS_WORD) != 0;
	}

	public String GetValue()
	{
		return m_szValue.toString();
	}

	public void SetValue(String _szValue)
	{
		m_szValue = new StringBuffer(_szValue);
		m_iTapKey = -1;
	}

	/** Typing stops at _iMax characters. */
	public void SetMaxLength(int _iMax)
	{
		m_iMaxLength = _iMax;
	}

	/** A disabled field shows its value but takes no keys. */
	public void SetEnabled(boolean _bEnabled)
	{
		m_bEnabled = _bEnabled;
		m_iTapKey = -1;
	}

	public boolean IsEnabled()
	{
		return m_bEnabled;
	}

	protected boolean DefaultKeyPressedHandler(int iKeyCode)
	{
		if (!m_bEnabled)
		{
			return false;
		}
		int _iMode = m_iConstraints & TextField.CONSTRAINT_MASK;
		boolean _bDigit = iKeyCode >= '0' && iKeyCode <= '9';
		if (_iMode == TextField.NUMERIC || _iMode == TextField.PHONENUMBER)
		{
			char c;
			if (_bDigit)
				c = (char) iKeyCode;
			else if (_iMode == TextField.PHONENUMBER && iKeyCode == '*')
				c = '+';
			else
				return false;
			if (m_szValue.length() < m_iMaxLength)
			{
				m_szValue.append(c);
			}
			return true;
		}
		if (!_bDigit)
		{
			return false;
		}
		String _szLetters = KEY_LETTERS[iKeyCode - '0'];
		long _lNow = System.currentTimeMillis();
		if (iKeyCode == m_iTapKey && _lNow - m_lTapTime < TAP_TIMEOUT && m_szValue.length() > 0)
		{
			// the same key again: the letter just typed becomes the key's next one
			m_iTapIndex = (m_iTapIndex + 1) % _szLetters.length();
			m_szValue.setLength(m_szValue.length() - 1);
		}
		else
		{
			if (m_szValue.length() >= m_iMaxLength)
			{
				return true;
			}
			m_iTapIndex = 0;
		}
		char c = _szLetters.charAt(m_iTapIndex);
		int _iLength = m_szValue.length();
		if (m_upperCaseFirstLetterInWord && (_iLength == 0 || m_szValue.charAt(_iLength - 1) == ' '))
		{
			c = Character.toUpperCase(c);
		}
		m_szValue.append(c);
		m_iTapKey = iKeyCode;
		m_lTapTime = _lNow;
		return true;
	}

	protected boolean OnLeftKeyPressed()
	{
		if (!m_bEnabled || m_szValue.length() == 0)
		{
			return false;
		}
		m_szValue.setLength(m_szValue.length() - 1);
		m_iTapKey = -1;
		return true;
	}

	protected boolean OnRightKeyPressed()
	{
		if (!m_bEnabled)
		{
			return false;
		}
		m_iTapKey = -1;
		return true;
	}

	public void OnLostFocus()
	{
		super.OnLostFocus();
		m_iTapKey = -1;
	}

	public int GetHeight()
	{
		return 2 * Font.getDefaultFont().getHeight() + 5;
	}

	public void OnPaint(Graphics g)
	{
		Font _font = Font.getDefaultFont();
		int _iLine = _font.getHeight();
		g.setFont(_font);
		KCUtilities.KCDrawText(g, m_szLabel, m_x + 1, m_y, KCMenuSystem.txtFieldLabelFore, KCMenuSystem.txtFieldLabelShadow, Graphics.TOP | Graphics.LEFT);
		int _yBox = m_y + _iLine + 1;
		int _iBoxHeight = _iLine + 4;
		g.setColor(m_bEnabled ? KCMenuSystem.txtFieldBackground : 0xCCCCCC);
		g.fillRect(m_x, _yBox, m_iWidth, _iBoxHeight);
		g.setColor(m_bHasFocus ? KCMenuSystem.m_iSelectBackgroundColour : KCMenuSystem.txtFieldForeground);
		g.drawRect(m_x, _yBox, m_iWidth - 1, _iBoxHeight - 1);

		// a value wider than the box shows its end
		String _szShown = m_szValue.toString();
		int _iRoom = m_iWidth - 6;
		while (_szShown.length() > 0 && _font.stringWidth(_szShown) > _iRoom)
		{
			_szShown = _szShown.substring(1);
		}
		g.setClip(m_x + 1, _yBox + 1, m_iWidth - 2, _iBoxHeight - 2);
		g.setColor(KCMenuSystem.txtFieldForeground);
		g.drawString(_szShown, m_x + 3, _yBox + 2, Graphics.TOP | Graphics.LEFT);
		if (m_bHasFocus && m_bEnabled)
		{
			int _xCursor = m_x + 3 + _font.stringWidth(_szShown);
			g.drawLine(_xCursor, _yBox + 2, _xCursor, _yBox + _iBoxHeight - 3);
		}
	}
}
