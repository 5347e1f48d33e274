package TalvaRix;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen of a TalvaRix program. It paints, in this order, the background image, the subclass's
 * OnPaint, the menu system in its clip, the display objects in the order added and, on top, the
 * message box. A key goes to the open message box alone; otherwise to the focused display
 * object, then (if that did not use it) the menu system, and always to the subclass's
 * OnKeyPressed after them. Repaints and ticks run on m_Timer, made when first needed.
 */
public abstract class KCCanvas extends Canvas implements CommandListener
{
	protected KCMenuSystemLeftToRightScroll m_MenuSystem;
	protected Image m_BackgroundImage = null;
	protected Timer m_Timer = null;
	protected KCEditForm m_EForm = null;
	public static Display m_Display;
	/** The open message box; null while none shows. */
	public static KCMessageBox normalMsgBox = null;

	private Vector m_vDisplayObjects = new Vector();
	private KCDisplayObject m_Focus = null;
	private TimerTask m_RefreshTask = null;
	private TimerTask m_TickTask = null;

	/**
	 * _bFullScreen makes the canvas take the whole screen; the display is kept for the screens
	 * that switch back to this canvas. The soft key and animation flags change nothing: the menu
	 * system always takes both soft keys, and the screen moves as often as setRefreshRate asks.
	 */
	public KCCanvas(boolean _bFullScreen, Display _display, boolean _bSoftKey1, boolean _bSoftKey2, boolean _bAnimate)
	{
		m_Display = _display;
		setFullScreenMode(_bFullScreen);
		m_MenuSystem = new KCMenuSystemLeftToRightScroll(this);
	}

	protected abstract boolean OnPaint(Graphics g);
	/** Gets every raw key code after the display objects and the menu system. */
	protected abstract boolean OnKeyPressed(int iKeyCode);
	protected abstract void OnMenuItemSelected(int _iIndex, String _szItem, int _nextMenu, int _prevMenu);
	/** Gets the flag of the button that closed the message box. */
	protected abstract void OnMessageBoxDismissed(int _iFlags);
	public abstract void OnLSKPressed(int _iIndex, String _szItem, int _nextMenu, int _previousMenu);
	public abstract void OnRSKPressed(int _iIndex, String _szItem, int _nextMenu, int _previousMenu);
	/** Called by a display object whose value the user changed. */
	public abstract void OnItemChanged(KCDisplayObject _obj);
	public abstract KCEditForm getForm();
	public abstract void resetDisplay();
	public abstract void processFormData(String _szData1, String _szData2);

	protected void paint(Graphics g)
	{
		int _iWidth = getWidth();
		int _iHeight = getHeight();
		Reset(g);
		g.setColor(0x000000);
		g.fillRect(0, 0, _iWidth, _iHeight);
		Image _bg = m_BackgroundImage;
		if (_bg != null)
		{
			g.drawImage(_bg, 0, 0, Graphics.TOP | Graphics.LEFT);
		}

		OnPaint(g);
		Reset(g);

		KCMenuSystemLeftToRightScroll _menu = m_MenuSystem;
		g.translate(_menu.m_x, _menu.m_y);
		g.setClip(0, 0, _menu.m_iWidth, _menu.m_iHeight);
		_menu.OnPaint(g, _menu.m_bUpArrow, _menu.m_bDownArrow, true);
		Reset(g);

		KCDisplayObject[] _objects = Objects();
		for (int i = 0; i < _objects.length; i++)
		{
			_objects[i].OnPaint(g);
			Reset(g);
		}

		KCMessageBox _box = normalMsgBox;
		if (_box != null)
		{
			_box.OnPaint(g, _iWidth, _iHeight);
		}
	}

