package sudoku;
import TalvaRix.KCCanvas;
import TalvaRix.KCCommandBar;
import TalvaRix.KCSelectField;
import TalvaRix.KCUtilities;
import TalvaRix.LocalizationSupport;

import com.keycriteria.gui.components.SudokuTextField;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Sudoku game canvas: key handling, help and hint drawing, and the new-game form.
 */
public class SudokuCanvas extends KCCanvas implements CommandListener
{
	public int		m_iGameState	= 0;

	// help
	private int						m_yHelp	= 0;
	// hint
	private int						m_yHint	= 0;
	private SudokuGameData			m_TempGame = null;
	// status
	private int						m_yStatus				= 0;
	private boolean					m_bMore					= false;
	private boolean					m_bNumericKey			= false;
	private int						currentTopLanguageString=0;

	private int						m_iRuleFlag				= 0;
	private int fontHeight;

	private Sprite	spSpiralStanding;
	private Random rndNo = new Random();
	private int randValue;
	private boolean drawOptionsImage = false;
	private boolean drawHintGirlImage =false;
	private Image helpGirlImg;
	private Image helpHintBoxImage;
	private Image helpSpeechBoxImage;
	private Image helpSpeechPointer;
    
	private boolean maxHintsReached = false;
	
	private boolean noHintsAvailable = false;
	
	private int x1,y1,x2,y2,y3,x3,x4, canvasScreenHeight;

	public boolean m_bFirst				= true; // first call
	
	private int m_row = 0;		// current row
	private int m_col = 0;		// current col
	
	//command bar
	private KCCommandBar m_CommandBar;

	public TimerTask m_TimerTask = null;

	public static class SplashScreenCountDown extends TimerTask
	{

		SudokuCanvas	m_Canvas;

		public void run()
		{
			// Exceptions from jbInit are discarded, because an uncaught exception in a
			// java.util.Timer task ends the timer thread and cancels the Timer.
			try
			{
				m_Canvas.jbInit();
			}
			catch (Exception e)
			{
			}
		}

		/**
		 * Constructor for SplashScreenCountDown
		 */
		public SplashScreenCountDown(SudokuCanvas canvas)
		{
			super();
			m_Canvas = null;
			m_Canvas = canvas;
		}
	}
	
	public void setRefreshRateSudoku(TimerTask ttTmp, int iRefreshRate)
	{
		// Does nothing until showNotify has cleared m_bFirst. The timer is created on first use,
		// and the task runs after iRefreshRate ms and then every iRefreshRate ms.
		if (!m_bFirst)
		{
			if ( super.m_Timer == null )
				super.m_Timer = new Timer();
			
			super.m_Timer.schedule(ttTmp, iRefreshRate, iRefreshRate );
		}
	}
	
	/**
	 * Runs only on the first show with no timer, because m_bFirst is cleared here. Later shows do
	 * not rebuild the display or restart the splash task.
	 */
	public void showNotify() {
		// start timer to introduce sudoku command bar and menus
		if ((true == m_bFirst) && (null == super.m_Timer)) {
			RemoveAllDisplayObjects();
			this.m_MenuSystem.RemoveAllMenuItems();

			m_bFirst = false;

			m_TimerTask = new SplashScreenCountDown(this);

			setRefreshRate(m_TimerTask, 1000);
		}
	}

