package sudoku;
import TalvaRix.KCCanvas;
import TalvaRix.KCDisplayObject;
import TalvaRix.KCEditForm;
import TalvaRix.KCMenuItemLeftToRightScroll;
import TalvaRix.KCSelectField;
import TalvaRix.KCUtilities;
import TalvaRix.LocalizationSupport;

import com.keycriteria.gui.components.SudokuTextField;

import java.util.Random;

import javax.microedition.lcdui.CommandListener;
import javax.wireless.messaging.TextMessage;

/**
 * Main game canvas. Key presses and menu picks are routed by m_iGameState; most branches clear the
 * display objects and then show another menu with DisplayMenu.
 */
public class SudokuCanvas extends KCCanvas implements CommandListener
{
    public int m_iGameState = 0;
    private TextMessage m_lastText = null;
    private SudokuGameData m_TempGame = null;

    private int m_yHelp = 0;
    private int m_yHint = 0;
    private int m_yStatus = 0;
    private int currentTopLanguageString = 0;
    private boolean isPreferredGridSelected = false;
    
    private int m_iRuleFlag = 0;

    private SudokuTextField shareID;
    private SudokuTextField shareNO;
    private boolean drawOptionsImage = false;
    private boolean drawHintGirlImage = false;
    private String _szTmpErrorText;
    private String gridSelected;
    private int scrollText = 0;    
    
    private boolean exitButtonPressed = false;
    private boolean exitGameButtonPressed = false;
    private String[] m_LanguageOptionsStrings = null;
    private int m_iLanguageSelected = 0;
    public boolean languageMenuScreen = false;
    private String locale = LocalizationSupport.globalLocale;
    private boolean rskINGamePressed = false;
    private boolean drawSplash = false;
	private int hintText_y;
	private boolean gameFinished;

    /**
     * Synchronized so that two messages arriving together cannot both see m_ChallengeMsg as null.
     * Only one challenge is held at a time: later ones are dropped while one is pending or once
     * gameFinished is set. A null message clears the pending challenge.
     */
    public synchronized void OnChallengeReceived(TextMessage _msg)
    {
        if (null != _msg)
        {
            if (m_ChallengeMsg == null && !gameFinished)
            {
                m_ChallengeMsg = _msg.getPayloadText().toString();
                m_lastText = _msg;
                // This writes Globals.m_TempGame, not this canvas's own m_TempGame field, which
                // stays as it was.
                Globals.m_TempGame = new SudokuGameData();
                Globals.m_TempGame.LoadFromSMS(GetChallengeGame());
            }
        }
        else
        {
            m_ChallengeMsg = null;
        }
        System.gc();
    }

    public KCEditForm getForm()
    {
        return m_EForm;
    }

    /**
     * Applies only in states 6 and 10. Any other state ignores item changes.
     */
    public void OnItemChanged(KCDisplayObject _obj)
    {
        switch (m_iGameState)
        {
            case 6:
            case 10:
            {
            	scrollText = 0;
                String _szObj = _obj.toString();
                // Only a select field toggles the text field; it is recognised by its toString
                // text.
                if ((_szObj.compareTo("KCSelectField") == 0))
                {
                    KCSelectField _sf = (KCSelectField) _obj;

                    SudokuTextField _tf = (SudokuTextField) GetItem(0);

                    // Choosing option 0 of the select field locks the text field and fills it in.
                    // Any other option unlocks it for typing.
                    _tf.SetEnabled(_sf.IsItemSelected(0) == false);

                    if (false == _tf.IsEnabled())
                    {
                        Random rnd = new Random();

                        rnd.setSeed(System.currentTimeMillis());
                        // nextInt(499) returns 0..498, so the value is 1..499. For example, 0
                        // gives "1".
                        _tf.SetValue(String.valueOf(rnd.nextInt(499) + 1));
                    }
                }
            }
            break;
        }
    }

    private String m_ChallengeMsg = null;