	private void Reset(Graphics g)
	{
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, getWidth(), getHeight());
	}

	private KCDisplayObject[] Objects()
	{
		synchronized (m_vDisplayObjects)
		{
			KCDisplayObject[] _objects = new KCDisplayObject[m_vDisplayObjects.size()];
			m_vDisplayObjects.copyInto(_objects);
			return _objects;
		}
	}

	protected void keyPressed(int iKeyCode)
	{
		KCMessageBox _box = normalMsgBox;
		if (_box != null)
		{
			int _iFlag = _box.OnKeyPressed(iKeyCode);
			if (_iFlag != 0)
			{
				DestroyMessage(_iFlag, true);
			}
			repaint();
			return;
		}
		boolean _bUsed = false;
		KCDisplayObject _focus = m_Focus;
		if (_focus != null)
		{
			_bUsed = _focus.KeyPressed(iKeyCode);
			int _iKey = Math.abs(iKeyCode);
			if (!_bUsed && (_iKey == KCUtilities.KEY_DOWN || _iKey == KCUtilities.KEY_UP))
			{
				_bUsed = MoveFocus(_iKey == KCUtilities.KEY_DOWN);
			}
		}
		if (!_bUsed)
		{
			m_MenuSystem.OnKeyPressed(iKeyCode);
		}
		OnKeyPressed(iKeyCode);
		repaint();
	}

	/**
	 * Gives the focus to the next (or previous) display object that takes keys; false when there
	 * is none that way.
	 */
	private boolean MoveFocus(boolean _bForward)
	{
		KCDisplayObject[] _objects = Objects();
		int _iAt = -1;
		for (int i = 0; i < _objects.length; i++)
		{
			if (_objects[i] == m_Focus)
				_iAt = i;
		}
		for (int i = _iAt + (_bForward ? 1 : -1); i >= 0 && i < _objects.length; i += (_bForward ? 1 : -1))
		{
			if (_objects[i].m_bFocusable)
			{
				m_Focus.OnLostFocus();
				m_Focus = _objects[i];
				m_Focus.OnGotFocus();
				return true;
			}
		}
		return false;
	}

	/**
	 * No screen adds a Command (the soft keys reach the canvas as keys), so none arrives here.
	 */
	public void commandAction(Command _cmd, Displayable _d)
	{
	}

	/**
	 * Adds an object painted over the screen; the first one that takes keys gets the focus.
	 */
	public void AddDisplayObject(KCDisplayObject _obj)
	{
		m_vDisplayObjects.addElement(_obj);
		if (m_Focus == null && _obj.m_bFocusable)
		{
			m_Focus = _obj;
			_obj.OnGotFocus();
		}
	}

	public void RemoveAllDisplayObjects()
	{
		if (m_Focus != null)
		{
			m_Focus.OnLostFocus();
			m_Focus = null;
		}
		m_vDisplayObjects.removeAllElements();
	}

	/** The display object at _iIndex in the order added. */
	public KCDisplayObject GetItem(int _iIndex)
	{
		return (KCDisplayObject) m_vDisplayObjects.elementAt(_iIndex);
	}

	/**
	 * Paints _img behind everything, at the top left (the only anchor, 0, that the screens pass).
	 */
	public void SetBackgroundImage(Image _img, int _iAnchor)
	{
		m_BackgroundImage = _img;
	}

	public void RemoveBackgroundImage()
	{
		m_BackgroundImage = null;
	}

	/**
	 * Repaints every _iRate ms, instead of running the task set before.
	 */
	public void setRefreshRate(int _iRate)
	{
		setRefreshRate(new TimerTask()
		{
			public void run()
			{
				Refresh();
			}
		}, _iRate);
	}

	/**
	 * Runs _task every _iRate ms (the first time after _iRate ms), instead of the task set before.
	 */
	public void setRefreshRate(TimerTask _task, int _iRate)
	{
		synchronized (this)
		{
			if (m_RefreshTask != null)
			{
				m_RefreshTask.cancel();
			}
			if (m_Timer == null)
			{
				m_Timer = new Timer();
			}
			m_RefreshTask = _task;
			m_Timer.schedule(_task, _iRate, _iRate);
		}
	}

	/** One refresh: a transition box moves on (and closes when done), then the screen repaints. */
	private void Refresh()
	{
		KCMessageBox _box = normalMsgBox;
		if (_box != null && _box.Step())
		{
			DestroyMessage(-1, true);
		}
		repaint();
	}

	/**
	 * Calls tick() of every display object that is a TickListener, after _iDelay ms and then every
	 * _iPeriod ms, until stopTick.
	 */
	public void startTick(int _iDelay, int _iPeriod)
	{
		synchronized (this)
		{
			if (m_TickTask != null)
			{
				m_TickTask.cancel();
			}
			if (m_Timer == null)
			{
				m_Timer = new Timer();
			}
			m_TickTask = new TimerTask()
			{
				public void run()
				{
					KCDisplayObject[] _objects = Objects();
					for (int i = 0; i < _objects.length; i++)
					{
						if (_objects[i] instanceof TickListener)
						{
							((TickListener) _objects[i]).tick();
						}
					}
					repaint();
				}
			};
			m_Timer.schedule(m_TickTask, _iDelay, _iPeriod);
		}
	}

	public void stopTick()
	{
		synchronized (this)
		{
			if (m_TickTask != null)
			{
				m_TickTask.cancel();
				m_TickTask = null;
			}
		}
	}

	/**
	 * Opens a message box with the buttons of the bit mask _iButtons (KCMessageBox.BUTTON_OK,
	 * BUTTON_YES, BUTTON_NO). _iType (the kind of message) and _bWait do not change how it looks
	 * or acts.
	 */
	public void DoMessage(String _szTitle, String _szText, int _iType, int _iButtons, boolean _bWait)
	{
		normalMsgBox = new KCMessageBox(_szTitle, _szText, _iButtons);
		repaint();
	}

	/**
	 * Opens a progress box: _bg and _overlay (either may be null) behind it, _anim in it, and a
	 * gauge that starts at _iStep percent and rises by _iStep on every refresh; at 100 the box
	 * closes by itself.
	 */
	public void DoAnitransMessage(String _szTitle, String _szText, Image _overlay, Image _anim, Image _bg, int _iStep)
	{
		normalMsgBox = new KCMessageBox(_szTitle, _szText, _overlay, _anim, _bg, _iStep);
		repaint();
	}

	public void SetGaugePercent(int _iPercent)
	{
		KCMessageBox _box = normalMsgBox;
		if (_box != null)
		{
			_box.SetGaugePercent(_iPercent);
			repaint();
		}
	}

	/**
	 * Closes the message box. A button flag goes on to OnMessageBoxDismissed; -1 closes it with
	 * no call. _bRepaint asks for a repaint.
	 */
	public void DestroyMessage(int _iFlags, boolean _bRepaint)
	{
		normalMsgBox = null;
		if (_iFlags != -1)
		{
			OnMessageBoxDismissed(_iFlags);
		}
		if (_bRepaint)
		{
			repaint();
		}
	}
}