	/**
	 * In state 15, while a hint or options overlay is showing, the key only scrolls or dismisses
	 * it and never reaches the grid; the method always returns true, so every key counts as
	 * handled.
	 */
	protected boolean OnKeyPressed(int iKeyCode) {
		int key = getGameAction(iKeyCode);
		if (m_iGameState == 15) {
			if (drawHintGirlImage) {
				int keyVal = Math.abs(iKeyCode);
				// Scrolling works only once DrawGirlHintText has found that the hint text
				// overflows its box. Up stops at hintText_y, and down moves only while more text
				// remains below.
				if(scrollHintGirlText)
				{
					 if (keyVal == KCUtilities.KEY_UP) {
						 m_yHint += fontHeight;
				         m_yHint = Math.min(m_yHint, hintText_y);
			            } else if (keyVal == KCUtilities.KEY_DOWN) {
			                if (m_bMore) 
			                {
			                    m_yHint -= fontHeight;
			                }
			            }
					 else if (keyVal != KCUtilities.KEY_DOWN || keyVal != KCUtilities.KEY_UP)
					 {
						// Any other key closes the hint overlay and resets the scroll to the top
						// of the box.
						drawHintGirlImage = false;
						scrollHintGirlText = false;
						m_yHint = hintText_y;
					}
				}
				else
				{
					drawHintGirlImage = false;
				}
				
			} else if (drawOptionsImage) {
				drawOptionsImage = false;
			} else if (!drawOptionsImage && !drawHintGirlImage) {
				drawHintGirlImage =false;
				keyCode = iKeyCode;
				// Subtracting 48 maps the ASCII key codes '0' to '9' onto 0 to 9, so '0' also
				// calls SetValue, with 0. A digit returns here, before the hint and cursor
				// handling.
				num = keyCode - 48;
				// numeric keys set the cell value
				if ((num >= 0) && (num <= 9)) {
					m_iRuleFlag = Globals.SetValue(m_col, m_row, (byte) num,
							0, false);
					doRuleMsg();
					m_bNumericKey = true;
					return true;
				}
				// A recorded soft-key press opens the options overlay once, then the flag is
				// cleared.
				if (rskINGamePressed == true) {
					drawOptionsImage = true;
					rskINGamePressed = false;
				}
				// HINT (star key)
				if (iKeyCode == 42) {
					drawOptionsImage = false;
					_bSol = Globals.GetValue(m_col, m_row, 1);
					_bGame = Globals.GetValue(m_col, m_row, 0);
					if (Globals.m_CurrentGame.GetHintCount() < Globals.MAX_HINTS) {
						maxHintsReached = false;
						noHintsAvailable = false;
						// resolve position
						if (_bGame != _bSol) {
							// Clears the top bit of the solution byte, so only its low seven bits
							// are written.
							int rc = Globals.SetValue(m_col, m_row, (byte) (_bSol & 0x7f), 0, false);
							// A non-zero result from SetValue shows the overlay with
							// noHintsAvailable set, and OnHint is not called.
							if (rc == 0) {
								drawHintGirlImage = true;
								// call on hint method
								Globals.m_CurrentGame.OnHint();
								m_bNumericKey = true;
								// clear rule flag
								m_iRuleFlag = 0;
								repaint();
								serviceRepaints();
								noHintsAvailable = false;
							} else {
								drawHintGirlImage = true;
								noHintsAvailable = true;
							}
						}
					} else {
						// At MAX_HINTS no cell changes; only the overlay is shown, with
						// maxHintsReached set.
						maxHintsReached = true;
						drawOptionsImage = false;
						drawHintGirlImage = true;
					}

				}

				// hash key hides the overlays
				if (iKeyCode == 35) {
					drawOptionsImage = false;
					drawHintGirlImage =false;

				}

				// RIGHT
				if (key == Canvas.RIGHT) {
					drawOptionsImage = false;
					// The cursor is clamped to rows and columns 0 to 8, so moving at an edge does
					// nothing.
					m_col = Math.min(m_col + 1, 8);
				}

				// LEFT
				else if (key == Canvas.LEFT) {
					drawOptionsImage = false;
					m_col = Math.max(0, m_col - 1);
				}

				// UP
				else if (key == Canvas.UP) {
					drawOptionsImage = false;
					m_row = Math.max(0, m_row - 1);
				}

				// DOWN
				else if (key == Canvas.DOWN) {
					drawOptionsImage = false;
					m_row = Math.min(m_row + 1, 8);
				}
				// FIRE
				else if (key == Canvas.FIRE) {
					drawOptionsImage = false;
				}
				m_bNumericKey = false;
				return true;
			}
		}
		else if (m_iGameState >= 20)
		{
			int keyVal = Math.abs(iKeyCode);
            if (keyVal == KCUtilities.KEY_UP) {
                m_yHelp += fontHeight;
                // The upper limit of 4 matches DrawHelpForm, which shows the up arrow only while
                // m_yHelp is below 4.
                m_yHelp = Math.min(m_yHelp, 4);
            } else if (keyVal == KCUtilities.KEY_DOWN) {
                if (m_bMore) {
                    m_yHelp -= fontHeight;
                }
            }
			m_bNumericKey = false;
			return true;
		}
		else if (m_iGameState == 8) {
			int keyVal = Math.abs(iKeyCode);
			if (keyVal == KCUtilities.KEY_UP) {
				m_yStatus += fontHeight;
				m_yStatus = Math.min(m_yStatus, 5);
			} else if (keyVal == KCUtilities.KEY_DOWN && m_bMore) {
				m_yStatus -= fontHeight;
			}
			
			m_bNumericKey = false;
			return true;
		}
		else if (m_iGameState == 17) 
		{				
			int keyVal = Math.abs(iKeyCode);
			if (keyVal==KCUtilities.KEY_UP)
			{
				// currentTopLanguageString is the first visible row of a window of
				// allowedNumberOfItems entries. The window shifts only when the selection crosses
				// its edge. For example, with 4 visible rows, top 0 and selection 3, DOWN gives
				// top 1 and selection 4.
				if (m_iLanguageSelected>0) {
					if (currentTopLanguageString==m_iLanguageSelected)
						currentTopLanguageString--;
					m_iLanguageSelected--;
				}
					
			}
			else if (keyVal==KCUtilities.KEY_DOWN)
			{
				if (m_iLanguageSelected<m_LanguageOptionsStrings.length-1) {
					if (m_iLanguageSelected==currentTopLanguageString+allowedNumberOfItems-1) {
						currentTopLanguageString++;
						scrollUp = true;
					}
					m_iLanguageSelected++;
				}
			}
			else if (keyVal==KCUtilities.KEY_FIRE && languageMenuScreen)
			{
				m_iGameState = 17;
				OnRSKPressed(-17, "", 17, 17);
			}
			m_bNumericKey = false;
			return true;
		}
		m_bNumericKey = false;
		return true;
	}
	private byte _bSol;
	private byte _bGame;
	private int num;
	private int keyCode;
	/**
	 * Draws the hint text inside the hint box, wrapping lines and
	 * flagging when the text needs scrolling.
	 * 
	 * @param g
	 *            Graphics Object
	 * @param text
	 *            String containing text
	 */
	public void DrawGirlHintText( Graphics g, String text) {
		boolean _bContinue = true;
		String _szTempText = text;
		// The box top is recomputed on every draw and m_yHint is reset to it.
		hintText_y = ((this.getHeight()/2) - helpHintBoxImage.getHeight()/2) - m_CommandBar.GetHeight();
		m_yHint = hintText_y;
		int areaHeight = helpHintBoxImage.getHeight()-10;
		int areaWidth = helpHintBoxImage.getWidth();
		int start = 0;
		int _y = m_yHint;
		int cx = g.getClipX();
		int cy = g.getClipY();
		int ch = g.getClipHeight();
		int cw = g.getClipWidth();
		int x = 12;
		boolean _bMore = false;

		while (true == _bContinue) 
		{
			// Text is split on "\r\n". Setting start to ns + 2 skips both separator characters.
			// Once start passes the end, indexOf returns -1, ns becomes the length and is less
			// than start, so the loop stops. For "ab\r\ncd" the lines are "ab" (start 4), then
			// "cd" (start 8), then the loop ends.
			int ns = _szTempText.indexOf("\r\n", start);
			if (ns < 0)
				ns = _szTempText.length();
			if (ns >= start) 
			{
				// The clip is narrowed to the box for wrapping and restored afterwards, so later
				// drawing is not cut off.
				g.setClip(x, hintText_y, areaWidth, areaHeight);
				// g_langName must have at least two characters, or substring throws. These codes
				// use WrapChineseText.
				if (Globals.g_langName.substring(0, 2).equals("zt") || Globals.g_langName.substring(0, 2).equals("zh") || Globals.g_langName.substring(0, 2).equals("zs"))
					_y = KCUtilities.WrapChineseText(_szTempText.substring(start, ns), g, x, _y,	areaWidth-5, 4);
				else
					_y = KCUtilities.WrapText(_szTempText.substring(start, ns), g, x, _y,	areaWidth-5, 4);
				g.setClip(cx, cy, cw, ch);
			} 
			else 
			{
				_bContinue = false;
			}
			// Text that reaches within 2 pixels of the box bottom marks the hint as scrollable.
			if (_y >= hintText_y + areaHeight - 2) {
				_bMore = true;
				scrollHintGirlText = true;
			}
			start = ns + 2;
		}

		m_bMore = _bMore;				
	}
	private String _szTmp = "";
	
	
	private String _szTmpHintCount;
	