    /**
     * Drops the form, so getForm returns null afterwards. The canvas is made current again before
     * the KEY_UP is sent to the menu system.
     */
    public void resetDisplay()
    {
    	m_EForm = null;
        KCCanvas.m_Display.setCurrent(this);
        System.gc();
        super.m_MenuSystem.OnKeyPressed(KCUtilities.KEY_UP);
        repaint();
    }
    
    public void OnLSKPressed(int _iIndex, String _szItem, int _nextMenu, int _previousMenu)
    {
    	// While the hint or options overlay is shown, LSK only closes it and returns. No menu
    	// change happens on that press.
    	m_yHint = hintText_y;
    	KillHelpImage();
    	languageMenuScreen = false;
    	
    	if(drawHintGirlImage || drawOptionsImage){
        	drawOptionsImage = false;
        	drawHintGirlImage = false;
        	InitStandinGrilAni();
    		return;
    	}
    	
    	// Every state from 20 upward takes the same path, back to menu 4.
    	if (m_iGameState >= 20)
    	{
    		m_yHelp = 4;
    		setRefreshRate(100);
    		super.m_MenuSystem.RemoveAllMenuItems();
    		
    		RemoveAllDisplayObjects();
    		
    		DisplayMenu(4);
    	}
        else
        {
            switch (m_iGameState)
            {
	            case 0: // Exit from the game.
	            {
	                exitButtonPressed = true;
	                RemoveBackgroundImage();
	                DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyGameQuit"), 1, 6, true);
	                
	                // Complexity 1 uses a plain colour rectangle behind the message box. Any other
	                // value uses the background and transparency images. The same choice is
	                // repeated for every message box below.
	                if((Globals.m_Complexity) == 1){
	                	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
	                }else {
	                	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                }
	            } break;

	            case 1:
	            case 5:
	            case 10:
	            {
	                RemoveAllDisplayObjects();
	                DisplayMenu(0);
	            } break;

	            case 3:
	            case 7:
	            {
	                RemoveAllDisplayObjects();
	                DisplayMenu(5);
	            } break;

	            case 6:
	            {
	                RemoveAllDisplayObjects();
	                DisplayMenu(1);
	            } break;

	            case 14:
	            {
	                super.m_MenuSystem.RemoveAllMenuItems();
	                RemoveAllDisplayObjects();
	                DisplayMenu(0);
	            } break;

	            case 15:
	            {        	
	            	exitGameButtonPressed = true;
	            	// Once set, OnChallengeReceived ignores incoming challenges.
	            	gameFinished = true;
	                RemoveBackgroundImage();
	                DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyGameQuit"), 1, 6, true);
	                if((Globals.m_Complexity) == 1){
	                	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
	                }else {
	                	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                }
	            } break;

	            case 16:
	            {
	                if (isPreferredGridSelected)
	                {
	                    RemoveAllDisplayObjects();
	                    DisplayMenu(5);
	                    // Cleared after use, so the next LSK in state 16 goes to menu 0 unless the
	                    // flag is set again.
	                    isPreferredGridSelected = false;
	                }
	                else
	                {
	                    RemoveAllDisplayObjects();
	                    DisplayMenu(0);
	                }
	            } break;

	            case 17:
	            {
	            	languageMenuScreen = false;
					m_iLanguageSelected = 0;
					currentTopLanguageString = 0;
					// locale is chosen in ShowSelectedMenu case 17. It is saved and the menu items
					// rebuilt only when it differs from the stored language, so backing out with
					// no change skips the saving message.
					if (!Globals.g_langName.equals(locale)) {
						DestroyMessage(-1, true);
						if((Globals.m_Complexity) == 1){
							DoAnitransMessage(LocalizationSupport.getMessage("keySaving"), LocalizationSupport.getMessage("keySaving") ,null, SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/saving.png"), null, 10);
						}else{
							DoAnitransMessage(LocalizationSupport.getMessage("keySaving"), LocalizationSupport.getMessage("keySaving") ,SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png") , SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/saving.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 10);
						}
						// Save the language selected
						Globals.SaveLanguage(locale, this);
						InitMenuItems();
					}
					RemoveAllDisplayObjects();
	                DisplayMenu(5);
	            } break;

	            default:
	            {
	            	RemoveAllDisplayObjects();
	            	
	                m_yStatus = 5;
	                
	                // A negative index means no menu item was involved, so it falls back to menu
	                // 0.
	                if (_iIndex >= 0)
	                {
	                	DisplayMenu(_previousMenu);
	                }
	                else
	                {
	                	DisplayMenu(0);
	                }
	            } break;
            }
        }        
        System.gc();
    }

    public void processFormData(String _game, String _Cli)
    {
        // The field holds a 1-based game number, and Integer.parseInt throws on non-digits. For
        // example, "5" gives index 4.
        int _iSendGame = Integer.parseInt(_game) - 1;
        SudokuGameData _sgd = Globals.GetGame(_iSendGame);

        // Only a finished game is sent. Otherwise nothing changes and the form stays on screen.
        if (true == _sgd.IsFinished())
        {
            m_iGameState = 0;

            SMSSend.SendSMS(this, _Cli, Globals.CreateGameSMS(_iSendGame));
            resetDisplay();

            RemoveAllDisplayObjects();
            DisplayMenu(0);
            repaint();
        }
    }

    /**
     * Both share fields must be non-empty before processFormData is called.
     */
    private boolean ProcessFormData()
    {
        if (shareID.GetValue().toString().equals(""))
        {
            return false;
        }
        else if (shareNO.GetValue().toString().equals(""))
        {
            return false;
        }
        
        return true;
    }

    public void ShowSelectedMenu(int _iIndex, String _szItem, int _nextMenu, int _previousMenu)
    {
        // A non-negative index is a menu pick. Negative means a key press, which is handled per
        // state below.
        if (_iIndex >= 0)
        {
        	OnMenuItemSelected(_iIndex, _szItem, _nextMenu, _previousMenu);
        }
        else
        {
            switch (m_iGameState)
            {
	            case 6:
	            {
	                SudokuTextField _tf = (SudokuTextField) GetItem(0);
	
	                // An empty field does nothing. Non-numeric text makes Integer.parseInt throw.
	                if (_tf.GetValue().length() > 0)
	                {
	                    int _iGame = Integer.parseInt(_tf.GetValue()) - 1;
	
	                    // _iGame + 1 is the number as typed. It must not exceed MAX_GAMES and must
	                    // not equal MIN_GAMES.
	                    if((_iGame + 1 <= Globals.MAX_GAMES) && (_iGame + 1 != Globals.MIN_GAMES))
	                    {
	                        // Check to see if a game is currently in progress.
	                        // If so inform the user their current game will be lost.
	                        if(m_TempGame != null)
	                        {
	                        	// A finished temporary game gets the keyResetGame2 warning. An
	                        	// unfinished one warns only when a current game exists (ID other
	                        	// than -1). Otherwise play starts at once.
	                        	if (m_TempGame.IsFinished())
	                        	{
	                        		RemoveBackgroundImage();
	                        		DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyResetGame2"), 2, 6, true);
	                        		if((Globals.m_Complexity) == 1){
	                                	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true, true);
	                                }else {
	                                	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                                }
	                        	}
	                        	else if(Globals.m_CurrentGame.m_lGameID != -1) {
	                        		RemoveBackgroundImage();
	                                DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyResetGame"), 2, 6, true);
	                                if((Globals.m_Complexity) == 1){
	                                	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true, true);
	                                }else {
	                                	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                                }
	                        	}
	                        	else if (Globals.m_CurrentGame.m_lGameID == -1) 
	                        	{
	                        		super.m_MenuSystem.comingOutFromNewDifficulty = true;
	                        		
	                        		// The grid style is read from storage only once and kept in
	                        		// gridSelected.
	                        		if(gridSelected == null) {
	    	                        	           gridSelected = Globals.LoadGridStyle();
	    	                        }
	    	                            Globals.m_ChallengeGame = null;
	    	                            RemoveBackgroundImage();
	    	                            InitStandinGrilAni();
	    	                            System.gc();
	                        		// StartGame receives the 0-based index.
	                        		StartGame(_iGame, true);
	                        	}
	                        }
	                        else
	                        {
	                        	if(Globals.m_CurrentGame.m_lGameID != -1) {
	                        		RemoveBackgroundImage();
	                                DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyResetGame"), 2, 6, true);
	                                if((Globals.m_Complexity) == 1){
	                                	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
	                                }else {
	                                	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                                }
	                        	}
	                        	else if (Globals.m_CurrentGame.m_lGameID == -1) {
	                        		super.m_MenuSystem.comingOutFromNewDifficulty = true;
	                        		Globals.m_ChallengeGame = null;
	                        		RemoveBackgroundImage();
	                        		InitStandinGrilAni();
	                        		System.gc();
	                        		StartGame(_iGame, true);
	                        	}
	                        }
	                    }
	                }
	            } break;

	            case 10:
	            {
	                if (ProcessFormData())
	                {
	                    processFormData(shareID.GetValue().toString(),
	                                    shareNO.GetValue().toString());
	                }
	            } break;
	            
	            case 15:
            	{
            		// RSK in state 15 only records the press. No menu or game change happens here.
            		rskINGamePressed = true;
            	}
            	break;

	            case 7:
	            {
	                SudokuTextField _uname = (SudokuTextField) GetItem(0);
	
	                // An empty user name opens an error box and is not saved.
	                if (_uname.GetValue().toString().equals(""))
	                {
	                	RemoveBackgroundImage();
	                	DoMessage(LocalizationSupport.getMessage("keyUserNameEmpty"), LocalizationSupport.getMessage("keyUserNameEmptyTxt"), 2, 1, true);
	                	if((Globals.m_Complexity) == 1){
	                    	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
	                    }else {
	                    	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                    }
	                }
	                else
	                {
	                    Globals.g_szUserName = _uname.GetValue();
	                    Globals.SaveUserName(this);
	
	                    DisplayMenu(5);                   
	                }
	            }
	            break;
	            
	            case 9:
                {
                    // With no current game (ID -1), this key does nothing.
                    if (Globals.m_CurrentGame.m_lGameID != -1)
                    {
                        RemoveBackgroundImage();
                        InitStandinGrilAni();
                        System.gc();
	                    StartGame(Globals.m_CurrentGame.m_lGameID, false);
	                }
	            }
	            break;
	            
	            case 17:
	    		{
            		if (languageMenuScreen) {
            			// Names with no match leave locale unchanged. The new strings load at
            			// once, but the choice is saved only on LSK in state 17.
            			String selectedLanguageItem = m_LanguageOptionsStrings[m_iLanguageSelected].toString();
            			
            			if(selectedLanguageItem.equals("English")){
    						locale = "en";
    					}else if(selectedLanguageItem.equals("Arabic")){
    						locale = "ar";
    					}else if(selectedLanguageItem.equals("Bulgarian")){
    						locale = "bg";
    					}else if(selectedLanguageItem.equals("German")){
    						locale = "de";
    					}else if(selectedLanguageItem.equals("Spanish")){
    						locale = "es";
    					}else if(selectedLanguageItem.equals("French")){
    						locale = "fr";
    					}else if(selectedLanguageItem.equals("Hindi")){
    						locale = "hi";
    					}else if(selectedLanguageItem.equals("Hungarian")){
    						locale = "hu";
    					}else if(selectedLanguageItem.equals("Italian")){
    						locale = "it";
    					}else if(selectedLanguageItem.equals("Dutch")){
    						locale = "nl";
    					}else if(selectedLanguageItem.equals("Portuguese")){
    						locale = "pt";
    					}else if(selectedLanguageItem.equals("Russian")){
    						locale = "ru";
    					}else if(selectedLanguageItem.equals("Turkish")){
    						locale = "tr";
    					}else if(selectedLanguageItem.equals("Farsi")){
    						locale = "fa";
    					}else if(selectedLanguageItem.equals("Urdu")){
    						locale = "ur";
    					}else if(selectedLanguageItem.equals("Simplified Chinese")){
    						locale = "zs";
    					}else if(selectedLanguageItem.equals("Traditional Chinese")){
    						locale = "zt";
    					}else if(selectedLanguageItem.equals("Czech")){
    						locale = "cs";
    					}else if(selectedLanguageItem.equals("Slovak")){
    						locale = "sk";
    					}
    					
    					LocalizationSupport.initLocalizationSupport(locale, "/sudoku/messages.properties");
    					
            			DisplayMenu(17);
    				}
            	}
            	break;

                default:
	            	// States 8, 14 and 20 upward do nothing on a key press. Other unlisted states
	            	// behave as if LSK were pressed.
	            	if (m_iGameState < 20 && m_iGameState != 14 && m_iGameState != 8)
	                {
	                    // Default is to handle it like the LSK was pressed.
	                    OnLSKPressed(_iIndex, _szItem, _nextMenu, _previousMenu);
	                }
                break;
            }
        }
    }
    
