package sudoku;

import TalvaRix.KCCanvas;
import TalvaRix.KCCommandBar;
import TalvaRix.LocalizationSupport;

import com.keycriteria.gui.components.SudokuTextField;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SudokuCanvas extends KCCanvas implements CommandListener  {

	/**
	 * Picks the case in the dismissal switch; only 0, 6, 7, 11, 12 and 15 do anything, and other
	 * values are ignored.
	 */
	public int 							m_iGameState 		= 0;
	
	private String          			m_ChallengeMsg      = null;
	private boolean						m_bMaxHints 		= false;
	
	private boolean 					m_bReturnChallenge  = false;
	private boolean						m_bChallengeBeaten  = false;
	private boolean						m_bSendChallenge	= false;
	private boolean						m_bChallengeWon		= false;
	private boolean 					m_bSendingState     = false;
	
	
	private int                         currentTopLanguageString = 0;

	
	private SudokuGameData				m_TempGame	= null;

	private int							m_iRuleFlag 		= 0;
	private Image						m_MenuImage			= null;
	private String                      gridSelected        = null;
	private boolean                     exitButtonPressed   = false;
	private boolean                     exitGameButtonPressed   = false;
	private boolean                     noGameFound = false;
	private String[]                    m_LanguageOptionsStrings = null;
	private int                         m_iLanguageSelected = 0;
	public boolean                      languageMenuScreen = false;
	private int                         stringYPos;
	private int                         boxHeight;
	
	private int                         allowedNumberOfItems = 0;
	private int                         availableHeight = 0;
	private int                         stringArrayLength = 0;
	
	private int                         xClip = 0;
	private int                         yClip = 0;
	private int                         MARGIN_Y_PADDING = 2;
	private int                         MARGIN_X_PADDING = 2;
	private int                         MENU_Y_PADDING = 1;
	private int                         MENU_X_PADDING = 1;
	private int                         canvasScreenHeight;
	private boolean                     drawBGCanvasRect;
	private KCCommandBar                m_CommandBar;
	private boolean                     current_Game_Paused;
	private boolean                     gameFinished;
	
	//
	// overrides the normal menu system callback in order
	// to support special gameplay options / menu
	//
	protected void OnMessageBoxDismissed(int _iFlags) {
		
		// While a challenge message is pending, the flags are read by the challenge handling below
		// and m_iGameState is not consulted at all.
		if(null != m_ChallengeMsg) {
			
			if(( _iFlags & 1) == 1 ) {
				
				if(m_bChallengeWon) {	
					
					RemoveAllDisplayObjects();
					DisplayMenu(0);
					Globals.Save(this);	
					Globals.m_CurrentGame.Reset();
					m_bChallengeWon=false;
				}
				
				m_bSendingState = false;
				
				OnChallengeReceived(null);
				
			} else if(( _iFlags & 2) == 2 ) {
				
				
				startTick(1000, 500);
				
				// After a returned challenge, this press only marks it for sending and loads no
				// game.
				if(m_bReturnChallenge) {
					m_bSendChallenge = true;
					m_bReturnChallenge = false;
					
				} else {
					
					// create new game from the received challenge data
					Globals.m_ChallengeGame = new SudokuGameData();
					Globals.m_ChallengeGame.LoadFromSMS(GetChallengeGame());
					Globals.MAX_HINTS = Globals.m_ChallengeGame.m_iMaxHints;
					
					RemoveBackgroundImage();
					
					InitStandinGrilAni();
					// The style is read once and kept in gridSelected; a style other than the
					// three below loads no grid images here.
					if (gridSelected==null)
						gridSelected = Globals.LoadGridStyle();
					if (gridSelected.equalsIgnoreCase("Sport"))
					{
						LoadGridImages("casino");
						
					}
					else if (gridSelected.equalsIgnoreCase("Space"))
					{
						LoadGridImages("casino");
						
					}
					else if (gridSelected.equalsIgnoreCase("Chalk"))
					{
						LoadGridImages("normal");
						
					}
					InitStandinGrilAni();
					
					System.gc();
							
					StartGame(Globals.m_ChallengeGame.m_lGameID, true);
					
					// Set after StartGame so the hint limit from the challenge data applies to the
					// game just started; the cast keeps only the low 8 bits.
					Globals.m_CurrentGame.m_iMaxHints = (byte) Globals.MAX_HINTS;
					
					OnChallengeReceived(null);
					
					m_bChallengeBeaten = false;
				}	
			}
			else
			{
				gameFinished = false;
				if (Globals.m_Complexity == 1) {			
					drawBGCanvasRect = true;
					
				} else
				{
					RemoveBackgroundImage();
					SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0);
				}
				if(m_bReturnChallenge) {	
					OnChallengeReceived(null);
					m_bReturnChallenge = false;
					
					if(m_bChallengeWon) {
						m_bChallengeWon =false;
						RemoveAllDisplayObjects();
						DisplayMenu(0);
						Globals.Save(this);
						Globals.m_CurrentGame.Reset();
					}					
				} else if(m_bChallengeBeaten) {
					
					m_bReturnChallenge = true;
					m_bChallengeBeaten = false;
					
				} else {

					OnChallengeReceived(null);
					
					// resume paused game
					if(current_Game_Paused) {
						startTick(1000, 500);
						StartGame(Globals.m_CurrentGame.m_lGameID, false);
						current_Game_Paused=false;
					}
					
				}
			}
			
		} else {
		
		switch (m_iGameState) {
		
		case 0:
			
			if (exitButtonPressed ==true)
			{
				exitButtonPressed = false;
				
				if((_iFlags & 4) == 4) {
					super.m_MenuSystem.comingOutFromNewDifficulty=true;
					super.m_MenuSystem.firstTime = true;
					super.m_MenuSystem.subselectedMainNew=1;
					
					super.m_MenuSystem.m_iSelectedItem=0;
					super.m_MenuSystem.mi_selected=0;
					RemoveAllDisplayObjects();
					DisplayMenu(0);
				}
				else 
					if((_iFlags & 2) == 2) {
						SudokuMIDlet.quitApp();
					} 
			}
			else
			{
				DisplayMenu(0);
				System.gc();
			}
			break;
			
		case 6:

			if((_iFlags & 2) == 2) {
				
				super.m_MenuSystem.comingOutFromNewDifficulty=true;
				
				
				SudokuTextField _tf = (SudokuTextField) GetItem(0);
				// entered game numbers start at 1
				int _iGame = Integer.parseInt(_tf.GetValue()) - 1;
				Globals.m_ChallengeGame = null;
				m_TempGame  = null;
				RemoveBackgroundImage();				
				
				InitStandinGrilAni();
				System.gc();
				
				StartGame(_iGame, true);
				
				
			} else if((_iFlags & 4) == 4) {
				
				if (Globals.m_Complexity == 1) {					
					drawBGCanvasRect = true;
					
				} else
				{
					RemoveBackgroundImage();
					SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0);
				}
				
			}
						
			break;
			
		case 7:
			
			if((_iFlags & 1) == 1) {
				if (Globals.m_Complexity == 1) {
					drawBGCanvasRect = true;
					
				} else
				{
					RemoveBackgroundImage();
					SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0);
				}
				DisplayMenu(7);				
			} 
			break;
			
		case 12:
			
			if((_iFlags & 2) == 2) {
				
				Globals.m_ChallengeGame = null;
				Globals.Save(this);
				DisplayMenu(2);
				
				System.gc();
			} else {
				
				DisplayMenu(2);	
			}
			
			
			break;
			
		case 11:
			
			if((_iFlags & 2) == 2) {
				
				Globals.Reset();
				Globals.m_CurrentGame.Reset();
				Globals.Save(this);
				Globals.m_ChallengeGame = null;
				DisplayMenu(2);
				
				System.gc();
			} else {
				
				DisplayMenu(2);	
			}
			
			
			break;
		
		case 15:
			
			// This break is reached only on the exit-game path; otherwise the checks below run.
			if(exitGameButtonPressed)
			{
				exitGameButtonPressed = false;
				if((_iFlags & 4) == 4) 
				{
					gameFinished = false;
					InitStandinGrilAni();
					
				}
				else if((_iFlags & 2) == 2) 
				{
					gameFinished = false;
					super.m_MenuSystem.m_iSelectedItem=0;
					super.m_MenuSystem.mi_selected=0;
					Globals.m_CurrentGame.Pause(true);					
					
					RemoveBackgroundImage();
					KillHelpImage();					
					Globals.Save(this);
					RemoveAllDisplayObjects();
					DisplayMenu(0);
				
				}
				break;
			}
			
			// There is no break here, so with bit 1 set and no exit pending, the bit-1 branch
			// further down also runs.
			if (((_iFlags & 1) == 1) && noGameFound)
			{
				noGameFound = false;
				RemoveAllDisplayObjects();
				DisplayMenu(0);
			}
			
			if((_iFlags & 4) == 4) 
			{
				
				gameFinished = false;
				
				// a won challenge game is handed back
				// to the challenge message handling
				if(m_bChallengeWon) {
					
					// Any non-null message routes the next dismissal through the challenge branch
					// at the top of this method, where m_bReturnChallenge is then handled.
					m_ChallengeMsg = "";
					
					m_bReturnChallenge = true;
					
				} else {					
					// default behaviour
					RemoveAllDisplayObjects();
					DisplayMenu(0);	
					Globals.Save(this);	
					Globals.m_CurrentGame.Reset();					
				}
			}
			else if((_iFlags & 2) == 2) 
			{
				gameFinished = false;
				// restart the same game
				long _iGame = Globals.m_CurrentGame.m_lGameID;
				Globals.m_CurrentGame.Reset();
				
				RemoveBackgroundImage();
				InitStandinGrilAni();
				
				System.gc();
				StartGame((int) _iGame, true);
			}
			else if((_iFlags & 1) == 1) {
				gameFinished = false;
				// A pending rule message takes priority: it is cleared and repainted, and the
				// screen stays as it is.
				if(m_iRuleFlag != 0) {
					
					m_iRuleFlag = 0;
					this.repaint();
				} 
				else if(false == m_bMaxHints) {
					RemoveAllDisplayObjects();
					DisplayMenu(0);
					
					if (Globals.m_Complexity == 1) {
						drawBGCanvasRect = true;
						
					} else
					{
						RemoveBackgroundImage();
						SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0);
					}
					
				}
				
				// Cleared on every bit-1 dismissal, whichever branch ran.
				m_bMaxHints = false;	
			} 
			break;
			
		default: 
			break;
		
		}
		}
	}
	
	public void paintMenuWindow(Graphics g, String[] stringArray) 
	{
		stringArrayLength = stringArray.length;
		// allowedNumberOfItems and availableHeight come from AddLanguages, which must run first.
		// For example, 5 rows of 14 px give 72, and with availableHeight 200, yClip = (200 - 72) /
		// 2 + 2 = 66.
		boxHeight = (allowedNumberOfItems * Font.getDefaultFont().getHeight()) + MARGIN_Y_PADDING;   
		xClip = MARGIN_X_PADDING;
		yClip = ((availableHeight - boxHeight) >> 1) + MARGIN_Y_PADDING;
		g.setClip(xClip, yClip, this.getWidth() - (MARGIN_X_PADDING * 2), boxHeight + MENU_Y_PADDING);
		g.drawImage(m_MenuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x00000000);
		g.drawRect(xClip, yClip, this.getWidth() - (MARGIN_X_PADDING * 2) - MENU_X_PADDING, boxHeight);
		stringYPos = yClip;
		
		
			for (int i=0; i<allowedNumberOfItems; i++)
			{	
				
				String gloabe_loc = LocalizationSupport.globalLocale;
				
				// currentTopLanguageString + allowedNumberOfItems must not exceed
				// stringArray.length, or this index goes out of bounds.
				String langItemName = stringArray[i + currentTopLanguageString].toString();
				
				
				String lang_loc="";			
				
				
				if (langItemName.equals("German"))
				{
					lang_loc = "de";
				}
				else if (langItemName.equals("Spanish"))
				{
					lang_loc = "es";
				}
				
				
				else if (langItemName.equals("Dutch"))
				{
					lang_loc = "nl";
				}
				else if (langItemName.equals("Portuguese"))
				{
					lang_loc = "pt";
				}
				
				else if (langItemName.equals("Turkish"))
				{
					lang_loc = "tr";
				}
				else if (langItemName.equals("Farsi"))
				{
					lang_loc = "fa";
				}
				else if (langItemName.equals("Simplified Chinese"))
				{
					lang_loc = "zs";
				}
				else if (langItemName.equals("Traditional Chinese"))
				{
					lang_loc = "zt";
				}
				else if (langItemName.equals("Slovak"))
				{
					lang_loc = "sk";
				}
				else if (langItemName.equals("Czech"))
				{
					lang_loc = "cs";
				}
				else
				{
					// Names not listed above use their first two letters in lower case, e.g.
					// "Italian" gives "it"; a name shorter than two characters would throw.
					lang_loc = langItemName.substring(0,2).toLowerCase();
				}
				
				// The selected row gets a green bar with white text, and other rows are drawn in
				// black.
				if (i + currentTopLanguageString == m_iLanguageSelected)
				{
					g.setColor(0x00006600);
             		g.fillRect(xClip + MARGIN_X_PADDING, stringYPos + MARGIN_Y_PADDING, this.getWidth() - (MARGIN_X_PADDING * 4), Font.getDefaultFont().getHeight() - MENU_Y_PADDING);
             	 	g.setColor(0x00FFFFFF);
             	 	
             	 	// tick next to the active language
             	 	if (gloabe_loc.equals(lang_loc))
             	 	{
					
             	 	Image image = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/white-tick.png");
					// The tick sits 5 px left of the centred text, measured from the image's own
					// width.
					int textX = (this.getWidth() - Font.getDefaultFont().stringWidth(stringArray[i + currentTopLanguageString])) >> 1;
					
					g.drawImage(image, textX - SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/white-tick.png").getWidth() - 5, stringYPos + 5, Graphics.TOP | Graphics.LEFT);		            	
					}
				}
				
				else
             	{
					g.setColor(0x00000000);
					
					if (gloabe_loc.equals(lang_loc))
             	 	{
					
             		Image image = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/black-tick.png");
						int textX = (this.getWidth() - Font.getDefaultFont().stringWidth(stringArray[i + currentTopLanguageString])) >> 1;
						
						g.drawImage(image, textX - SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/black-tick.png").getWidth() - 5, stringYPos + 5, Graphics.TOP | Graphics.LEFT);		            			 	 		
             	 	}
					
             	}
				
				   g.drawString(stringArray[i + currentTopLanguageString], (this.getWidth() - Font.getDefaultFont().stringWidth(stringArray[i + currentTopLanguageString])) >> 1, stringYPos, Graphics.TOP | Graphics.LEFT);	            	
                   stringYPos += Font.getDefaultFont().getHeight();
			}
			
			
			// A down arrow is drawn while rows remain below the window, e.g. 6 names, 5 visible
			// and top 0 leave 1.
			if (stringArrayLength - (allowedNumberOfItems + currentTopLanguageString) > 0)
			{
				super.m_MenuSystem.SetDownArrow();
				g.drawImage(Globals.downArrow, this.getWidth() - MARGIN_X_PADDING - (MENU_X_PADDING * 2), yClip + boxHeight - (MENU_Y_PADDING * 2), Graphics.BOTTOM | Graphics.RIGHT);
			}
			
			// The up arrow needs both a scrolled window and a selection other than the first item.
			if (currentTopLanguageString > 0 && m_iLanguageSelected != 0)
			{
				super.m_MenuSystem.SetUpArrow();
				g.drawImage(Globals.upArrow, this.getWidth() - MARGIN_X_PADDING - (MENU_X_PADDING * 2), yClip + (MENU_Y_PADDING * 2), Graphics.TOP | Graphics.RIGHT);
			}
			
			// Set on every paint so other code can tell the language menu is on screen.
			languageMenuScreen = true;
	}
	
	public void AddLanguages()
	{	
		// The list is rebuilt on every call, so the sizes below always match these six names.
		m_LanguageOptionsStrings = null;
		m_LanguageOptionsStrings = new String[] {"English", "Italian", "Spanish", "German", "French", "Russian"};
		
		// Requires canvasScreenHeight and m_CommandBar to be set. Two rows of (2 + 1) padding come
		// off, e.g. 240 - 20 - 6 = 214, and 214 / 14 px font = 15 rows, capped at the list length.
		availableHeight = canvasScreenHeight - m_CommandBar.GetHeight();
		availableHeight -= (MARGIN_Y_PADDING + MENU_Y_PADDING) * 2;
		allowedNumberOfItems = availableHeight / Font.getDefaultFont().getHeight();
		
		if (allowedNumberOfItems > m_LanguageOptionsStrings.length)
		{
			allowedNumberOfItems = m_LanguageOptionsStrings.length;
		}
		else if  (allowedNumberOfItems == m_LanguageOptionsStrings.length)
		{
			// When the list would exactly fit, one row is held back, so with room for 6 of the 6
			// names only 5 show and the list scrolls.
			allowedNumberOfItems = m_LanguageOptionsStrings.length - 1;
		}
		

}

}