	private String enterIDText;
	
	private int hintText_y;
	/**
	 * Renders spiral in-game along with Character text fields
	 * 
	 * @param g
	 *            instance of default Graphics class
	 */
	private void DrawGamePlayGirlWithBlink(Graphics g) {
		Image bgImg = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/hintBox.png");
		g.drawImage(bgImg,6, (this.getHeight()/2 + (bgImg.getHeight()/2)) - m_CommandBar.GetHeight(), Graphics.BOTTOM|Graphics.LEFT);
		
		g.drawImage(helpGirlImg,this.getWidth() - helpGirlImg.getWidth(),this.getHeight() - (helpGirlImg.getHeight() + m_CommandBar.GetHeight()), Graphics.TOP|Graphics.LEFT);
		
		// After frame 3, the next frame is picked at random: 4 with a 1-in-4 chance, otherwise 5.
		// The seed is reset from the clock on each pick.
		if (spSpiralStanding.getFrame() == 3) 
		{
			rndNo.setSeed(System.currentTimeMillis());
			randValue = rndNo.nextInt(4);
			if (randValue == 0) spSpiralStanding.setFrame(4);
			else spSpiralStanding.setFrame(5);
		} 
		else spSpiralStanding.nextFrame();
		spSpiralStanding.paint(g);
	}
	