    public void OnRSKPressed(int _iIndex, String _szItem, int _nextMenu, int _previousMenu)
    {
        // RSK shares the same path as ShowSelectedMenu.
        ShowSelectedMenu(_iIndex, _szItem, _nextMenu, _previousMenu);
    }

    // MenuItemHelper creates a left-right scroller menu item.
    private KCMenuItemLeftToRightScroll MenuItemHelper(String _szNameKey, String _szSmallImg, int _nextMenu, int _previousMenu )
    {
    	KCMenuItemLeftToRightScroll _item = new KCMenuItemLeftToRightScroll(LocalizationSupport.getMessage(_szNameKey), null, true, _nextMenu, _previousMenu, 0, 0);
        
        // Alignment is computed from the current canvas width, so items built before a size change
        // keep the old width.
        _item.setAlignmentWidth(1, getWidth());
            
        return _item;
    }
    
    /**
     * Flags 1 to 3 show the matching rule text with the hint image. Any other value hides both
     * overlays and leaves _szTmpErrorText as it was.
     */
    private void doRuleMsg()
	{
		switch (m_iRuleFlag) {
		case 1:
			_szTmpErrorText = "";

			drawOptionsImage = false;
			drawHintGirlImage = true;

			_szTmpErrorText = LocalizationSupport
					.getMessage("keySudokuRule1");
			break;
		case 2:
			_szTmpErrorText = "";

			drawOptionsImage = false;
			drawHintGirlImage = true;

			_szTmpErrorText = LocalizationSupport
					.getMessage("keySudokuRule2");
			break;
		case 3:
			_szTmpErrorText = "";
			drawOptionsImage = false;
			drawHintGirlImage = true;

			_szTmpErrorText = LocalizationSupport
					.getMessage("keySudokuRule3");
			break;

		default:
			drawOptionsImage = false;
			drawHintGirlImage = false;
			break;
		}
	}

    // Loads the boards and saved games, then shows the first menu.
    public void jbInit() throws Exception
    {
    	drawSplash = false;
    	
    	// A localisation load error is reported first, while loading carries on.
    	if(null != LocalizationSupport.getErrorMessage()){
    		DoMessage(LocalizationSupport.getMessage("keyError"), LocalizationSupport.getErrorMessage(),
                    1, 1, false);
    	}
    	
        // Boards are loaded before the saved games.
        Globals.LoadBoards();
        Globals.Load();

        // Height is passed first, then width.
        super.m_MenuSystem.GetCanvasSize(getHeight(), getWidth());
        
        // The splash image is released once loading is done, before the first menu is drawn.
        SudokuImageManager.getInstance().removeImage(SudokuMIDlet.instance.m_imagePath + "/splash.png");
        RemoveBackgroundImage();
        DisplayMenu(0);
        
        System.gc();
    }
}