	/**
	 * Renders spiral in-game along with Character text fields
	 * 
	 * @param g
	 *            instance of default Graphics class
	 */
	private  void DrawGamePlayGirl(Graphics g) 
	{
		Image bgImg = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/hintBox.png");
		g.drawImage(bgImg,6, (canvasScreenHeight/2 + (bgImg.getHeight()/2)) - m_CommandBar.GetHeight(), Graphics.BOTTOM|Graphics.LEFT);
		
		//girl image
		Image img = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/helpGirlImage.png");
		g.drawImage(img,this.getWidth() - img.getWidth(),canvasScreenHeight - (img.getHeight() + m_CommandBar.GetHeight()), Graphics.TOP|Graphics.LEFT);
		// After frame 1, the next frame is 2 with a 1-in-4 chance, otherwise 3.
		if (spSpiralStanding.getFrame() == 1) 
		{
			randValue = rndNo.nextInt(4);
			
			if (randValue == 0) spSpiralStanding.setFrame(2);
			else spSpiralStanding.setFrame(3);
		} 
		else spSpiralStanding.nextFrame();
		spSpiralStanding.paint(g);
	}		
	
	/**
	 * Renders speech box in-game along with speech pointer
	 * 
	 * @param g
	 *            instance of default Graphics class
	 */
	private void DrawSpeech(Graphics g) 
	{
		// The box top uses the same offset as its left edge, derived from the canvas width.
		g.drawImage(helpSpeechBoxImage,this.getWidth()/2 - (helpSpeechBoxImage.getWidth()/2),this.getWidth()/2 - (helpSpeechBoxImage.getWidth()/2), Graphics.TOP|Graphics.LEFT);		
		g.setColor(0x000000);
		x1 = (this.getWidth()/2) - (helpSpeechBoxImage.getWidth()/2);
		y1 = (this.getWidth()/2) - (helpSpeechBoxImage.getWidth()/2);
		x2 = (this.getWidth()/2) + (helpSpeechBoxImage.getWidth()/2);
		y2 = (this.getWidth()/2) - (helpSpeechBoxImage.getWidth()/2);
		y3 = helpSpeechBoxImage.getHeight() + 3;
		x3 = (this.getWidth() - helpGirlImg.getWidth() - (helpSpeechPointer.getWidth()/2))+1;
		x4 = (this.getWidth() - helpGirlImg.getWidth() + (helpSpeechPointer.getWidth()/2))-11;
		
		/* DRAWING SPEECH BOX*/
		g.drawLine(x1,y1, x2,y2);
		g.drawLine(x1,y1, x1,y3);
		g.drawLine(x2,y2, x2,y3);
		g.drawLine(x1,y3, x3,y3);
		// The bottom edge is drawn in two segments, leaving a gap between x3 and x4 where the
		// pointer image is drawn.
		g.drawLine(x4,y3, x2,y3);
		
		/* DRAWING POINT TO SPEECH BOX*/
		g.drawImage(helpSpeechPointer,this.getWidth() - helpGirlImg.getWidth()- (int)(helpSpeechPointer.getWidth()/2),helpSpeechBoxImage.getHeight() + this.getWidth()/2 - (helpSpeechBoxImage.getWidth()/2), Graphics.TOP|Graphics.LEFT);
	}
	
	
	private int hi;
	
	/**
	 * Renders Sudoku Game Help Information
	 * 
	 * @param g
	 *            instance of default Graphics class
	 */
	private  void DrawHelpForm(Graphics g) {
		// The help screen redraws every 300 ms so the figure's frames keep advancing.
		setRefreshRate(300);
		String _szTemp = "";
		DrawSpeech(g);		
		switch (m_iGameState) {
		case 20:
			_szTemp = (String) LocalizationSupport.getMessage("keyIntroTxt");
			break;
		case 21:
			_szTemp = (String) LocalizationSupport.getMessage("keyGameRulesTxt");
			break;
		case 22:
			_szTemp = (String) LocalizationSupport.getMessage("keyGetStartTxt");
			break;
		case 23:
			_szTemp = (String) LocalizationSupport.getMessage("keyHintsTxt");
			break;
		case 24:
			_szTemp = (String) LocalizationSupport.getMessage("keyControlsTxt");
			break;
		case 25:
			_szTemp = (String) LocalizationSupport.getMessage("keySmsTxt");
			break;
		case 26:
			_szTemp = (String) LocalizationSupport.getMessage("keyScoringTxt");
			break;
		case 27:
			_szTemp = (String) LocalizationSupport.getMessage("keyHlpChallengeTxt");
			break;
		}

		boolean _bContinue = true;
		int start = 0;
		int _img_height = helpSpeechBoxImage.getHeight();
		int _img_width = helpSpeechBoxImage.getWidth();
		int _width = g.getClipWidth() - 10 - 5;
		int _y = m_yHelp;
		int cx = g.getClipX();
		int cy = g.getClipY();
		int ch = g.getClipHeight();
		int cw = g.getClipWidth();
		int x = 0;
		int y = 8;
		int wi = g.getClipWidth() - 10;
		hi = helpSpeechBoxImage.getHeight() - 7;
		boolean _bMore = false;

		while (true == _bContinue) {
			int ns = _szTemp.indexOf("\r\n", start);
			if (ns < 0)
				ns = _szTemp.length();
			if (ns >= start) {
				g.setClip(x, y, wi, hi);
				// These codes pass 2 instead of 4 as the last WrapText argument.
				if (Globals.g_langName.substring(0, 2).equals("ar")
						|| Globals.g_langName.substring(0, 2).equals("ur")
						|| Globals.g_langName.substring(0, 2).equals("fa")) {
					_y = KCUtilities.WrapText(_szTemp.substring(start, ns), g,
							10, _y, _width, 2);
				} else if (Globals.g_langName.substring(0, 2)
						.equals("zt")
						|| Globals.g_langName.substring(0, 2).equals(
								"zh")
						|| Globals.g_langName.substring(0, 2).equals(
								"zs")) {
					_y = KCUtilities.WrapChineseText(_szTemp.substring(start,
							ns), g, 10, _y, _width, 4);
				} 
				else 
				{
					_y = KCUtilities.WrapText(_szTemp.substring(start, ns),g, 10, _y, _width, 4);
				}

				g.setClip(cx, cy, cw, ch);
			} else {
				_bContinue = false;
			}

			if (_y >= hi) {
				_bMore = true;
			}
			// The same "\r\n" split as in DrawGirlHintText.
			start = ns + 2; // compensate for CR/LF chars
		}

		if (true == _bMore) {
			m_MenuSystem.SetDownArrow();
			g.drawImage(Globals.downArrow,wi,hi+6,Graphics.BOTTOM|Graphics.RIGHT);
		}
		if(m_yHelp < 4){
			m_MenuSystem.SetUpArrow();
			g.drawImage(Globals.upArrow,wi,(y1+6),Graphics.TOP|Graphics.RIGHT);	
			
		}
		
		m_bMore = _bMore;
		//girl image
		g.drawImage(helpGirlImg,this.getWidth() - helpGirlImg.getWidth(),this.getHeight() - (helpGirlImg.getHeight() + m_CommandBar.GetHeight()), Graphics.TOP|Graphics.LEFT);
		if (spSpiralStanding.getFrame() == 3) 
		{
			rndNo.setSeed(System.currentTimeMillis());
			randValue = rndNo.nextInt(4);
			if (randValue == 0) spSpiralStanding.setFrame(4);
			else spSpiralStanding.setFrame(5);
		} 
		else spSpiralStanding.nextFrame();
		spSpiralStanding.paint(g);		
	}

	private void DrawAboutForm(Graphics g) {
		
	}

	private void DrawNewGameForm(Graphics g) 
	{
		SudokuTextField _tf = (SudokuTextField) GetItem(0);
		// The game ID is at most 3 characters. parseInt below throws on any non-digit input.
		_tf.SetMaxLength(3);
		
		KCSelectField _sf = (KCSelectField) GetItem(1);
		// if game id has been changed
		if (_tf.GetValue().length() > 0) {

			// The entered ID is 1-based and _iGame is 0-based, so "1" selects game 0 and "0" gives
			// -1, which skips the details.
			int _iGame = Integer.parseInt(_tf.GetValue()) - 1;
			if ((_iGame + 1 <= Globals.MAX_GAMES) && ((_iGame + 1) != Globals.MIN_GAMES)) {
				if (m_TempGame != null) {
					// if game doesn't exist exist
					if (m_TempGame.IsFinished()
							|| (Globals.m_CurrentGame.m_lGameID != -1)) {
					}
				} else {
					if (Globals.m_CurrentGame.m_lGameID == -1) {
						// ready for new game
					}

				}
			} else {
				DrawGirlText(g,(String) LocalizationSupport.getMessage("keyInvalidGameID"), 10,
						(helpSpeechBoxImage.getHeight()/2)-30, "Normal");
			}

			// game has been selected show details
			if (_iGame >= 0 && _iGame < Globals.MAX_GAMES) {
				int _yPosNewScoreDetails = 24;
				SudokuGameData _sgd = Globals.GetGame(_iGame);
				m_TempGame = _sgd;
				_szTmp = (String) LocalizationSupport.getMessage("keyScore")
						+ ": " + String.valueOf(_sgd.SudokuIndex());
				
				DrawGirlText(g, _szTmp, 10, _yPosNewScoreDetails, "Normal");
				
				_szTmp = (String) LocalizationSupport
						.getMessage("keyGameStatus") + ": ";
				// An unfinished game shows as paused only when it is the current game; otherwise
				// it shows as new.
				if (_sgd.IsFinished()) {
					_szTmp += (String) LocalizationSupport
							.getMessage("keyGameFinished");
				} else {
					if (_iGame == Globals.m_CurrentGame.m_lGameID) 
						_szTmp += (String) LocalizationSupport.getMessage("keyPaused");												
					else 
						_szTmp += (String) LocalizationSupport.getMessage("keyNew");					
				}
				// Rows are spaced by the font height minus 2. Later rows are drawn only if they
				// fit above the command bar.
				_yPosNewScoreDetails += g.getFont().getHeight() - 2;
				DrawGirlText(g, _szTmp, 10, _yPosNewScoreDetails, "Normal");
				_yPosNewScoreDetails += g.getFont().getHeight() - 2;
				if (_yPosNewScoreDetails < (g.getClipHeight()
						- KCUtilities.CommandBarHeight() - g.getFont().getHeight())) {
					_szTmp = (String) LocalizationSupport
							.getMessage("keyTimeElapsed")+ ": "
							+ KCUtilities
									.FormatTimeSpan(_sgd.GameLength());
					
					DrawGirlText(g, _szTmp, 10, _yPosNewScoreDetails, "Normal");
					
					_yPosNewScoreDetails += g.getFont().getHeight() - 2;
					if (_yPosNewScoreDetails < (g.getClipHeight()
							- KCUtilities.CommandBarHeight() - g
							.getFont().getHeight())) 
					{
						String wholeHintText = _szTmpHintCount + ": "+ String.valueOf(_sgd.GetHintCount());
						DrawGirlText(g, wholeHintText, 10, _yPosNewScoreDetails, "Normal");
					}
				}
			}
		} else {
			DrawGirlText(g, enterIDText + " ... !", 10, (helpSpeechBoxImage.getHeight()/2)-30, "Noraml");
		}
	}
	
	private String[]         m_LanguageOptionsStrings = null;
	
	// selected language for the option menu
	private int m_iLanguageSelected = 0;
	
	// flag if we are on the language selection menu screen
	public boolean languageMenuScreen = false;
	
	private int allowedNumberOfItems = 0;
	
	private boolean rskINGamePressed = false;
	
	private boolean scrollUp = false;
	
	private boolean scrollHintGirlText = false;

}
