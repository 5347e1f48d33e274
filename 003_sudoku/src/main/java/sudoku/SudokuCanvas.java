/*
 * Runs a phone Sudoku game on one canvas. The splash timer task calls jbInit once to load boards
 * and saved games and open the main menu. After that, menu picks, soft keys and message-box
 * answers each check m_iGameState, build the next screen and store the new state, so the next
 * dismissal or key press is handled in the right context. OnPaint runs on the refresh timer and
 * draws the current state. It also turns the challenge flags into prompts and SMS sends:
 * OnChallengeReceived stores an incoming message, which GetChallengeUser and GetChallengeGame
 * split at the first '|'. The board lives in Globals and is read and written through m_col and
 * m_row, while m_row, m_col and the overlay flags are shared between OnKeyPressed and the drawing
 * methods.
 */
package sudoku;

import TalvaRix.KCAboutScreen;
import TalvaRix.KCCanvas;
import TalvaRix.KCCommandBar;
import TalvaRix.KCConstants;
import TalvaRix.KCDisplayObject;
import TalvaRix.KCEditForm;
import TalvaRix.KCMenuItemLeftToRightScroll;
import TalvaRix.KCMessageBox;
import TalvaRix.KCSelectField;
import TalvaRix.KCUtilities;
import TalvaRix.LocalizationSupport;

import com.keycriteria.gui.components.SudokuTextField;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.wireless.messaging.TextMessage;

/**
 * Main game canvas. Key presses and menu picks are routed by m_iGameState; most branches clear the
 * display objects and then show another menu with DisplayMenu. It handles the keys, draws the
 * help and hint texts and the new-game form, and OnPaint draws the screen chosen by m_iGameState
 * and handles SMS challenges as they come in. The Sudoku board is drawn in one of three themes
 * chosen by gridSelected ("Chalk", "Space" or "Sport", matched ignoring case), plus the splash
 * screen.
 */
public class SudokuCanvas extends KCCanvas implements CommandListener{

	public final static byte LARGE_SIZE = 0;
	public final static byte MEDIUM_SIZE = 1;
	public final static byte SMALL_SIZE = 2;

	/*
	 * These values are used for checking what screen the user is
	 * currently viewing i.e. main menu, settings etc
	 */
	public final static int GAME_STATE_MAIN_MENU = 0;
	/**
	 * DisplayMenu uses a state value as the row index into m_MenuArray, so MAIN_MENU 0,
	 * NEW_GAME_BOARD 1, RESET 2, GRID_STYLE 3, HELP_MENU 4 and ALL_SETTINGS 5 must keep matching
	 * the order of the rows built in InitMenuItems.
	 */
	public final static int GAME_STATE_NEW_GAME_BOARD = 1;
	public final static int GAME_STATE_GRID_STYLE =3;
	public final static int GAME_STATE_PREFERRED_GRID =16;
	public final static int GAME_STATE_LANGUAGE =17;
	public final static int GAME_STATE_NEW_GAME_FORM=6;
	public final static int GAME_STATE_RESET=2;
	public final static int GAME_STATE_HELP_MENU=4;
	public final static int GAME_STATE_GAME=15;
	public final static int GAME_STATE_ALL_SETTINGS=5;
	public final static int GAME_STATE_USER_NAME=7;
	public final static int GAME_STATE_STATUS=8;
	public final static int GAME_STATE_RESUME=9;
	public final static int GAME_STATE_SHARE=10;
	public final static int GAME_STATE_DELETE_ALL=11;
	public final static int GAME_STATE_DELETE_CHALLENGE=12;
	public final static int GAME_STATE_HELP=13;
	public final static int GAME_STATE_ABOUT=14;


	/**
	 * Help page states start at 20. OnKeyPressed, OnLSKPressed and OnPaint treat every value at or
	 * above GAME_STATE_HLPINTRO as a scrolling help page, so any new non-help state must stay
	 * below 20.
	 */
	public final static int GAME_STATE_HLPINTRO=20;
	public final static int GAME_STATE_HLPGAME_RULES=21;
	public final static int GAME_STATE_HLPGET_STARTED=22;
	public final static int GAME_STATE_HLPHINTS=23;
	public final static int GAME_STATE_HLPCONTROLS=24;
	public final static int GAME_STATE_HLPSMS=25;
	public final static int GAME_STATE_HLPSCORING=26;
	public final static int GAME_STATE_HLPCHALLENGE=27;
    /**
     * Fill colour handed to the command bar when the constructor creates it.
     */
    private static final int COMMAND_BAR_BACKGROUND_COLOUR = 0x539D69;



	/* 	------------
	Help Variables
	--------------- */
	public 	int m_iGameState=GAME_STATE_MAIN_MENU;
	private int m_iHelpState =-1;
	/*
	 * These values are used for sending challenge state back
	 *  to the poster
	 * */
	private String m_ChallengeMsg = null;
	private String m_ChallengeUser = null;
	// help
	private int m_yHelp =0;
	// hint
	private int m_yHint =0;
	/**
	 * Read when OK dismisses a message in game state: while false, OK returns to the main menu,
	 * and it is cleared after every such OK.
	 */
	private boolean m_bMaxHints =false;
	/**
	 * Set when the result of a challenge should be offered back to its sender. OnPaint then shows
	 * SendChallengeBackBox, and a Yes answer turns this into m_bSendChallenge.
	 */
	private boolean m_bReturnChallenge=false;
	/**
	 * Set by OnPaint when the received challenge scores higher than the finished local copy of the
	 * same game. A No answer to that prompt then switches to offering the challenge back.
	 */
	private boolean m_bChallengeBeaten=false;
	/**
	 * The incoming message is kept so that OnPaint can send the reply through SMSSend to the same
	 * sender.
	 */
	private TextMessage m_lastText=null;
	/**
	 * One-shot request consumed by the next OnPaint, which sends the game SMS, sets
	 * m_bSendingState and clears this flag.
	 */
	private boolean m_bSendChallenge=false;
	/**
	 * Set by DrawGame when a matching challenge game is won. It makes OnPaint send the current
	 * game with CreateGameSMS() and stops further challenge prompts until it is cleared.
	 */
	private boolean m_bChallengeWon=false;
	/**
	 * True from the moment a challenge reply is sent until OK is pressed. Meanwhile OnPaint skips
	 * both new challenge prompts and board drawing.
	 */
	private boolean m_bSendingState=false;
	/**
	 * The game last previewed on the new-game form, stored by DrawNewGameForm. ShowSelectedMenu
	 * checks it to choose which warning to show before starting.
	 */
	private SudokuGameData m_TempGame=null;
	/**
	 * Chooses which label and image variant the "get started" help entry gets in InitMenuItems.
	 */
	private boolean m_bSmallScreen=false;
	// status
	// status diagram scrolling y
	private int m_yStatus=0;
	private int pointer =0;
	// status data is valid
	private boolean m_bValid =false;
	// there is more to scroll
	private boolean m_bMore =false;
	/**
	 * Passed to Globals.IsFinished from DrawGame. It is true only just after a digit entry or a
	 * granted hint, and every other key in OnKeyPressed resets it to false.
	 */
	private boolean m_bNumericKey = false;

	//used in the language menu: to find the string that starts the currently showed list
	private int currentTopLanguageString = 0;


	/**
	 * Static sizes filled once by InitHelpScreenImages while helpGirlW is 0. KillHelpImage puts
	 * helpGirlW back to 0, so the next call measures them again.
	 */
	private static int speechBoxW, speechBoxH, speechBoxArrW;
	private static  int helpGirlW = 0, helpGirlH;
	/**
	 * Result of the last Globals.SetValue call. doRuleMsg maps 1 to 3 to a rule text, DrawGame
	 * draws the board only for 0 to 3, and OK in game state resets it to 0.
	 */
	private int m_iRuleFlag =0;
	/**
	 * Used to hold the menu items to be displayed on the form
	 */
	// menu arrays for use in DisplayMenu
	private KCMenuItemLeftToRightScroll[ ][ ] m_MenuArray = null;
	/**
	 * Bottom y that each status label leaves after wrapping. DrawStatusForm reads the matching
	 * field to place the value under its label, and the status menu pick resets all of them to 0.
	 */
	private int actualDrawingHS, actualDrawingHT , actualDrawingHBG, actualDrawingHWG,actualDrawingHCG,actualDrawingHWT,actualDrawingHHC;
	/**
	 * Default font height read in the constructor. It is the step for every help, hint and status
	 * scroll.
	 */
	private int fontHeight;
	/**
	 * Animated mouth and eye frames drawn over the help figure. A null sprite also tells
	 * InitStandinGrilAni that the help images still need loading.
	 */
	private Sprite spSpiralStanding;
	private KCAboutScreen aboutScreen;
	private Random rndNo = new Random();
	private int randValue;
	/**
	 * Frame size used to cut mouthandeye.png into sprite frames.
	 */
	private int FRAME_WIDTH_STANDING=56 ;
	private int FRAME_HEIGHT_STANDING=23;
	/**
	 * Set when the grid style list is opened from the settings entry, so the left soft key returns
	 * to settings and not to the main menu.
	 */
	private boolean isPreferredGridSelected=false;
	/**
	 * Fields built on the share screen. ProcessFormData requires both to be filled before
	 * processFormData sends anything.
	 */
	private SudokuTextField shareID;
	private SudokuTextField shareNO;
	/**
	 * Width shared by the form fields: screen width less the help figure and speech pointer
	 * widths, less 4 pixels.
	 */
	int _width;
	/**
	 * Options overlay on the board. It is set by the next key press after the right soft key, and
	 * most keys clear it.
	 */
	private boolean drawOptionsImage=false;
	/**
	 * Hint and rule speech overlay on the board. OnPaint chooses its text from num and keyCode.
	 */
	private boolean drawHintGirlImage=false;

	/**
	 * Translucent white overlay image
	 */
	private Image m_MenuImage = null;
	/**
	 * Help figure, speech box, pointer and hint box images loaded by InitStandinGrilAni. The form
	 * and help screens use them for layout as well as drawing.
	 */
	private Image helpGirlImg , helpHintBoxImage, helpSpeechBoxImage, helpSpeechPointer, tickOn, tickOff;
	private Image smallImage, medImage, largeImage, mouthAndEye,bgImage,backImage;
	/**
	 * Solution value of the cursor cell, read when a hint is requested and shown inside the hint
	 * text.
	 */
	private byte _bSol;
    /**
     * Current value of the cursor cell. A hint is only applied when it differs from _bSol.
     */
    private byte _bGame;
    /**
     * Last key code minus KEY_NUM0. Values 0 to 9 mean a digit was pressed, and OnPaint uses the
     * same range to show the rule overlay.
     */
    private int num;
    /**
     * Rule text chosen by doRuleMsg and drawn in the hint box after a digit entry.
     */
    private String _szTmpErrorText ;
    /**
     * Raw code of the last key in play. OnPaint compares it with KEY_STAR to decide whether the
     * overlay shows a hint.
     */
    private int keyCode;
    /**
     * Splash task created by showNotify. Its run calls jbInit.
     */
    public java.util.TimerTask m_TimerTask = null;
    /**
     * Grid theme name, null until Globals.LoadGridStyle or a grid style pick sets it. DrawGame
     * dereferences it, so every path into play loads it first.
     */
    private String gridSelected;
    /**
     * Keeps the title image drawn on the about screen even though it has no menu items.
     */
    private  boolean DrawtitleImageforAboutScreen=false;
	private int hi;
	private KCSelectField _ba=null;
	/**
	 * Scratch text for the new-game details.
	 */
	private String _szTmp = "";
	private char first;
	/**
	 * Marquee offset used by DrawGirlText. It advances once per call and goes back to 0 when a
	 * form field changes.
	 */
	private int scrollText = 0;
	/**
	 * Localized labels cached when the new-game form is built, so DrawNewGameForm does not look
	 * them up on every paint.
	 */
	private String _szTmpHintCount;
	private String enterIDText;
	/**
	 * Tells OnMessageBoxDismissed that the Yes/No box came from the exit prompt on the main menu.
	 */
	private boolean exitButtonPressed=false;
	/**
	 * Same as exitButtonPressed, for the quit prompt raised during play.
	 */
	private boolean exitGameButtonPressed=false;
	/**
	 * Set when Resume finds no saved game, so the following OK goes back to the main menu.
	 */
	private boolean noGameFound=false;
    /**
     * Language names listed on the language screen. The index m_iLanguageSelected points into this
     * array.
     */
    private String[] m_LanguageOptionsStrings = null;
    // selected language for the option menu
    private int m_iLanguageSelected = 0;
    // flag if we are on the language selection menu screen
    public boolean languageMenuScreen = false;
    /**
     * Locale code chosen on the language screen. It is saved on the way back only when it differs
     * from Globals.g_langName.
     */
    private String locale = LocalizationSupport.globalLocale;
    /**
     * Layout values for the language box: the y of the next row and the box height.
     */
    private int stringYPos,boxHeight;
    private Image scrollImage;
    //Used for clipping Strings: this is the number of items that fit in the selected string box (allowed range, where to clip the string)
    private int allowedNumberOfItems = 0;
    /**
     * Language box sizing: the height left for rows, the row count and the number of languages.
     */
    private int availableHeight = 0, actualItemsHeight = 0, stringArrayLength = 0;
    /**
     * Top-left corner of the language box, also used as its clip origin.
     */
    private int xClip = 0, yClip = 0;
    /**
     * Set by the right soft key during play. The next key press turns it into the options overlay.
     */
    private boolean rskINGamePressed = false;
    private boolean scrollUp=false;
    /**
     * Set when a hint is asked for after the hint limit is reached. OnPaint then shows the "no
     * help" text.
     */
    private boolean maxHintsReached = false;

    //When there are no more hints, when a game is requested
    private boolean noHintsAvailable = false;

	/**
	 * Speech box outline coordinates computed in DrawSpeech. DrawHelpForm also uses y1 to place
	 * its up arrow.
	 */
	private  int x1,y1,x2,y2, y3, x3, x4;
	private int frameCount = 0;
	/**
	 * Margins around the language box and the status frame.
	 */
	private int MARGIN_Y_PADDING=2;
	private int MARGIN_X_PADDING=2;

	/**
	 * One-pixel insets inside the language box.
	 */
	private int MENU_Y_PADDING=1;
	private int MENU_X_PADDING=1;

	private int SPRITE_PADDING_X_MED=5;
	private int SPRITE_PADDING_Y_MED=5;
	/**
	 * Height used for the command bar position and the menu clip. The constructor derives it from
	 * the screen width.
	 */
	private int canvasScreenHeight;
	/**
	 * Set by DisplayMenu whenever a menu screen is built.
	 */
	public boolean inMenu;

	/**
	 * When set, OnPaint fills the top canvasScreenHeight rows with the background colour first.
	 * This takes the place of a background image when Globals.m_Complexity is 1.
	 */
	private boolean drawBGCanvasRect;


	//decides whether to Paint the splash image-parts
	private boolean drawSplash=false;
	/**
	 * Digit images 1 to 9 for entered values, indexed by digit minus one. LoadGridImages fills
	 * them for the chosen theme.
	 */
	private Image [] m_counters;
	/**
	 * Digit images for given (fixed) cells, indexed the same way as m_counters.
	 */
	private Image [] m_fixedCounters = new Image[9];
	// first call
	public boolean m_bFirst = true;
    // current row
    // 0-8
    private int m_row = 0;
	// current col
	// 0-8
	private int m_col = 0;
	private Image optionsimage;
	// the buttons at the bottom of the screen
	//command bar
	private KCCommandBar m_CommandBar;

	/**
	 * Set when hint text overflows its box. While set, up and down scroll the text and any other
	 * key closes the overlay.
	 */
	private boolean scrollHintGirlText = false;
	/**
	 * Top of the hint box. m_yHint is clamped to it when scrolling up and reset to it when the
	 * overlay closes.
	 */
	private int hintText_y;
	/**
	 * Set when an incoming challenge paused a running game. A No answer then restarts the tick and
	 * resumes that game.
	 */
	private boolean current_Game_Paused;
	/**
	 * True while an end-of-game or quit prompt is open. OnChallengeReceived ignores new messages
	 * during that time.
	 */
	private boolean gameFinished;



	/**
	 * Timer task that calls jbInit on the given canvas. showNotify passes it to setRefreshRate
	 * with 1000, and any exception from loading is swallowed.
	 */
	public static class SplashScreenCountDown extends java.util.TimerTask {
		SudokuCanvas m_Canvas = null;

		public SplashScreenCountDown(SudokuCanvas _canvas) {

			m_Canvas = _canvas;
		}

		public void run() {
			try {
				// Loads boards and saved games and shows the main menu once the splash has been
				// shown.
				m_Canvas.jbInit();
			} catch(Exception e) {
			}
		}
	}

    /**
     * Builds the translucent overlay, sizes the command bar and menus, and loads icons and the
     * help sprite. Image loading errors are swallowed so the canvas is still created.
     */
    public SudokuCanvas(Display _display,boolean _bSmallScreen,
		boolean softKey1,boolean softKey2,boolean bAnimate){
		super(true,_display,softKey1,softKey2,bAnimate);
		// An opaque white image the size of the screen is made first so its pixels can be read
		// back and given partial alpha.
		m_MenuImage = Image.createImage(this.getWidth(),this.getHeight());

		Graphics g=m_MenuImage.getGraphics();

		g.setColor(0xffffff);
		g.fillRect(0,0,this.getWidth(),this.getHeight());

        int [] rgbData = new int[this.getWidth()*this.getHeight()] ;
		m_MenuImage.getRGB(rgbData,0,this.getWidth(),0,0,this.getWidth(),this.getHeight());
		for (int i=0; i<rgbData.length; i++){

			// Masking with 0xaaffffff keeps the RGB bits and leaves an alpha byte of 0xAA on
			// opaque white pixels. Each pixel becomes 0xAAFFFFFF, which createRGBImage with
			// processAlpha true draws translucent.
			rgbData[i]=(rgbData[i]& 0xaaffffff);
		}

		m_MenuImage=null;
		m_MenuImage = Image.createRGBImage(rgbData,this.getWidth(),this.getHeight(),true);
        rgbData=null;
        // The pixel array is as large as the screen, so it is dropped and collected before more
        // images load.
        System.gc();
        // Top offsets for the help and status text. The key handlers clamp scrolling up to these
        // values, 4 and 5.
        m_yHelp =4;
		m_yStatus=5;
        m_bSmallScreen = _bSmallScreen;


        // The bar and menu height come from the screen width alone; for example, a 240-wide screen
        // gets 320 and a 320-wide screen gets 240. Any other width uses the full screen height.
        if(getWidth() == 176){
        	// A 176-wide screen gets 205 and a 128-wide screen gets 150.
        	canvasScreenHeight = 205;
        }
        else if(getWidth() == 128){
        	canvasScreenHeight = 150;
        }
        else if(getWidth() == 240){
        	canvasScreenHeight = 320;
        }else if(getWidth() == 320){
        	canvasScreenHeight = 240;
        }else{
        	canvasScreenHeight = getHeight();
        }

        m_CommandBar = new KCCommandBar(this, this.getWidth(),0,COMMAND_BAR_BACKGROUND_COLOUR);
        // The bar sits at the bottom of the logical height. For example, with a 240-wide screen
        // (height 320) and a 20-pixel bar, it is placed at y = 300.
        m_CommandBar.SetLocation(0, canvasScreenHeight - m_CommandBar.GetHeight());
        m_CommandBar.drawRectangle = true;
        // Must run before any DisplayMenu call, because DisplayMenu indexes m_MenuArray.
        InitMenuItems();
		try{


		  if(Globals.m_Complexity == 1)
		  {
			  SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+ "/splash.png"),0);
		  }else{

		    SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+ "/splash.png"),0);
		  }
		  // Limits the menu system to the logical screen height, so menus stay above the command
		  // bar area.
		  super.m_MenuSystem.SetClip(getWidth(),canvasScreenHeight,0);
		  super.m_MenuSystem.setPalette(0,0xFF0000,0xFFFFFF,0 ,0,0,0xFFFFFF,0xFFFFFF,0,0xFFFFFF,0x80);

		  // Loads the large, medium and small strip images the menu system draws items from.
		  LoadAllIcons();
		  // Loads the help images early; later screens measure helpSpeechBoxImage and helpGirlImg
		  // for layout.
		  InitStandinGrilAni();
		  fontHeight = Font.getDefaultFont().getHeight();
		  }
		  catch(Exception e){}
		  try{
			  // Arrow images kept in Globals and drawn by the language, help and status screens
			  // whenever more text lies above or below.
			  Globals.upArrow = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+ "/imgUpArrow.png");
			  Globals.downArrow = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+ "/imgDownArrow.png");
		  }catch(Exception e){}

    }
    /**
     * Rebuilds every menu row. Labels are resolved through LocalizationSupport when each item is
     * created, so this must run again after the language changes, as OnLSKPressed does.
     */
    public void InitMenuItems()
    {
    	m_MenuArray=null;

    	// Row order matches the state numbers 0 to 5 that DisplayMenu uses as indices. Each item's
    	// third argument is the state OnMenuItemSelected receives as _nextMenu.
    	KCMenuItemLeftToRightScroll[][]  _MenuArray =
		{
			{
				//Menu 0
				MenuItemHelper("keyNew","",GAME_STATE_NEW_GAME_BOARD,0),
				MenuItemHelper("keyResume","",GAME_STATE_GAME,0),
				MenuItemHelper("keySettings","",GAME_STATE_ALL_SETTINGS,0),
				MenuItemHelper("keyStatus","",GAME_STATE_STATUS,0),
				MenuItemHelper("keyReset","",GAME_STATE_RESET,0),
				MenuItemHelper("keyHelp","",GAME_STATE_HELP_MENU,0),
				MenuItemHelper("keyAbout","",GAME_STATE_ABOUT,0),
			},
			{
				//New Game Difficulty Menu
				MenuItemHelper("keyEasy","",GAME_STATE_NEW_GAME_FORM,0),
				MenuItemHelper("keyMedium","",GAME_STATE_NEW_GAME_FORM,0),
				MenuItemHelper("keyHard","",GAME_STATE_NEW_GAME_FORM,0),
				MenuItemHelper("keyVHard","",GAME_STATE_NEW_GAME_FORM,0),
				MenuItemHelper("keyBrainbox","",GAME_STATE_NEW_GAME_FORM,0),


			},
			{

				//Delete Sub Menu
				MenuItemHelper("keyDeleteAllMenu","",GAME_STATE_DELETE_ALL,0),
				MenuItemHelper("keyDeleteChallengeMenu","",GAME_STATE_DELETE_CHALLENGE,0),

			},
			{
				//Grid Style Menu
				MenuItemHelper("keyBoardOne","",GAME_STATE_GRID_STYLE,0),
				MenuItemHelper("keyBoardTwo","",GAME_STATE_GRID_STYLE,0),
				MenuItemHelper("keyBoardThree","",GAME_STATE_GRID_STYLE,0)

			},
			{
				//Help Sub Menu
				MenuItemHelper("keyHlpIntro","",GAME_STATE_HLPINTRO,0),
				MenuItemHelper("keyHlpGameRules","",GAME_STATE_HLPGAME_RULES,0),
				(!m_bSmallScreen ? MenuItemHelper("keyHlpGetStart","",GAME_STATE_HLPGET_STARTED,0):MenuItemHelper("keyStartGame","helpImg.png",GAME_STATE_HLPGET_STARTED,0)),
				MenuItemHelper("keyHlpHints","",GAME_STATE_HLPHINTS,0),
				MenuItemHelper("keyHlpControls","",GAME_STATE_HLPCONTROLS,0),
				MenuItemHelper("keyHlpScoring","",GAME_STATE_HLPSCORING,0),

			},
			{
				//Settings Sub Menu
				MenuItemHelper("keyGridStyle","",GAME_STATE_PREFERRED_GRID,0),
				MenuItemHelper("keyUserName","",GAME_STATE_USER_NAME,0),
				MenuItemHelper("keyLanguage","",GAME_STATE_LANGUAGE,0)


			}



		};

		// Rows are built in a local first and assigned only when complete.
		m_MenuArray = _MenuArray;


    }

    /**
     * Loads nine normal and nine fixed digit images from a theme folder. For example, gridName
     * "normal" and i = 0 give "/normal/1.png" and "/normal/f1.png", which are stored at index 0.
     */
    public void LoadGridImages(String gridName)
	{	int i;

	    String szTmp;
		// Clearing the field means the null check always allocates a fresh array on each call.
		m_counters = null;
		if (m_counters == null)
		{
			m_counters = new Image[9];
		}

		for (i = 0; i < m_counters.length; i++)
		{
			// Digits are numbered from 1 in the file names, but stored from index 0.
			szTmp = "/"+ gridName +"/" + String.valueOf(i + 1) + ".png";
			m_counters[i] = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + szTmp);

	        szTmp = "/"+ gridName +"/" + "f" + String.valueOf(i + 1) + ".png";
            m_fixedCounters[i] = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + szTmp);

	    }
	}

	/**
	 * Reads the sizes of the speech and help images only while helpGirlW is still 0. When
	 * m_Complexity is 1, the speech box fills the width and the height left above the figure and
	 * the bar, instead of taking the image size.
	 */
	private void InitHelpScreenImages() {
		if(helpGirlW == 0) {
			speechBoxArrW=SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/speech_arrow.png").getWidth();
			helpGirlW = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/helpGirlImage.png").getWidth();
			helpGirlH = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/helpGirlImage.png").getHeight();
			if(Globals.m_Complexity == 1){
				speechBoxW=this.getWidth()-5;
				speechBoxH=canvasScreenHeight-m_CommandBar.GetHeight() - helpGirlH;
			}
			else{
				speechBoxW=SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/speech_box.png").getWidth();
				speechBoxH=SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/speech_box.png").getHeight();
			}
		}
	}

	/**
	 * Loads the help figure, speech and hint images and builds the sprite, but only when the
	 * sprite is null. Calling it again is cheap, so most screens call it before drawing.
	 */
	private void InitStandinGrilAni() {
		if(spSpiralStanding == null) {
			
			mouthAndEye = KCUtilities.LoadImage("mouthandeye.png");
			helpGirlImg = KCUtilities.LoadImage("helpGirlImage.png");
			helpSpeechBoxImage = KCUtilities.LoadImage("speech_box.png");
			helpSpeechPointer = KCUtilities.LoadImage("speech_arrow.png");
			helpHintBoxImage = KCUtilities.LoadImage("hintBox.png");
			
			
			// The hint box is centred vertically and lifted by the bar height. For example, with
			// height 320, a 100-pixel box and a 20-pixel bar: 160 - 50 - 20 = 90.
			hintText_y  = this.getHeight()/2 - helpHintBoxImage.getHeight()/2 - m_CommandBar.GetHeight();
			
			// Scrolling starts from the top of the box.
			m_yHint = hintText_y;

			try {
				spSpiralStanding = new Sprite(mouthAndEye, FRAME_WIDTH_STANDING,FRAME_HEIGHT_STANDING);
				// Places the mouth and eye frames over the help figure, which is drawn flush right
				// above the command bar.
				spSpiralStanding.setPosition(this.getWidth()-helpGirlImg.getWidth() + FRAME_WIDTH_STANDING/2-7,this.getHeight()-(helpGirlImg.getHeight()+m_CommandBar.GetHeight())+ FRAME_HEIGHT_STANDING + 10);
			}catch(Exception e) {
			}
		}
	}
	
	/**
	 * Releases the help images from the image manager and nulls the sprite, so the next
	 * InitStandinGrilAni reloads everything. It is called when leaving play or any screen through
	 * the left soft key.
	 */
	public void KillHelpImage(){
		spSpiralStanding = null;
		// Makes InitHelpScreenImages measure the images again on its next call.
		helpGirlW = 0;
		SudokuImageManager.getInstance().removeImage(SudokuMIDlet.instance.m_imagePath +"/speech_arrow.png");
		SudokuImageManager.getInstance().removeImage(SudokuMIDlet.instance.m_imagePath +"/speech_box.png");
		SudokuImageManager.getInstance().removeImage(SudokuMIDlet.instance.m_imagePath +"/mouthandeye.png");
		SudokuImageManager.getInstance().removeImage(SudokuMIDlet.instance.m_imagePath +"/helpGirlImage.png");
		SudokuImageManager.getInstance().removeImage(SudokuMIDlet.instance.m_imagePath +"/hintBox.png");
		SudokuImageManager.getInstance().removeImage(SudokuMIDlet.instance.m_imagePath +"/screenTrans.png");
		SudokuImageManager.getInstance().removeImage(SudokuMIDlet.instance.m_imagePath +"/trans.png");
		SudokuImageManager.getInstance().removeImage(SudokuMIDlet.instance.m_imagePath +"/saving.png");
		System.gc();
	}


	/**
	 * Shows the Yes/No prompt that offers the challenge back. Forcing sets an empty message text,
	 * so OnMessageBoxDismissed treats the answer as a challenge answer even though no SMS is
	 * pending.
	 */
	private void SendChallengeBackBox(boolean _bForce)
	{
		if (_bForce)
		{
			m_ChallengeMsg ="";
			m_bReturnChallenge =true;
		}
		RemoveBackgroundImage();
		DoMessage(LocalizationSupport.getMessage("keyChallengeTitle"),LocalizationSupport.getMessage("keyChallengeText3"),
                                                                   3,KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO,true);
		
    	// Low-complexity mode uses a plain colour behind the message box instead of background
    	// images.
    	if(Globals.m_Complexity == 1)
    	{
    		KCCanvas.normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, this.getWidth(), this.getHeight(), true, true);
    	}
    	else
    		KCCanvas.normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/trans.png"), this.getWidth(), this.getHeight(), true);	
	}

	//
	// overrides the normal menu system callback in order
	// to support special gameplay options / menu
	//
	protected void OnMessageBoxDismissed(int _iFlags) {
		
		// Any non-null challenge text, even the empty one set by SendChallengeBackBox, sends the
		// answer to challenge handling instead of the per-state switch below.
		if(null != m_ChallengeMsg) {
			
			// OK acknowledges the "sent" message. A won challenge then closes the game and saves
			// it, and the stored challenge is dropped.
			if((_iFlags & KCMessageBox.BUTTON_OK) == KCMessageBox.BUTTON_OK ) {
				
				if(m_bChallengeWon) {	
					
					RemoveAllDisplayObjects();
					DisplayMenu(GAME_STATE_MAIN_MENU);
					Globals.Save(this);	
					Globals.m_CurrentGame.Reset();
					m_bChallengeWon=false;
					gameFinished = false;
				}
				
				// Lets OnPaint draw the board and raise challenge prompts again.
				m_bSendingState = false;
				
				OnChallengeReceived(null);
				
			} else if((_iFlags & KCMessageBox.BUTTON_YES) == KCMessageBox.BUTTON_YES ) {
				
				
				// Restarts the game tick, which the challenge prompt may have stopped.
				startTick(1000, 500);
				
				// Yes to "send it back": the next OnPaint sends the SMS.
				if(m_bReturnChallenge) {
					m_bSendChallenge = true;
					m_bReturnChallenge = false;
					
				} else {
					
					// create new game from the received challenge data
					Globals.m_ChallengeGame = new SudokuGameData();
					// GetChallengeGame strips the sender name and the '|' from the stored text,
					// and LoadFromSMS builds the game from the rest.
					Globals.m_ChallengeGame.LoadFromSMS(GetChallengeGame());
					// The hint limit comes from the challenger's game, not from a chosen
					// difficulty.
					Globals.MAX_HINTS = Globals.m_ChallengeGame.m_iMaxHints;
					
					RemoveBackgroundImage();
					
					InitStandinGrilAni();
					if (gridSelected==null)
						gridSelected = Globals.LoadGridStyle();
					// Sport and Space both use the "casino" digit images, while Chalk uses
					// "normal".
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
							
					// Resets and starts the game number carried by the challenge.
					StartGame(Globals.m_ChallengeGame.m_lGameID, true);
					
					// Copies the limit into the newly started current game, since StartGame's
					// reset may have replaced its hint limit.
					Globals.m_CurrentGame.m_iMaxHints = (byte) Globals.MAX_HINTS;
					
					// Clears the message so OnPaint stops prompting for this challenge.
					OnChallengeReceived(null);
					
					m_bChallengeBeaten = false;
				}	
			}
			else
			{
				// No (or any other button) puts the background back and then decides what the
				// refusal means.
				gameFinished = false;
				if (Globals.m_Complexity == 1) {			
					drawBGCanvasRect = true;
					
				} else
				{
					RemoveBackgroundImage();
					SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0);
				}
				// Refusing to send back a challenge: drop the message, and if the challenge was
				// won, close and save the finished game.
				if(m_bReturnChallenge) {	
					OnChallengeReceived(null);
					m_bReturnChallenge = false;
					
					if(m_bChallengeWon) {
						m_bChallengeWon =false;
						RemoveAllDisplayObjects();
						DisplayMenu(GAME_STATE_MAIN_MENU);
						Globals.Save(this);
						Globals.m_CurrentGame.Reset();
					}					
				} else if(m_bChallengeBeaten) {
					
					m_bReturnChallenge = true;
					m_bChallengeBeaten = false;
					
				} else {

					// A plain refusal drops the challenge.
					OnChallengeReceived(null);
					
					// resume paused game
					if(current_Game_Paused) {
						// The tick was stopped by OnPaint when the challenge prompt paused play.
						startTick(1000, 500);
						StartGame(Globals.m_CurrentGame.m_lGameID, false);
						current_Game_Paused=false;
					}
					
				}
			}
			
		} else {
		
		// With no challenge pending, the answer is handled by the screen that raised the box.
		switch (m_iGameState) {
		
		case GAME_STATE_MAIN_MENU:
			
			// Only the exit prompt sets exitButtonPressed. Any other box dismissed on the main
			// menu just rebuilds it.
			if (exitButtonPressed ==true)
			{
				exitButtonPressed = false;
				
				if((_iFlags & KCMessageBox.BUTTON_NO) == KCMessageBox.BUTTON_NO) {
					// Resets the menu system's selection so the main menu reopens on its first
					// item.
					super.m_MenuSystem.comingOutFromNewDifficulty=true;
					super.m_MenuSystem.firstTime = true;
					super.m_MenuSystem.subselectedMainNew=1;
					
					super.m_MenuSystem.m_iSelectedItem=0;
					super.m_MenuSystem.mi_selected=0;
					RemoveAllDisplayObjects();
					DisplayMenu(GAME_STATE_MAIN_MENU);
				}
				else 
					if((_iFlags & KCMessageBox.BUTTON_YES) == KCMessageBox.BUTTON_YES) {
						// Yes to the exit prompt quits the application.
						SudokuMIDlet.quitApp();
					} 
			}
			else
			{
				DisplayMenu(GAME_STATE_MAIN_MENU);
				System.gc();
			}
			break;
			
		case GAME_STATE_NEW_GAME_FORM:

			// Yes confirms that the current game will be lost, and the typed game starts.
			if((_iFlags & KCMessageBox.BUTTON_YES) == KCMessageBox.BUTTON_YES) {
				
				super.m_MenuSystem.comingOutFromNewDifficulty=true;
				
				
				// Item 0 is the game number field, added first when the form was built. For
				// example, a typed "7" gives game index 6.
				SudokuTextField _tf = (SudokuTextField) GetItem(0);
				// entered game numbers start at 1
				int _iGame = Integer.parseInt(_tf.GetValue()) - 1;
				// Clears the challenge and the preview so the new game is not treated as a
				// challenge match.
				Globals.m_ChallengeGame = null;
				m_TempGame  = null;
				RemoveBackgroundImage();				
				
				InitStandinGrilAni();
				System.gc();
				
				StartGame(_iGame, true);
				
				
			} else if((_iFlags & KCMessageBox.BUTTON_NO) == KCMessageBox.BUTTON_NO) {
				
				// No keeps the form and only restores the background removed for the box.
				if (Globals.m_Complexity == 1) {					
					drawBGCanvasRect = true;
					
				} else
				{
					RemoveBackgroundImage();
					SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0);
				}
				
			}
						
			break;
			
		case GAME_STATE_USER_NAME:
			
			// OK after the empty name warning reopens the user name form.
			if((_iFlags & KCMessageBox.BUTTON_OK) == KCMessageBox.BUTTON_OK) {
				if (Globals.m_Complexity == 1) {
					drawBGCanvasRect = true;
					
				} else
				{
					RemoveBackgroundImage();
					SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0);
				}
				DisplayMenu(GAME_STATE_USER_NAME);				
			} 
			break;
			
		case GAME_STATE_DELETE_CHALLENGE:
			
			// Yes drops the stored challenge and saves. Either answer returns to the delete menu.
			if((_iFlags & KCMessageBox.BUTTON_YES) == KCMessageBox.BUTTON_YES) {
				
				Globals.m_ChallengeGame = null;
				Globals.Save(this);
				DisplayMenu(GAME_STATE_RESET);
				
				System.gc();
			} else {
				
				DisplayMenu(GAME_STATE_RESET);	
			}
			
			
			break;
			
		case GAME_STATE_DELETE_ALL:
			
			if((_iFlags & KCMessageBox.BUTTON_YES) == KCMessageBox.BUTTON_YES) {
				
				// Clears all saved data, resets the current game, saves, and then drops the
				// challenge.
				Globals.Reset();
				Globals.m_CurrentGame.Reset();
				Globals.Save(this);
				Globals.m_ChallengeGame = null;
				DisplayMenu(GAME_STATE_RESET);
				
				System.gc();
			} else {
				
				DisplayMenu(GAME_STATE_RESET);	
			}
			
			
			break;
		
		case GAME_STATE_GAME:
			
			// Answer to the quit prompt raised by the left soft key during play.
			if(exitGameButtonPressed)
			{
				exitGameButtonPressed = false;
				if((_iFlags & KCMessageBox.BUTTON_NO) == KCMessageBox.BUTTON_NO) 
				{
					// No returns to play; the help sprite is reloaded because KillHelpImage ran
					// when the key was pressed.
					gameFinished = false;
					InitStandinGrilAni();
					
				}
				else if((_iFlags & KCMessageBox.BUTTON_YES) == KCMessageBox.BUTTON_YES) 
				{
					gameFinished = false;
					super.m_MenuSystem.m_iSelectedItem=0;
					super.m_MenuSystem.mi_selected=0;
					// Pauses the game before saving, so the elapsed time stops at this point.
					Globals.m_CurrentGame.Pause(true);					
					
					RemoveBackgroundImage();
					KillHelpImage();					
					Globals.Save(this);
					RemoveAllDisplayObjects();
					DisplayMenu(GAME_STATE_MAIN_MENU);
				
				}
				break;
			}
			
			// OK on the "no game" message from Resume returns to the main menu.
			if (((_iFlags & KCMessageBox.BUTTON_OK) == KCMessageBox.BUTTON_OK) && noGameFound)
			{
				noGameFound = false;
				RemoveAllDisplayObjects();
				DisplayMenu(GAME_STATE_MAIN_MENU);
			}
			
			// No on the end-of-game box leaves play unless a won challenge still has to be offered
			// back.
			if((_iFlags & KCMessageBox.BUTTON_NO) == KCMessageBox.BUTTON_NO) 
			{
				
				gameFinished = false;
				
				// a won challenge game is handed back
				// to the challenge message handling
				if(m_bChallengeWon) {
					
					// The empty text routes the next dismissal to challenge handling, and
					// m_bReturnChallenge makes OnPaint show the offer.
					m_ChallengeMsg = "";
					
					m_bReturnChallenge = true;
					
				} else {					
					// default behaviour
					RemoveAllDisplayObjects();
					DisplayMenu(GAME_STATE_MAIN_MENU);	
					Globals.Save(this);	
					Globals.m_CurrentGame.Reset();					
				}
			}
			else if((_iFlags & KCMessageBox.BUTTON_YES) == KCMessageBox.BUTTON_YES) 
			{
				gameFinished = false;
				// restart the same game
				int _iGame = Globals.m_CurrentGame.m_lGameID;
				Globals.m_CurrentGame.Reset();
				
				RemoveBackgroundImage();
				InitStandinGrilAni();
				
				System.gc();
				StartGame(_iGame, true);
			}
			else if((_iFlags & KCMessageBox.BUTTON_OK) == KCMessageBox.BUTTON_OK) {
				gameFinished = false;
				// OK after a rule message only clears the rule flag and repaints, so play
				// continues.
				if(m_iRuleFlag != 0) {
					
					m_iRuleFlag = 0;
					this.repaint();
				} 
				else if(false == m_bMaxHints) {
					RemoveAllDisplayObjects();
					DisplayMenu(GAME_STATE_MAIN_MENU);
					
					if (Globals.m_Complexity == 1) {
						drawBGCanvasRect = true;
						
					} else
					{
						RemoveBackgroundImage();
						SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0);
					}
					
				}
				
				m_bMaxHints = false;	
			} 
			break;
			
		default: 
			break;
		
		}
		}
	}
	
	/**
	 * Draws the language list in a box centred in availableHeight. It shows allowedNumberOfItems
	 * names starting at currentTopLanguageString, so AddLanguages must have run first. For
	 * example, availableHeight 200, 6 rows and font height 20 give boxHeight 122 and yClip (78 >>
	 * 1) + 2 = 41.
	 */
	public void paintMenuWindow(Graphics g, String[] stringArray) 
	{
		stringArrayLength = stringArray.length;
		boxHeight = (allowedNumberOfItems * Font.getDefaultFont().getHeight()) + MARGIN_Y_PADDING;   
		xClip = MARGIN_X_PADDING;
		yClip = ((availableHeight - boxHeight) >> 1) + MARGIN_Y_PADDING;
		// The clip keeps the overlay and the rows inside the box.
		g.setClip(xClip, yClip, this.getWidth() - (MARGIN_X_PADDING * 2), boxHeight + MENU_Y_PADDING);
		g.drawImage(m_MenuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x00000000);
		g.drawRect(xClip, yClip, this.getWidth() - (MARGIN_X_PADDING * 2) - MENU_X_PADDING, boxHeight);
		stringYPos = yClip;
		
		
			for (int i=0; i<allowedNumberOfItems; i++)
			{	
				
				// The tick marks the language now active, which can differ from the highlighted
				// row.
				String global_loc = LocalizationSupport.globalLocale;
				
				String langItemName = stringArray[i + currentTopLanguageString];
				
				
				String lang_loc="";			
				
				
				// Names listed here get explicit codes; any other name uses its first two letters
				// in lower case, such as "English" giving "en" and "French" giving "fr".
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
					lang_loc = langItemName.substring(0,2).toLowerCase();
				}
				
				// The selected row gets a filled bar and white text; the others get black text.
				if (i + currentTopLanguageString == m_iLanguageSelected)
				{
					g.setColor(0x00006600);
             		g.fillRect(xClip + MARGIN_X_PADDING, stringYPos + MARGIN_Y_PADDING, this.getWidth() - (MARGIN_X_PADDING * 4), Font.getDefaultFont().getHeight() - MENU_Y_PADDING);
             	 	g.setColor(0x00FFFFFF);
             	 	
             	 	// tick next to the active language
             	 	if (global_loc.equals(lang_loc))
             	 	{
					
             	 	Image image = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/white-tick.png");
					int textX = (this.getWidth() - Font.getDefaultFont().stringWidth(stringArray[i + currentTopLanguageString])) >> 1;
					
					g.drawImage(image, textX - SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/white-tick.png").getWidth() - 5, stringYPos + 5, Graphics.TOP | Graphics.LEFT);		            	
					}
				}
				
				else
             	{
					g.setColor(0x00000000);
					
					if (global_loc.equals(lang_loc))
             	 	{
					
             		Image image = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/black-tick.png");
						int textX = (this.getWidth() - Font.getDefaultFont().stringWidth(stringArray[i + currentTopLanguageString])) >> 1;
						
						g.drawImage(image, textX - SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/black-tick.png").getWidth() - 5, stringYPos + 5, Graphics.TOP | Graphics.LEFT);		            			 	 		
             	 	}
					
             	}
				
				   // Names are centred horizontally and rows move down by one font height.
				   g.drawString(stringArray[i + currentTopLanguageString], (this.getWidth() - Font.getDefaultFont().stringWidth(stringArray[i + currentTopLanguageString])) >> 1, stringYPos, Graphics.TOP | Graphics.LEFT);	            	
                   stringYPos += Font.getDefaultFont().getHeight();
			}
			
			
			// A down arrow is shown while names remain below the window. For example, 6 names, 5
			// rows and a top of 0 give 6 - 5 = 1 > 0.
			if (stringArrayLength - (allowedNumberOfItems + currentTopLanguageString) > 0)
			{
				super.m_MenuSystem.SetDownArrow();
				g.drawImage(Globals.downArrow, this.getWidth() - MARGIN_X_PADDING - (MENU_X_PADDING * 2), yClip + boxHeight - (MENU_Y_PADDING * 2), Graphics.BOTTOM | Graphics.RIGHT);
			}
			
			// An up arrow is shown once the window has scrolled, unless the first name is
			// selected.
			if (currentTopLanguageString > 0 && m_iLanguageSelected != 0)
			{
				super.m_MenuSystem.SetUpArrow();
				g.drawImage(Globals.upArrow, this.getWidth() - MARGIN_X_PADDING - (MENU_X_PADDING * 2), yClip + (MENU_Y_PADDING * 2), Graphics.TOP | Graphics.RIGHT);
			}
			
			// OnKeyPressed accepts FIRE as a pick only after the list has been painted once.
			languageMenuScreen = true;
	}
	
	/**
	 * Sets the language names and how many rows fit. For example, 200 pixels at font height 20 fit
	 * 10 rows, which is cut to the 6 names.
	 */
	public void AddLanguages()
	{	
		m_LanguageOptionsStrings = null;
		m_LanguageOptionsStrings = new String[] {"English", "Italian", "Spanish", "German", "French", "Russian"};
		
		// The rows fit in the logical height less the bar and the padding above and below the box.
		availableHeight = canvasScreenHeight - m_CommandBar.GetHeight();
		availableHeight -= (MARGIN_Y_PADDING + MENU_Y_PADDING) * 2;
		allowedNumberOfItems = availableHeight / Font.getDefaultFont().getHeight();
		
		if (allowedNumberOfItems > m_LanguageOptionsStrings.length)
		{
			allowedNumberOfItems = m_LanguageOptionsStrings.length;
		}
		else if  (allowedNumberOfItems == m_LanguageOptionsStrings.length)
		{
			// When exactly all names would fit, one row fewer is shown, so the list scrolls by
			// one.
			allowedNumberOfItems = m_LanguageOptionsStrings.length - 1;
		}
		

}

	// react to any items being selected
	protected void OnMenuItemSelected(int _iIndex,String _szItem, int _nextMenu, int _prevMenu)
	{
		// On the help menu, any help entry clears the menu and leaves only a back key; the help
		// text is then drawn by OnPaint through DrawHelpForm.
		if (m_iGameState == GAME_STATE_HELP_MENU)
		{
			switch (_nextMenu)
			{
			case GAME_STATE_HLPINTRO:
			case GAME_STATE_HLPGAME_RULES:
			case GAME_STATE_HLPGET_STARTED:
			case GAME_STATE_HLPHINTS:
			case GAME_STATE_HLPCONTROLS:
			case GAME_STATE_HLPSMS:
			case GAME_STATE_HLPSCORING:
			case GAME_STATE_HLPCHALLENGE:
				m_MenuSystem.RemoveAllMenuItems();
				// remove everything from the canvas and put the back key back on
				RemoveAllDisplayObjects();
				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"),"");
				AddDisplayObject(m_CommandBar);
				break;
			default:
				break;
			}
			InitStandinGrilAni();
		}
		else
		{
			// we are navigating the normal menu system...
			switch (_nextMenu)
			{
			// Returning to the main menu rebuilds it from scratch.
			case GAME_STATE_MAIN_MENU: // if we've navigated back to the main menu, just display everything again
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();
				DisplayMenu(GAME_STATE_MAIN_MENU);
				m_iGameState = GAME_STATE_MAIN_MENU;
				break;
			// The digit images for the saved theme are loaded before the difficulty menu, so they
			// are ready when a game starts from it.
			case GAME_STATE_NEW_GAME_BOARD:
				// if no grid style has been selected load it
				if(gridSelected == null)
				{
					gridSelected = Globals.LoadGridStyle();
				}
				if(gridSelected.equalsIgnoreCase("Sport")) {
					LoadGridImages("casino");
				}
				else if(gridSelected.equalsIgnoreCase("Space")) {
					LoadGridImages("casino");
				}
				else if(gridSelected.equalsIgnoreCase("Chalk")) {
					LoadGridImages("normal");
				}
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();

				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keySelect"));
				AddDisplayObject(m_CommandBar);
				DisplayMenu(GAME_STATE_NEW_GAME_BOARD);
				break;
			case GAME_STATE_RESET:
				RemoveAllDisplayObjects();
				DisplayMenu(GAME_STATE_RESET);
				break;
			// Row order in the grid style menu: 0 Sport, 1 Space, 2 Chalk.
			case GAME_STATE_GRID_STYLE:
				if(_iIndex == 0){
					gridSelected="Sport";}
				else if(_iIndex == 1){
					gridSelected="Space";
				}
				else if(_iIndex == 2) {
					gridSelected="Chalk";
				}
				// saving the selected grid style in RMS for next Visit
				Globals.SaveGridStyle(gridSelected,this);
				setRefreshRate(500);
				RemoveAllDisplayObjects();
				DisplayMenu(GAME_STATE_GRID_STYLE);
				break;
			// The language screen has no menu items; AddLanguages sizes the list and OnPaint draws
			// it.
			case GAME_STATE_LANGUAGE:
				setRefreshRate(500);
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();
				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keySelect"));
				AddDisplayObject(m_CommandBar);
				// display menu and language text
				AddLanguages();
				break;
			case GAME_STATE_HELP_MENU:
				setRefreshRate(100);
				m_MenuSystem.RemoveAllMenuItems();
				RemoveAllDisplayObjects();
				DisplayMenu(GAME_STATE_HELP_MENU);
				break;
			case GAME_STATE_ALL_SETTINGS:
				languageMenuScreen = false;
				RemoveAllDisplayObjects();
				DisplayMenu(GAME_STATE_ALL_SETTINGS);
				break;
			case GAME_STATE_NEW_GAME_FORM: // difficulty chosen, ask for the game number
			{
				InitStandinGrilAni();
				setRefreshRate(300);
				// The fields go below the speech box, centred on it and shifted 4 pixels right.
				int _yPos = helpSpeechBoxImage.getHeight() + 10;
				_width = getWidth() - helpGirlImg.getWidth() - helpSpeechPointer.getWidth() - 4;
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();

				// Each difficulty sets the hint limit (20, 15, 10, 5 or 0). A label that matches
				// none of them leaves the previous limit unchanged.
				if (_szItem.equals(LocalizationSupport.getMessage("keyEasy")))
				{
					Globals.MAX_HINTS = 20;
				}
				else if (_szItem.equals(LocalizationSupport.getMessage("keyMedium")))
				{
					Globals.MAX_HINTS = 15;
				}
				else if (_szItem.equals(LocalizationSupport.getMessage("keyHard")))
				{
					Globals.MAX_HINTS = 10;
				}
				else if (_szItem.equals(LocalizationSupport.getMessage("keyVHard")))
				{
					Globals.MAX_HINTS = 5;
				}
				else if (_szItem.equals(LocalizationSupport.getMessage("keyBrainbox")))
				{
					Globals.MAX_HINTS = 0;
				}

				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keyStartGame"));
				// Numeric entry for the game number. DrawNewGameForm limits it to 3 characters.
				SudokuTextField _f = new SudokuTextField(this, "", LocalizationSupport.getMessage("keyGame"), _width, TextField.NUMERIC);
				_f.SetLocation(getWidth()/2 - helpSpeechBoxImage.getWidth()/2 + 4, _yPos);

				// Picking the single "random" item makes OnItemChanged disable the text field and
				// fill in a random number.
				KCSelectField _fs = new KCSelectField(this, null, _width, true);
				_fs.SetLocation((getWidth()/2 - helpSpeechBoxImage.getWidth()/2 + 4), (_yPos + _f.GetHeight() + 4));

				_fs.AddItem(LocalizationSupport.getMessage("keyRandom"));

				AddDisplayObject(_f);
				AddDisplayObject(_fs);
				AddDisplayObject(m_CommandBar);

				enterIDText = LocalizationSupport.getMessage("keyEnterID");
				_szTmpHintCount = LocalizationSupport.getMessage("keyHintCount");
				break;
			}
			case GAME_STATE_USER_NAME: // add a textbox where people can input their username
			{
				RemoveAllDisplayObjects();
				InitStandinGrilAni();
				int _yPosS = helpSpeechBoxImage.getHeight() + 20;
				int xPos = getWidth()/2 - helpSpeechBoxImage.getWidth()/2;
				_width = getWidth() - helpGirlImg.getWidth() - helpSpeechPointer.getWidth() - 4;
				setRefreshRate(300);
				m_MenuSystem.RemoveAllMenuItems();

				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keyOK"));
				// Starts with the saved name and capitalises each word.
				SudokuTextField _u_name = new SudokuTextField(this, Globals.g_szUserName, LocalizationSupport.getMessage("keyUsername"), _width + 20, TextField.INITIAL_CAPS_WORD);

				_u_name.SetLocation(xPos + 4, _yPosS);
				_u_name.m_upperCaseFirstLetterInWord = true;

				AddDisplayObject(_u_name);
				AddDisplayObject(m_CommandBar);
				break;
			}
			case GAME_STATE_ABOUT: // display the about screen
			{
				DrawtitleImageforAboutScreen = true;
				m_MenuSystem.RemoveAllMenuItems();
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();

				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), "");
				AddDisplayObject(m_CommandBar);

				// build the about screen
				String strTitle = "Sudoku v" + Globals.APPLICATION_VERSION;
				String strTitle2 = Globals.APPLICATION_VENDOR + " (c) " + "2007";

				String[] szTxt = new String[2];
				szTxt[0] = strTitle;
				szTxt[1] = strTitle2;

				// The about screen draws the name and version line and the vendor line on its
				// OnPaint.
				aboutScreen = new KCAboutScreen(szTxt, this, 0);
				break;
			}
			case GAME_STATE_HELP: // display the help splashscreen
				InitStandinGrilAni();
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();
				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyHelp"), LocalizationSupport.getMessage("keyOK"));
				AddDisplayObject(m_CommandBar);
				break;
			case GAME_STATE_STATUS: // statistics
				// Status scrolling starts at the top, and each label height is measured again on
				// the next paint.
				m_yStatus = 5;
				actualDrawingHS = 0;
				actualDrawingHT = 0;
				actualDrawingHBG = 0;
				actualDrawingHWG = 0;
				actualDrawingHCG = 0;
				actualDrawingHWT = 0;
				actualDrawingHHC = 0;
				setRefreshRate(500);
				// False means there are no stats yet, so DrawStatusForm shows placeholder values.
				m_bValid = Globals.CalculateStats();
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();
				m_MenuSystem.RemoveAllMenuItems();

				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), "");
				AddDisplayObject(m_CommandBar);
				break;
			case GAME_STATE_SHARE: // share a game
			{
				InitStandinGrilAni();

				int _yPos_sh = helpSpeechBoxImage.getHeight() + 4;
				_width = getWidth() - helpGirlImg.getWidth() - helpSpeechPointer.getWidth() - 4;

				setRefreshRate(300);
				m_MenuSystem.RemoveAllMenuItems();
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();

				// The number field accepts up to 14 characters; the game field up to 3 digits.
				shareNO = new SudokuTextField(this, "", LocalizationSupport.getMessage("keyCLI"), _width + 15, TextField.PHONENUMBER);
				shareNO.SetMaxLength(14);
				shareNO.SetLocation(getWidth()/2 - helpSpeechBoxImage.getWidth()/2 + 4, _yPos_sh);
				AddDisplayObject(shareNO);

				shareID = new SudokuTextField(this, "", LocalizationSupport.getMessage("keyGame"), 60, TextField.NUMERIC);
				shareID.SetMaxLength(3);
				shareID.SetLocation(getWidth()/2 - helpSpeechBoxImage.getWidth()/2 + 4, (_yPos_sh + shareNO.GetHeight()+2));
				AddDisplayObject(shareID);

				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keyShare"));
				AddDisplayObject(m_CommandBar);
				break;
			}
			// The state stored at the end of this method makes the Yes/No answer reach the
			// GAME_STATE_DELETE_ALL case in OnMessageBoxDismissed.
			case GAME_STATE_DELETE_ALL: // confirm deleting all challenges
				RemoveBackgroundImage();
				DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyDeleteAll"), 2, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
				if(Globals.m_Complexity == 1)
				{
					normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
				}
				else
				{
					normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+"/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png") , getWidth(), getHeight(), true);
				}
				break;
			case GAME_STATE_DELETE_CHALLENGE: // confirm deleting a challenge
				RemoveBackgroundImage();
				DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyDeleteChallenge"), 2, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
				if(Globals.m_Complexity == 1)
				{
					normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
				}
				else
				{
					normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+"/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png") , getWidth(), getHeight(), true);
				}
				break;
			case GAME_STATE_GAME:
				// we try to load a game
				if (Globals.m_CurrentGame.m_lGameID == -1)
				{
					noGameFound = true;
					RemoveBackgroundImage();
					DoMessage(LocalizationSupport.getMessage("keyError"), LocalizationSupport.getMessage("keyNoGameText"), 1, KCMessageBox.BUTTON_OK, true);
					if(Globals.m_Complexity == 1)
					{
						normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
					}
					else
					{
						normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+"/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png") , getWidth(), getHeight(), true);
					}

				}
				else
				{
					if(gridSelected == null)
					{
						gridSelected = Globals.LoadGridStyle();
					}
					setRefreshRate(300);
					RemoveBackgroundImage();
					InitStandinGrilAni();
					if(gridSelected.equalsIgnoreCase("Sport")) {
						LoadGridImages("casino");
					}
					else if(gridSelected.equalsIgnoreCase("Space")) {
						LoadGridImages("casino");
					}
					else if(gridSelected.equalsIgnoreCase("Chalk")) {
						LoadGridImages("normal");
					}

					System.gc();

					m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyExit"), LocalizationSupport.getMessage("keyMore"));
					AddDisplayObject(m_CommandBar);

					// Restores the hint limit saved with the game before resuming it without a
					// reset.
					Globals.MAX_HINTS = Globals.m_CurrentGame.m_iMaxHints;
					StartGame(Globals.m_CurrentGame.m_lGameID, false);
				}
				break;
				// Preselects the saved theme before showing the same list used for picking a grid
				// style.
				case GAME_STATE_PREFERRED_GRID:
							if(gridSelected == null)
							{
								gridSelected = Globals.LoadGridStyle();
							}
							if(gridSelected.equalsIgnoreCase("Sport")) {
								super.m_MenuSystem.m_iSelectedItem=0;
								super.m_MenuSystem.mi_selected=0;
							}
							else if(gridSelected.equalsIgnoreCase("Space")) {
								super.m_MenuSystem.m_iSelectedItem=1;
								super.m_MenuSystem.mi_selected=1;
							}
							else if(gridSelected.equalsIgnoreCase("Chalk")){
								super.m_MenuSystem.m_iSelectedItem=2;
								super.m_MenuSystem.mi_selected=2;
							}
				isPreferredGridSelected = true;
				RemoveAllDisplayObjects();
				DisplayMenu(GAME_STATE_GRID_STYLE);
				 	break;
			default:
				break;
			}
		}
		// Overrides the state DisplayMenu set. For example, the preferred grid entry shows the
		// grid style list (3) but the state stays 16, so the left soft key can return to settings.
		m_iGameState = _nextMenu;
	}

	/**
	 * Loads the three strip image sizes used by the menu system.
	 */
	public void LoadAllIcons(){

		String imageFolder = "/StripImagesNoShare";
		m_MenuSystem.AddStripLargeImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + imageFolder + "/bigStripImage.png"));
		m_MenuSystem.AddStripMediumImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + imageFolder + "/medStripImage.png"));
		m_MenuSystem.AddStripSmallImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + imageFolder + "/smallStripImage.png"));

		System.gc();

	}
	/**
	 * Clears the screen, adds the row of m_MenuArray for the given state, sets the command bar
	 * keys and stores the state. The language and user name screens are built here without menu
	 * items.
	 */
	protected void DisplayMenu(int _menu)
	{
		inMenu = true;

		// A background is only set when none is present; low-complexity mode uses the plain fill
		// instead.
		if(super.m_BackgroundImage == null){
			if(Globals.m_Complexity == 1 ){//if memory is less set background to a solid colour
				drawBGCanvasRect = true;
			}
			else{
				SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+"/bgImage.png"), 0);
			}
		}

		RemoveAllDisplayObjects();
		m_MenuSystem.RemoveAllMenuItems();

		m_CommandBar.drawRectangle = true;
		// Menu screens repaint every 100 ms; any other state given here repaints every 1000 ms.
		if(_menu == GAME_STATE_HELP_MENU)
		{
			setRefreshRate(100);
		}

		else if(_menu == GAME_STATE_RESET)
		{
			setRefreshRate(100);
		}
		else if (_menu == GAME_STATE_ALL_SETTINGS)
		{
			languageMenuScreen = false;
			setRefreshRate(100);
		}
		else if(_menu == GAME_STATE_GRID_STYLE)
		{
			setRefreshRate(100);
		}
		else if(_menu == GAME_STATE_NEW_GAME_BOARD)
		{
			setRefreshRate(100);
		}
		else if(_menu == GAME_STATE_MAIN_MENU)
		{
			setRefreshRate(100);
		}
		else
		{
			setRefreshRate(1000);
		}

		if (_menu != GAME_STATE_LANGUAGE && _menu  != GAME_STATE_USER_NAME)// this is handled below so no need to draw these...
		{

			try
			{
				// A state with no matching row, such as 7, throws an out-of-bounds exception that
				// the catch swallows, leaving no menu items.
				for (int i = 0; i < m_MenuArray[_menu].length; i++)
				{
					m_MenuSystem.AddMenuItem(m_MenuArray[_menu][i]);

				}
			}
			catch (Exception e)
			{
			}
		}

		if (_menu == GAME_STATE_MAIN_MENU)
		{
			DrawtitleImageforAboutScreen = false;
			// add the exit command and select
			m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyExit"), LocalizationSupport.getMessage("keySelect"));
			AddDisplayObject(m_CommandBar);
		}
		else if (_menu == GAME_STATE_LANGUAGE)
		{
			// The list is sized here and painted by paintMenuWindow.
			setRefreshRate(500);
			RemoveAllDisplayObjects();
			m_MenuSystem.RemoveAllMenuItems();

			m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keySelect"));
			AddDisplayObject(m_CommandBar);

			// display menu and language text
			AddLanguages();
			repaint();
		}
		else if (_menu == GAME_STATE_USER_NAME)
		{
			InitStandinGrilAni();
			// The same layout as the user name case in OnMenuItemSelected, used when coming back
			// from a save or from the empty name warning.
			int _yPos = helpSpeechBoxImage.getHeight() + 20;
			int xPos = getWidth()/2 - helpSpeechBoxImage.getWidth()/2;
			_width = getWidth() - helpGirlImg.getWidth() - helpSpeechPointer.getWidth() - 4;
			setRefreshRate(500);

			// add a textbox where people can input their username
			m_MenuSystem.RemoveAllMenuItems();

			m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keyOK"));
			SudokuTextField _u_name = new SudokuTextField(this, Globals.g_szUserName, LocalizationSupport.getMessage("keyUsername"), _width + 20, TextField.INITIAL_CAPS_WORD);//USER NAME

			_u_name.SetLocation(xPos + 4, _yPos);
			_u_name.m_upperCaseFirstLetterInWord = true;

			AddDisplayObject(_u_name);
			AddDisplayObject(m_CommandBar);
		}
		else
		{
			// add the back command and select

			m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keySelect"));
			AddDisplayObject(m_CommandBar);
		}

		// Stored after building, so key and dismissal handlers see the screen that is now shown.
		m_iGameState = _menu;
		repaint();
	}

    /**
     * Called with an incoming SMS, or with null to drop the stored challenge. A message is kept
     * only if none is pending and no end-of-game or quit prompt is open; its game is parsed into
     * Globals.m_TempGame so OnPaint can compare scores.
     */
    public synchronized void OnChallengeReceived(TextMessage _msg)
    {
        if (null != _msg)
        {
            if (m_ChallengeMsg == null && !gameFinished)
            {
                // The whole payload is stored, for example "user|data", and split later by
                // GetChallengeUser and GetChallengeGame.
                m_ChallengeMsg = _msg.getPayloadText().toString();
                m_lastText = _msg;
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
     * Reacts to a change in a form field. On the new game form, picking random disables the number
     * field and fills in a random game number.
     */
    public void OnItemChanged(KCDisplayObject _obj)
    {
        switch (m_iGameState)
        {
            case GAME_STATE_NEW_GAME_FORM:
            case GAME_STATE_SHARE:
            {
            	scrollText = 0;
                // The select field is recognised by its toString value.
                String _szObj = _obj.toString();
                if ((_szObj.compareTo("KCSelectField") == 0))
                {
                    KCSelectField _sf = (KCSelectField) _obj;

                    SudokuTextField _tf = (SudokuTextField) GetItem(0);

                    _tf.SetEnabled(_sf.IsItemSelected(0) == false);

                    if (false == _tf.IsEnabled())
                    {
                        Random rnd = new Random();

                        // Seeded from the clock, so each pick can give a different number.
                        rnd.setSeed(System.currentTimeMillis());
                        // nextInt(MAX_GAMES) returns 0..498, so the value is 1..499. For example, 0
                        // gives "1".
                        _tf.SetValue(String.valueOf(rnd.nextInt(Globals.MAX_GAMES) + 1));
                    }
                }
            }
            break;
        }
    }

    /**
     * Makes this canvas current again after a native form was shown and nudges the menu selection
     * up by one.
     */
    public void resetDisplay()
    {
    	m_EForm = null;
        KCCanvas.m_Display.setCurrent(this);
        System.gc();
        super.m_MenuSystem.OnKeyPressed(KCUtilities.KEY_UP);
        repaint();
    }
    
    /**
     * Handles the left soft key. An open overlay is only closed; otherwise the state chooses the
     * screen to go back to, or the exit or quit prompt.
     */
    public void OnLSKPressed(int _iIndex, String _szItem, int _nextMenu, int _previousMenu)
    {
    	// Also resets the hint scroll, so the next hint starts at the top of its box.
    	m_yHint = hintText_y;
    	KillHelpImage();
    	languageMenuScreen = false;
    	
    	// The help sprite was released just above, so it is reloaded before play continues.
    	if(drawHintGirlImage || drawOptionsImage){
        	drawOptionsImage = false;
        	drawHintGirlImage = false;
        	InitStandinGrilAni();
    		return;
    	}
    	
    	// Every help page returns to the help menu with its text scrolled back to the top.
    	if (m_iGameState >= GAME_STATE_HLPINTRO)
    	{
    		m_yHelp = 4;
    		setRefreshRate(100);
    		super.m_MenuSystem.RemoveAllMenuItems();
    		
    		RemoveAllDisplayObjects();
    		
    		DisplayMenu(GAME_STATE_HELP_MENU);
    	}
        else
        {
            switch (m_iGameState)
            {
	            case GAME_STATE_MAIN_MENU: // Exit from the game.
	            {
	                exitButtonPressed = true;
	                RemoveBackgroundImage();
	                DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyGameQuit"), 1, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
	                
	                if((Globals.m_Complexity) == 1){
	                	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
	                }else {
	                	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                }
	            } break;

	            case GAME_STATE_NEW_GAME_BOARD:
	            case GAME_STATE_ALL_SETTINGS:
	            case GAME_STATE_SHARE:
	            {
	                RemoveAllDisplayObjects();
	                DisplayMenu(GAME_STATE_MAIN_MENU);
	            } break;

	            case GAME_STATE_GRID_STYLE:
	            case GAME_STATE_USER_NAME:
	            {
	                RemoveAllDisplayObjects();
	                DisplayMenu(GAME_STATE_ALL_SETTINGS);
	            } break;

	            case GAME_STATE_NEW_GAME_FORM:
	            {
	                RemoveAllDisplayObjects();
	                DisplayMenu(GAME_STATE_NEW_GAME_BOARD);
	            } break;

	            case GAME_STATE_ABOUT:
	            {
	                super.m_MenuSystem.RemoveAllMenuItems();
	                RemoveAllDisplayObjects();
	                DisplayMenu(GAME_STATE_MAIN_MENU);
	            } break;

	            // gameFinished stays true while the quit prompt is open, so incoming challenges
	            // are ignored until it is answered.
	            case GAME_STATE_GAME:
	            {        	
	            	exitGameButtonPressed = true;
	            	gameFinished = true;
	                RemoveBackgroundImage();
	                DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyGameQuit"), 1, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
	                if((Globals.m_Complexity) == 1){
	                	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
	                }else {
	                	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                }
	            } break;

	            case GAME_STATE_PREFERRED_GRID:
	            {
	                // Coming from settings returns to settings; otherwise to the main menu.
	                if (isPreferredGridSelected)
	                {
	                    RemoveAllDisplayObjects();
	                    DisplayMenu(GAME_STATE_ALL_SETTINGS);
	                    isPreferredGridSelected = false;
	                }
	                else
	                {
	                    RemoveAllDisplayObjects();
	                    DisplayMenu(GAME_STATE_MAIN_MENU);
	                }
	            } break;

	            case GAME_STATE_LANGUAGE:
	            {
	            	languageMenuScreen = false;
					m_iLanguageSelected = 0;
					currentTopLanguageString = 0;
					// Saves and rebuilds the menus only when the chosen locale differs from the
					// saved language.
					if (!Globals.g_langName.equals(locale)) {
						DestroyMessage(-1, true);
						if((Globals.m_Complexity) == 1){
							DoAnitransMessage(LocalizationSupport.getMessage("keySaving"), LocalizationSupport.getMessage("keySaving") ,null, SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/saving.png"), null, 10);
						}else{
							DoAnitransMessage(LocalizationSupport.getMessage("keySaving"), LocalizationSupport.getMessage("keySaving") ,SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png") , SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/saving.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 10);
						}
						// Save the language selected
						Globals.SaveLanguage(locale, this);
						// Labels were resolved at creation, so the menus are rebuilt in the new
						// language.
						InitMenuItems();
					}
					RemoveAllDisplayObjects();
	                DisplayMenu(GAME_STATE_ALL_SETTINGS);
	            } break;

	            default:
	            {
	            	RemoveAllDisplayObjects();
	            	
	                m_yStatus = 5;
	                
	                // Menu screens go back to their previous menu; a negative index, coming from a
	                // form, goes to the main menu.
	                if (_iIndex >= 0)
	                {
	                	DisplayMenu(_previousMenu);
	                }
	                else
	                {
	                	DisplayMenu(GAME_STATE_MAIN_MENU);
	                }
	            } break;
            }
        }        
        System.gc();
    }

    /**
     * Sends the game with the given 1-based number to the phone number, but only if that game is
     * finished; otherwise nothing happens.
     */
    public void processFormData(String _game, String _Cli)
    {
        // The typed number starts at 1, so "12" sends game index 11.
        int _iSendGame = Integer.parseInt(_game) - 1;
        SudokuGameData _sgd = Globals.GetGame(_iSendGame);

        if (true == _sgd.IsFinished())
        {
            m_iGameState = GAME_STATE_MAIN_MENU;

            SMSSend.SendSMS(this, _Cli, Globals.CreateGameSMS(_iSendGame));
            resetDisplay();

            RemoveAllDisplayObjects();
            DisplayMenu(GAME_STATE_MAIN_MENU);
            repaint();
        }
    }

    /**
     * Both share fields must be filled before anything is sent.
     */
    private boolean ProcessFormData()
    {
        if (shareID.GetValue().equals(""))
        {
            return false;
        }
        else if (shareNO.GetValue().equals(""))
        {
            return false;
        }
        
        return true;
    }

    /**
     * Handles the right soft key. A non-negative index is a menu pick and goes to
     * OnMenuItemSelected; a negative index acts on the form or screen shown.
     */
    public void ShowSelectedMenu(int _iIndex, String _szItem, int _nextMenu, int _previousMenu)
    {
        if (_iIndex >= 0)
        {
        	OnMenuItemSelected(_iIndex, _szItem, _nextMenu, _previousMenu);
        }
        else
        {
            switch (m_iGameState)
            {
	            case GAME_STATE_NEW_GAME_FORM:
	            {
	                SudokuTextField _tf = (SudokuTextField) GetItem(0);
	
	                if (_tf.GetValue().length() > 0)
	                {
	                    // The typed number is 1-based. For example, "25" is game index 24.
	                    int _iGame = Integer.parseInt(_tf.GetValue()) - 1;
	
	                    // Numbers above MAX_GAMES or equal to MIN_GAMES start nothing.
	                    if((_iGame + 1 <= Globals.MAX_GAMES) && (_iGame + 1 != Globals.MIN_GAMES))
	                    {
	                        // Check to see if a game is currently in progress.
	                        // If so inform the user their current game will be lost.
	                        if(m_TempGame != null)
	                        {
	                        	// A finished previewed game or a game in progress raises a warning
	                        	// first; OnMessageBoxDismissed starts the game on Yes.
	                        	if (m_TempGame.IsFinished())
	                        	{
	                        		RemoveBackgroundImage();
	                        		DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyResetGame2"), 2, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
	                        		if((Globals.m_Complexity) == 1){
	                                	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true, true);
	                                }else {
	                                	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                                }
	                        	}
	                        	else if(Globals.m_CurrentGame.m_lGameID != -1) {
	                        		RemoveBackgroundImage();
	                                DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyResetGame"), 2, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
	                                if((Globals.m_Complexity) == 1){
	                                	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true, true);
	                                }else {
	                                	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                                }
	                        	}
	                        	else if (Globals.m_CurrentGame.m_lGameID == -1) 
	                        	{
	                        		// With no game in progress, the chosen game starts at once.
	                        		super.m_MenuSystem.comingOutFromNewDifficulty = true;
	                        		
	                        		if(gridSelected == null) {
	    	                        	           gridSelected = Globals.LoadGridStyle();
	    	                        }
	    	                            Globals.m_ChallengeGame = null;
	    	                            RemoveBackgroundImage();
	    	                            InitStandinGrilAni();
	    	                            System.gc();
	                        		StartGame(_iGame, true);
	                        	}
	                        }
	                        else
	                        {
	                        	if(Globals.m_CurrentGame.m_lGameID != -1) {
	                        		RemoveBackgroundImage();
	                                DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyResetGame"), 2, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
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

	            case GAME_STATE_SHARE:
	            {
	                if (ProcessFormData())
	                {
	                    processFormData(shareID.GetValue(),
	                                    shareNO.GetValue());
	                }
	            } break;
	            
	            // The options overlay appears on the next key press in OnKeyPressed.
	            case GAME_STATE_GAME:
            	{
            		rskINGamePressed = true;
            	}
            	break;

	            case GAME_STATE_USER_NAME:
	            {
	                SudokuTextField _uname = (SudokuTextField) GetItem(0);
	
	                // An empty name is refused with a message; its OK reopens the form.
	                if (_uname.GetValue().equals(""))
	                {
	                	RemoveBackgroundImage();
	                	DoMessage(LocalizationSupport.getMessage("keyUserNameEmpty"), LocalizationSupport.getMessage("keyUserNameEmptyTxt"), 2, KCMessageBox.BUTTON_OK, true);
	                	if((Globals.m_Complexity) == 1){
	                    	normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
	                    }else {
	                    	normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), getWidth(), getHeight(), true);
	                    }
	                }
	                else
	                {
	                    // The name is stored in Globals and saved before returning to settings.
	                    Globals.g_szUserName = _uname.GetValue();
	                    Globals.SaveUserName(this);
	
	                    DisplayMenu(GAME_STATE_ALL_SETTINGS);                   
	                }
	            }
	            break;
	            
	            case GAME_STATE_RESUME:
                {
                    // Resumes without reset only when a game exists.
                    if (Globals.m_CurrentGame.m_lGameID != -1)
                    {
                        RemoveBackgroundImage();
                        InitStandinGrilAni();
                        System.gc();
	                    StartGame(Globals.m_CurrentGame.m_lGameID, false);
	                }
	            }
	            break;
	            
	            case GAME_STATE_LANGUAGE:
	    		{
            		// The list must have been painted before a pick is accepted.
            		if (languageMenuScreen) {
            			// The selected name is mapped to its locale code; a name not listed keeps
            			// the previous code.
            			String selectedLanguageItem = m_LanguageOptionsStrings[m_iLanguageSelected];
            			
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
    					
    					// Reloads messages for the new locale now; saving happens when the screen
    					// is left.
    					LocalizationSupport.initLocalizationSupport(locale, "/sudoku/messages.properties");
    					
            			DisplayMenu(GAME_STATE_LANGUAGE);
    				}
            	}
            	break;

                default:
	            	// Other screens below the help range, except about and status, treat the right
	            	// soft key like the left one.
	            	if (m_iGameState < GAME_STATE_HLPINTRO && m_iGameState != GAME_STATE_ABOUT && m_iGameState != GAME_STATE_STATUS)
	                {
	                    // Default is to handle it like the LSK was pressed.
	                    OnLSKPressed(_iIndex, _szItem, _nextMenu, _previousMenu);
	                }
                break;
            }
        }
    }
    
    /**
     * The right soft key shares ShowSelectedMenu with menu picks.
     */
    public void OnRSKPressed(int _iIndex, String _szItem, int _nextMenu, int _previousMenu)
    {
        ShowSelectedMenu(_iIndex, _szItem, _nextMenu, _previousMenu);
    }

    // MenuItemHelper creates a left-right scroller menu item.
    private KCMenuItemLeftToRightScroll MenuItemHelper(String _szNameKey, String _szSmallImg, int _nextMenu, int _previousMenu )
    {
    	KCMenuItemLeftToRightScroll _item = new KCMenuItemLeftToRightScroll(LocalizationSupport.getMessage(_szNameKey), null, true, _nextMenu, _previousMenu, 0, 0);
        
        _item.setAlignmentWidth(Graphics.HCENTER, getWidth());
            
        return _item;
    }
    
    /**
     * Turns the rule code from Globals.SetValue into the text for the hint overlay. Codes 1 to 3
     * open the overlay; any other code closes both overlays.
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
    	
    	if(null != LocalizationSupport.getErrorMessage()){
    		DoMessage(LocalizationSupport.getMessage("keyError"), LocalizationSupport.getErrorMessage(),
                    1, KCMessageBox.BUTTON_OK, false);
    	}
    	
        Globals.LoadBoards();
        Globals.Load();

        // The menu system is given the canvas size once loading is done.
        super.m_MenuSystem.SetCanvasSize(getHeight(), getWidth());
        
        SudokuImageManager.getInstance().removeImage(SudokuMIDlet.instance.m_imagePath + "/splash.png");
        RemoveBackgroundImage();
        DisplayMenu(GAME_STATE_MAIN_MENU);
        
        System.gc();
    }

	/**
	 * Schedules the task at a fixed rate on the base timer, creating the timer if needed. It does
	 * nothing before the first showNotify.
	 */
	public void setRefreshRateSudoku(TimerTask ttTmp, int iRefreshRate)
	{
		if (!m_bFirst)
		{
			if ( super.m_Timer == null )
				super.m_Timer = new Timer();
			
			super.m_Timer.schedule(ttTmp, iRefreshRate, iRefreshRate );
		}
	}
	
	/**
	 * On the first show only, clears the screen and schedules the splash task.
	 */
	public void showNotify() {
		// start timer to introduce sudoku command bar and menus
		if ((true == m_bFirst) && (null == super.m_Timer)) {
			RemoveAllDisplayObjects();
			this.m_MenuSystem.RemoveAllMenuItems();

			// Cleared before scheduling, so OnPaint starts drawing screens and this branch does
			// not run again.
			m_bFirst = false;

			m_TimerTask = new SplashScreenCountDown(this);

			setRefreshRate(m_TimerTask, 1000);
		}
	}

	/**
	 * Handles keys for play, help pages, status and the language list. Every path returns true.
	 */
	protected boolean OnKeyPressed(int iKeyCode) {
		// Arrows are read as game actions, while digits, star and pound use raw key codes.
		int key = getGameAction(iKeyCode);
		if (m_iGameState == GAME_STATE_GAME) {
			if (drawHintGirlImage) {
				// Compared by absolute value against the utility key constants.
				int keyVal = Math.abs(iKeyCode);
				if(scrollHintGirlText)
				{
					 // Scrolls hint text back up, never past the top of its box.
					 if (keyVal == KCUtilities.KEY_UP) {
						 m_yHint += fontHeight;
				         m_yHint = Math.min(m_yHint, hintText_y);
			            } else if (keyVal == KCUtilities.KEY_DOWN) {
			                // Only scrolls down while the last draw reported more text below.
			                if (m_bMore) 
			                {
			                    m_yHint -= fontHeight;
			                }
			            }
					 else if (keyVal != KCUtilities.KEY_DOWN || keyVal != KCUtilities.KEY_UP)
					 {
						// Any other key closes the hint and resets its scroll.
						drawHintGirlImage = false;
						scrollHintGirlText = false;
						m_yHint = hintText_y;
					}
				}
				else
				{
					// Short hints close on any key.
					drawHintGirlImage = false;
				}
				
			} else if (drawOptionsImage) {
				// Any key closes the options overlay without moving the cursor.
				drawOptionsImage = false;
			} else if (!drawOptionsImage && !drawHintGirlImage) {
				drawHintGirlImage =false;
				keyCode = iKeyCode;
				// Digit keys give 0 to 9; other keys fall outside that range. For example,
				// KEY_STAR gives 42 - 48 = -6.
				num = keyCode - Canvas.KEY_NUM0;
				// numeric keys set the cell value
				if ((num >= 0) && (num <= 9)) {
					// Writes the digit at the cursor. A non-zero return is a rule code, shown
					// through doRuleMsg.
					m_iRuleFlag = Globals.SetValue(m_col, m_row, (byte) num,
							0, false);
					doRuleMsg();
					m_bNumericKey = true;
					return true;
				}
				// The flag set by the right soft key is consumed by this key press.
				if (rskINGamePressed == true) {
					drawOptionsImage = true;
					rskINGamePressed = false;
				}
				// HINT (star key)
				if (iKeyCode == Canvas.KEY_STAR) {
					drawOptionsImage = false;
					// Plane 1 holds the solution and plane 0 the current board.
					_bSol = Globals.GetValue(m_col, m_row, 1);
					_bGame = Globals.GetValue(m_col, m_row, 0);
					// Hints are given only while the game's hint count is below the current limit.
					if (Globals.m_CurrentGame.GetHintCount() < Globals.MAX_HINTS) {
						maxHintsReached = false;
						noHintsAvailable = false;
						// resolve position
						if (_bGame != _bSol) {
							// Clearing the high bit writes the solution as a plain value.
							int rc = Globals.SetValue(m_col, m_row, (byte) (_bSol & 0x7f), 0, false);
							// Zero means the hint was written. The hint is then counted, and the
							// board is painted before the overlay shows.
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
						maxHintsReached = true;
						drawOptionsImage = false;
						drawHintGirlImage = true;
					}

				}

				// hash key hides the overlays
				if (iKeyCode == Canvas.KEY_POUND) {
					drawOptionsImage = false;
					drawHintGirlImage =false;

				}

				// RIGHT
				if (key == Canvas.RIGHT) {
					drawOptionsImage = false;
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
		else if (m_iGameState >= GAME_STATE_HLPINTRO)
		{
			int keyVal = Math.abs(iKeyCode);
            if (keyVal == KCUtilities.KEY_UP) {
                m_yHelp += fontHeight;
                m_yHelp = Math.min(m_yHelp, 4);
            } else if (keyVal == KCUtilities.KEY_DOWN) {
                if (m_bMore) {
                    m_yHelp -= fontHeight;
                }
            }
			m_bNumericKey = false;
			return true;
		}
		else if (m_iGameState == GAME_STATE_STATUS) {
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
		else if (m_iGameState == GAME_STATE_LANGUAGE) 
		{				
			int keyVal = Math.abs(iKeyCode);
			if (keyVal==KCUtilities.KEY_UP)
			{
				if (m_iLanguageSelected>0) {
					// Scrolls the window up when the selection is on its top row.
					if (currentTopLanguageString==m_iLanguageSelected)
						currentTopLanguageString--;
					m_iLanguageSelected--;
				}
					
			}
			else if (keyVal==KCUtilities.KEY_DOWN)
			{
				if (m_iLanguageSelected<m_LanguageOptionsStrings.length-1) {
					// Scrolls the window down when the selection moves past its bottom row.
					if (m_iLanguageSelected==currentTopLanguageString+allowedNumberOfItems-1) {
						currentTopLanguageString++;
						scrollUp = true;
					}
					m_iLanguageSelected++;
				}
			}
			else if (keyVal==KCUtilities.KEY_FIRE && languageMenuScreen)
			{
				m_iGameState = GAME_STATE_LANGUAGE;
				// A negative index makes ShowSelectedMenu treat this as the pick on the language
				// list.
				OnRSKPressed(-17, "", GAME_STATE_LANGUAGE, GAME_STATE_LANGUAGE);
			}
			m_bNumericKey = false;
			return true;
		}
		m_bNumericKey = false;
		return true;
	}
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
		// The box top is recomputed on every draw; m_yHint follows it until the text scrolls.
		hintText_y = ((this.getHeight()/2) - helpHintBoxImage.getHeight()/2) - m_CommandBar.GetHeight();
		if (!scrollHintGirlText)
			m_yHint = hintText_y;
		// Text is clipped to the box height less 10 pixels.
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
			// Text is split at CRLF pairs and each piece is wrapped separately. For example, "ab"
			// draws once, then start becomes 4, ns falls back to 2, which is below start, and the
			// loop ends.
			int ns = _szTempText.indexOf("\r\n", start);
			if (ns < 0)
				ns = _szTempText.length();
			if (ns >= start) 
			{
				g.setClip(x, hintText_y, areaWidth, areaHeight);
				// Chinese locale codes use the character wrapping routine.
				if (Globals.g_langName.substring(0, 2).equals("zt") || Globals.g_langName.substring(0, 2).equals("zh") || Globals.g_langName.substring(0, 2).equals("zs"))
					_y = KCUtilities.WrapChineseText(_szTempText.substring(start, ns), g, x, _y,	areaWidth-5, Graphics.LEFT);
				else
					_y = KCUtilities.WrapText(_szTempText.substring(start, ns), g, x, _y,	areaWidth-5, Graphics.LEFT);
				g.setClip(cx, cy, cw, ch);
			} 
			else 
			{
				_bContinue = false;
			}
			// Text reaching the box bottom turns on scrolling for OnKeyPressed.
			if (_y >= hintText_y + areaHeight - 2) {
				_bMore = true;
				scrollHintGirlText = true;
			}
			start = ns + 2;
		}

		m_bMore = _bMore;				
	}
	
	/**
	 * Renders spiral in-game along with Character text fields
	 * 
	 * @param g
	 *            instance of default Graphics class
	 */
	private void DrawGamePlayGirlWithBlink(Graphics g) {
		// Draws the hint box, the help figure and the next sprite frame.
		Image bgImg = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/hintBox.png");
		g.drawImage(bgImg,6, (this.getHeight()/2 + (bgImg.getHeight()/2)) - m_CommandBar.GetHeight(), Graphics.BOTTOM|Graphics.LEFT);
		
		g.drawImage(helpGirlImg,this.getWidth() - helpGirlImg.getWidth(),this.getHeight() - (helpGirlImg.getHeight() + m_CommandBar.GetHeight()), Graphics.TOP|Graphics.LEFT);
		
		// After frame 3 the sprite jumps to frame 4 one time in four, otherwise to 5. Other frames
		// just advance.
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
		// Same drawing as DrawGamePlayGirlWithBlink, but positioned by canvasScreenHeight and
		// switching after frame 1 to frame 2 or 3.
		Image bgImg = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/hintBox.png");
		g.drawImage(bgImg,6, (canvasScreenHeight/2 + (bgImg.getHeight()/2)) - m_CommandBar.GetHeight(), Graphics.BOTTOM|Graphics.LEFT);
		
		//girl image
		Image img = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/helpGirlImage.png");
		g.drawImage(img,this.getWidth() - img.getWidth(),canvasScreenHeight - (img.getHeight() + m_CommandBar.GetHeight()), Graphics.TOP|Graphics.LEFT);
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
		// Draws the speech box image, traces its outline, and leaves a gap in the bottom edge
		// between x3 and x4 where the pointer image joins it.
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
		g.drawLine(x4,y3, x2,y3);
		
		/* DRAWING POINT TO SPEECH BOX*/
		g.drawImage(helpSpeechPointer,this.getWidth() - helpGirlImg.getWidth()- helpSpeechPointer.getWidth()/2,helpSpeechBoxImage.getHeight() + this.getWidth()/2 - (helpSpeechBoxImage.getWidth()/2), Graphics.TOP|Graphics.LEFT);
	}
	
	/**
	 * Renders Sudoku Game Help Information
	 * 
	 * @param g
	 *            instance of default Graphics class
	 */
	private  void DrawHelpForm(Graphics g) {
		// Draws the help page text for the current help state inside the speech box, with scroll
		// arrows and the animated figure.
		setRefreshRate(300);
		String _szTemp = "";
		DrawSpeech(g);		
		switch (m_iGameState) {
		case GAME_STATE_HLPINTRO:
			_szTemp = LocalizationSupport.getMessage("keyIntroTxt");
			break;
		case GAME_STATE_HLPGAME_RULES:
			_szTemp = LocalizationSupport.getMessage("keyGameRulesTxt");
			break;
		case GAME_STATE_HLPGET_STARTED:
			_szTemp = LocalizationSupport.getMessage("keyGetStartTxt");
			break;
		case GAME_STATE_HLPHINTS:
			_szTemp = LocalizationSupport.getMessage("keyHintsTxt");
			break;
		case GAME_STATE_HLPCONTROLS:
			_szTemp = LocalizationSupport.getMessage("keyControlsTxt");
			break;
		case GAME_STATE_HLPSMS:
			_szTemp = LocalizationSupport.getMessage("keySmsTxt");
			break;
		case GAME_STATE_HLPSCORING:
			_szTemp = LocalizationSupport.getMessage("keyScoringTxt");
			break;
		case GAME_STATE_HLPCHALLENGE:
			_szTemp = LocalizationSupport.getMessage("keyHlpChallengeTxt");
			break;
		}

		boolean _bContinue = true;
		int start = 0;
		int _img_height = helpSpeechBoxImage.getHeight();
		int _img_width = helpSpeechBoxImage.getWidth();
		// Text width is the clip width less 15; lines start at x 10.
		int _width = g.getClipWidth() - 10 - 5;
		int _y = m_yHelp;
		int cx = g.getClipX();
		int cy = g.getClipY();
		int ch = g.getClipHeight();
		int cw = g.getClipWidth();
		int x = 0;
		int y = 8;
		int wi = g.getClipWidth() - 10;
		// Text is clipped to the speech box height less 7 pixels.
		hi = helpSpeechBoxImage.getHeight() - 7;
		boolean _bMore = false;

		while (true == _bContinue) {
			int ns = _szTemp.indexOf("\r\n", start);
			if (ns < 0)
				ns = _szTemp.length();
			if (ns >= start) {
				// The clip keeps wrapped lines inside the box while m_yHelp scrolls them.
				g.setClip(x, y, wi, hi);
				// These codes pass 2 (right-aligned) instead of Graphics.LEFT as the last WrapText argument.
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
							ns), g, 10, _y, _width, Graphics.LEFT);
				} 
				else 
				{
					_y = KCUtilities.WrapText(_szTemp.substring(start, ns),g, 10, _y, _width, Graphics.LEFT);
				}

				g.setClip(cx, cy, cw, ch);
			} else {
				_bContinue = false;
			}

			// Text below the box bottom enables the down arrow and scrolling down.
			if (_y >= hi) {
				_bMore = true;
			}
			start = ns + 2; // compensate for CR/LF chars
		}

		if (true == _bMore) {
			m_MenuSystem.SetDownArrow();
			g.drawImage(Globals.downArrow,wi,hi+6,Graphics.BOTTOM|Graphics.RIGHT);
		}
		// Any scroll below the start offset of 4 shows the up arrow.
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

	/**
	 * Shows, in the speech box, either a prompt, an invalid number message, or the score, status,
	 * time and hints of the typed game. Lines are added only while they fit above the command bar.
	 */
	private void DrawNewGameForm(Graphics g) 
	{
		SudokuTextField _tf = (SudokuTextField) GetItem(0);
		_tf.SetMaxLength(3);
		
		KCSelectField _sf = (KCSelectField) GetItem(1);
		// if game id has been changed
		if (_tf.GetValue().length() > 0) {

			// A non-digit value would throw here; the field is numeric and limited to 3
			// characters.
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
				DrawGirlText(g,LocalizationSupport.getMessage("keyInvalidGameID"), 10,
						(helpSpeechBoxImage.getHeight()/2)-30, "Normal");
			}

			// game has been selected show details
			if (_iGame >= 0 && _iGame < Globals.MAX_GAMES) {
				int _yPosNewScoreDetails = 24;
				SudokuGameData _sgd = Globals.GetGame(_iGame);
				// Kept so that ShowSelectedMenu can warn before replaying a finished game.
				m_TempGame = _sgd;
				_szTmp = LocalizationSupport.getMessage("keyScore")
						+ ": " + String.valueOf(_sgd.SudokuIndex());
				
				DrawGirlText(g, _szTmp, 10, _yPosNewScoreDetails, "Normal");
				
				_szTmp = LocalizationSupport
						.getMessage("keyGameStatus") + ": ";
				if (_sgd.IsFinished()) {
					_szTmp += LocalizationSupport
							.getMessage("keyGameFinished");
				} else {
					// An unfinished game is shown as paused if it is the current game, otherwise
					// as new.
					if (_iGame == Globals.m_CurrentGame.m_lGameID) 
						_szTmp += LocalizationSupport.getMessage("keyPaused");												
					else 
						_szTmp += LocalizationSupport.getMessage("keyNew");					
				}
				_yPosNewScoreDetails += g.getFont().getHeight() - 2;
				DrawGirlText(g, _szTmp, 10, _yPosNewScoreDetails, "Normal");
				_yPosNewScoreDetails += g.getFont().getHeight() - 2;
				// Time and hints are only drawn while another line fits above the command bar.
				if (_yPosNewScoreDetails < (g.getClipHeight()
						- KCUtilities.CommandBarHeight() - g.getFont().getHeight())) {
					_szTmp = LocalizationSupport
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
			DrawGirlText(g, enterIDText + " ... !", 10, (helpSpeechBoxImage.getHeight()/2)-30, "Normal");
		}
	}

/**
 * Draws one line of text. If it is wider than the screen less 20 pixels, it scrolls one character
 * per call; a y of 0 means y 20.
 */
public void DrawGirlText(Graphics g, String Text, int x, int y, String styleName)
{
    g.setColor(0);
    int _y;

	
    if (y == 0){
            _y =20;
    }
    else{
            _y = y;
    }
    
    int _OptimumWidth = this.getWidth()- 20; // leave 20 pixels for padding
    // A positive result from OptimumStringCharacters selects the rotating form below.
    int availableTexWidth = KCUtilities.OptimumStringCharacters(g,_OptimumWidth,Text);
    
    // Trailing spaces leave a gap between the end and the start of the rotating text.
    Text = Text + "    ";
    
    char [] chars = new char[Text.length()];
    
    Text.getChars(0, Text.length(), chars, 0);
    //reset when at the end
    if (scrollText >= chars.length)
    {
    	scrollText = 0;
    }
    
    // rotate the text by the current scroll offset
    if (availableTexWidth > 0)
    {
    first = Text.charAt(scrollText);
	// Rotates the text left by scrollText. For example, "abc    " at offset 2 becomes "c    ab".
	Text = Text.substring(scrollText) + Text.substring(0, scrollText); 
	
	    g.setClip(x,_y,this.getWidth() - 20, g.getFont().getHeight());
		if (styleName.equals("KC"))
	    	KCUtilities.KCDrawText(g, Text, x, _y, 0x000000, 0xffffff,Graphics.LEFT | Graphics.TOP); 
		else
	    	g.drawString(Text, x, _y, Graphics.LEFT | Graphics.TOP);
	    // Clip reset to the whole screen after the line.
	    g.setClip(0,0,this.getWidth(), this.getHeight());	
		
    }
    else
    {
    	if (styleName.equals("KC"))
    		KCUtilities.KCDrawText(g, Text, x, _y, 0x000000, 0xffffff,Graphics.LEFT | Graphics.TOP); 
    	else
    		g.drawString(Text, x, _y, Graphics.LEFT | Graphics.TOP);

    }
    // Advances the marquee on each paint.
    scrollText++;
}

/**
 * Draws the upper-case score label at _y. The height reached after wrapping is stored in
 * actualDrawingHS for DrawStatusForm.
 */
private void DrawScoreText(Graphics g,int _y,int _x)
{
    // Draw the score label in black.
	g.setColor(0x000000);
	int start = 0;
		
	String _szTemp;
	
	_szTemp = LocalizationSupport.getMessage("keyScore").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();
		
		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		// The last wrapped y is where the score value goes.
		actualDrawingHS = _y;
		start = ns + 2;
	}

}

/**
 * Same as DrawScoreText for the best time label, storing actualDrawingHT.
 */
private void DrawBestTimeText(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyBestTime").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		actualDrawingHT = _y;
		start = ns + 2;
	}
}

/**
 * Same pattern for the best game label, storing actualDrawingHBG.
 */
private void DrawBestGame(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyBestGame").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		if ( _y >= g.getClipHeight() )
		{
			_bMore = true;
		}

		actualDrawingHBG = _y;
		start = ns + 2;
	}
}

/**
 * Same pattern for the worst game label, storing actualDrawingHWG.
 */
private void DrawWorstGame(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyWorstGame").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		actualDrawingHWG = _y;
		start = ns + 2;
	}
}

/**
 * Same pattern for the current game label, storing actualDrawingHCG.
 */
private void DrawCurrentGame(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyCurrentGame").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		actualDrawingHCG = _y;
		start = ns + 2;
	}
}

/**
 * Same pattern for the worst time label, storing actualDrawingHWT.
 */
private void DrawWorstTime(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyWorstTime").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		actualDrawingHWT = _y;
		start = ns + 2;
	}
}

/**
 * Same pattern for the hint count label, storing actualDrawingHHC.
 */
private void DrawHintCount(Graphics g,int _y,int _x)
{
	// Draw the label in black.
	g.setColor(0x000000);
	int start = 0;
	String _szTemp;
	_szTemp = LocalizationSupport.getMessage("keyHintCount").toUpperCase();

	boolean _bContinue = true;
	start = 0;
	int _width = g.getClipWidth()-10;
	boolean _bMore = false;
	while ( true == _bContinue )
	{
		int ns = _szTemp.indexOf("\r\n", start );
		if ( 0 > ns )
			ns = _szTemp.length();

		if ( ns >= start )
		{
			if (Globals.g_langName.substring(0,2).equals("zt") || Globals.g_langName.substring(0,2).equals("zh")||  Globals.g_langName.substring(0,2).equals("zs"))
				_y = KCUtilities.WrapChineseText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
			else
				_y = KCUtilities.WrapText( _szTemp.substring( start, ns ), g, _x, _y, _width, Graphics.LEFT );
		}
		else
			_bContinue = false;

		actualDrawingHHC = _y;
		start = ns + 2;
	}
}

/**
 * Draws the statistics inside a framed, clipped panel. Each label is drawn first, and its value
 * goes at the height the label ended; m_yStatus scrolls the whole list.
 */
private void DrawStatusForm( Graphics g )
{

	int _y = m_yStatus; 
	int _x = 10;
	
	int cx = g.getClipX();
	int cy = g.getClipY();
	int ch = g.getClipHeight();
	int cw = g.getClipWidth();
	int x = 5;
	int y =5;

	
    // The frame leaves 5 pixels of margin and ends above the command bar.
    g.setClip(x,y,this.getWidth() - (x*2), this.getHeight()-(m_CommandBar.GetHeight())-(y*2));
	
	g.setColor(0x000000);
    g.drawImage(m_MenuImage, 0, 0, Graphics.LEFT | Graphics.TOP);

    g.drawRect(x,y,this.getWidth() - ( (x*2)+1),this.getHeight()-(m_CommandBar.GetHeight())- ( (y*2)+1) );

	int wi = this.getWidth()-x*2;
	int hi = this.getHeight()-m_CommandBar.GetHeight()-(y*2+3);
	
	g.setClip(x, y, wi, hi);	
    
	DrawScoreText(g, _y,_x);
	// Each value goes where its label ended, and each next label starts one font height below.
	_y = actualDrawingHS;

	// Without valid stats, placeholder values are drawn instead of zeros from Globals.
	if ( false == m_bValid ) {		   			
	KCUtilities.KCDrawText(g, "00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
	KCUtilities.KCDrawText(g, String.valueOf( Globals.m_loverall_index ), _x+2, _y, 0x000000, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}
	
	_y += g.getFont().getHeight();
	DrawBestTimeText(g,_y,_x);
	_y=actualDrawingHT;

	if ( false == m_bValid ) {
		KCUtilities.KCDrawText(g, "00.00.00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
		KCUtilities.KCDrawText(g, KCUtilities.FormatTimeSpan(Globals.m_lbest_time), _x+2, _y, 0x000000, 0x00ff00,Graphics.LEFT | Graphics.TOP);
	}

	_y += g.getFont().getHeight();
	DrawBestGame(g,_y,_x);
	_y = actualDrawingHBG;
	if ( false == m_bValid ) {
		KCUtilities.KCDrawText(g, "00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
		// Game numbers are stored from 0 and shown from 1.
		KCUtilities.KCDrawText(g, String.valueOf(Globals.m_ibest_game+1), _x+2, _y, 0x000000, 0x00ff00,Graphics.LEFT | Graphics.TOP);
	}

	_y += g.getFont().getHeight();
	DrawWorstTime(g,_y,_x);
	_y = actualDrawingHWT;
	if ( false == m_bValid ) {
		KCUtilities.KCDrawText(g, "00.00.00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
		KCUtilities.KCDrawText(g, KCUtilities.FormatTimeSpan(Globals.m_lworst_time), _x+2, _y, 0x000000, 0xff0000,Graphics.LEFT | Graphics.TOP);
	}

	_y += g.getFont().getHeight();
	DrawWorstGame(g,_y,_x);
	_y = actualDrawingHWG;
	if ( false == m_bValid ) {
		KCUtilities.KCDrawText(g, "00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
		KCUtilities.KCDrawText(g, String.valueOf(Globals.m_iworst_game+1), _x+2, _y, 0x000000, 0xff0000,Graphics.LEFT | Graphics.TOP);
	}

 
	_y += g.getFont().getHeight();
	DrawCurrentGame(g,_y,_x);
	_y = actualDrawingHCG;
	// -1 is shown when no game has been started.
	if ( -1 == Globals.m_CurrentGame.m_lGameID ) {
		KCUtilities.KCDrawText(g, String.valueOf(-1), _x+2, _y, 0x39673b, 0xaaaaaa,Graphics.LEFT | Graphics.TOP);
	}else
	{
		KCUtilities.KCDrawText(g, String.valueOf(Globals.m_CurrentGame.m_lGameID+1), _x+2, _y, 0x000000, 0xaaaaaa,Graphics.LEFT | Graphics.TOP);
	}

	_y += g.getFont().getHeight();
	DrawHintCount(g,_y,_x);
	_y = actualDrawingHHC;
	if ( false == m_bValid ) {
		KCUtilities.KCDrawText(g, "00", _x+2, _y, 0x39673b, 0xffffff,Graphics.LEFT | Graphics.TOP);
	}else {
		KCUtilities.KCDrawText(g, String.valueOf(Globals.m_itotal_hints), _x+2, _y, 0x000000, 0x0000ff,Graphics.LEFT | Graphics.TOP);
	}
 
	boolean _bMore = false;

	// Text reaching the last line of the panel shows a down arrow and allows scrolling down.
	if ( _y >= y+hi-Font.getDefaultFont().getHeight() )
		_bMore = true;
	
	if ( true == _bMore )
	{
		g.drawImage(Globals.downArrow, this.getWidth() - (x*2)+MARGIN_X_PADDING, hi+(MARGIN_Y_PADDING*2), Graphics.RIGHT | Graphics.BOTTOM);
	}
	if ( m_yStatus < 5 )
    {
		g.drawImage(Globals.upArrow, this.getWidth() - (x*2)+MARGIN_X_PADDING, y+(MARGIN_Y_PADDING), Graphics.RIGHT | Graphics.TOP);
    }
	m_bMore = _bMore;
    
	g.setClip(cx, cy, cw, ch);

}

/**
 * Draws the game number on the left and the current score on the right of the top line.
 */
private void DrawNormalGameHeading( Graphics g )
{
	String _szHead;	
	
	_szHead = LocalizationSupport.getMessage("keyGame") + " " + String.valueOf(Globals.m_CurrentGame.m_lGameID+1);	
	KCUtilities.KCDrawText(g, _szHead, 5, 2, 0x000000, 0xffffff,Graphics.LEFT | Graphics.TOP);


	_szHead = LocalizationSupport.getMessage("keyScore") + " " + String.valueOf(Globals.m_CurrentGame.SudokuIndex());	
	KCUtilities.KCDrawText(g, _szHead, g.getClipWidth() - 5, 2, 0x000000, 0xffffff,Graphics.RIGHT | Graphics.TOP);
}

/**
 * True only when a challenge exists, a game is running, and the running game has the challenge's
 * id.
 */
private boolean IsChallengeMatch()
{
	if ( null == Globals.m_ChallengeGame )
		return false;
	
	if ( -1 != Globals.m_CurrentGame.m_lGameID )
	{
		if ( Globals.m_CurrentGame.m_lGameID != Globals.m_ChallengeGame.m_lGameID )
			return false;
	}
	else
		return false;
	
	
	return true;
}

	/**
	 * Draws the board for the chosen theme, the heading, the cursor and the digit images. It then
	 * checks for a finished game or a lost challenge and opens the end-of-game box.
	 */
	private void DrawGame(Graphics g) {
		// The board is drawn only for rule codes 0 to 3.
		if (m_iRuleFlag == 0 || m_iRuleFlag == 1 || m_iRuleFlag == 2
				|| m_iRuleFlag == 3) {
			// The board fits the clip less 10 pixels wide and less two bar heights and 2 pixels
			// high. For example, a 240 by 320 clip with a 20-pixel bar gives 230 by 278, then
			// cells of 25 by 30.
			int w = g.getClipWidth() - 10;
			int h = g.getClipHeight()
					- (KCUtilities.CommandBarHeight(g) * 2 + 2);
			int hoffset = 7;
			int voffset = 0;
			int boardClr = 0;
			int w2 = 0;
			int h2 = 0;

			if (gridSelected.equalsIgnoreCase("Chalk")) {
				if (Globals.m_Complexity == 1) {
					drawBGCanvasRect = true;
				} else {
					// Chalk draws over the normal background image.
					SetBackgroundImage(SudokuImageManager.getInstance()
							.getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0);
				}
				voffset = KCUtilities.CommandBarHeight(g) + 1;

			} else if (gridSelected.equalsIgnoreCase("Space")) {
				// Space fills the screen black and adds top and bottom pictures.
				g.setColor(0);
				g.fillRect(0, 0, getWidth(), getHeight());
				Image topImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/spacetop.png");
				g.drawImage(topImg, getWidth() / 2, SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/spacetop.png").getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				Image bottomImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/spacebot.png");
				g.drawImage(bottomImg, getWidth() / 2, getHeight()
						- (SudokuImageManager.getInstance().getImage(
								SudokuMIDlet.instance.m_imagePath + "/spacebot.png").getHeight() / 2),
						Graphics.HCENTER | Graphics.VCENTER);
				voffset = KCUtilities.CommandBarHeight(g) + 3;

			} else if (gridSelected.equalsIgnoreCase("Sport")) {
				Image topImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sporttop.png");
				g.drawImage(topImg, getWidth() / 2, SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sporttop.png").getHeight() / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				Image bottomImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sportbottom.png");
				g.drawImage(bottomImg, getWidth() / 2, getHeight()
						- (SudokuImageManager.getInstance().getImage(
								SudokuMIDlet.instance.m_imagePath + "/sportbottom.png").getHeight() / 2),
						Graphics.HCENTER | Graphics.VCENTER);
				Image leftImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sportleft.png");
				g.drawImage(leftImg, 0, SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sportleft.png").getHeight(),
						Graphics.LEFT | Graphics.TOP);
				Image rightImg = SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sportleft.png");
				g.drawImage(rightImg, getWidth(), SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sportleft.png").getHeight(),
						Graphics.RIGHT | Graphics.TOP);
				voffset = KCUtilities.CommandBarHeight(g) + 3;
			}

			// This is setting the width of a square on the grid.
			w2 = w / 9;
			// Trims the board to a whole number of cells. For example, 230 becomes 25 * 9 = 225.
			h2 = h / 9;

			// Trim the board to a whole number of squares.
			boardClr = 0x444444;
			h = h2 * 9;
			w = w2 * 9;

			// A challenge match shows the points still needed instead of the score.
			if (false == IsChallengeMatch()) {
				DrawNormalGameHeading(g);
			} else {

				String _szHead = LocalizationSupport
						.getMessage("keyGame")
						+ " "
						+ String.valueOf(Globals.m_CurrentGame.m_lGameID + 1);
				KCUtilities.KCDrawText(g, _szHead, 5, 2, 0,
						0xFFFFFF, Graphics.LEFT | Graphics.TOP);

				// Points remaining are the challenge score minus the current score.
				if (!Globals.ChallengeLost()) {
					_szHead = LocalizationSupport
							.getMessage("keyRemaining")
							+ " "
							+ String.valueOf((Globals.m_ChallengeGame
									.SudokuIndex() - Globals.m_CurrentGame
									.SudokuIndex()));
					KCUtilities.KCDrawText(g, _szHead, g.getClipWidth() - 5, 2,
							0, 0xFFFFFF, Graphics.RIGHT
									| Graphics.TOP);
				}
			}

			int orig_hoffset = hoffset;
			int orig_voffset = voffset;
			if (gridSelected.equalsIgnoreCase("Chalk")) {
				g.setColor(boardClr);
			} else if (gridSelected.equalsIgnoreCase("Space")) {
				g.setColor(0x000000);
			} else if (gridSelected.equalsIgnoreCase("Sport")) {
				g.setColor(0x333333);

			}
			// A filled rectangle under the cells forms the grid lines between them.
			g.fillRect(hoffset, voffset, w + 1, h + 1);
			int i = 0;
			while (i < 9) {
				if (gridSelected.equalsIgnoreCase("Chalk")) {
					g.setColor(boardClr);
				} else if (gridSelected.equalsIgnoreCase("Space")) {
					g.setColor(0xFFFFFF);

				} else if (gridSelected.equalsIgnoreCase("Sport")) {
					g.setColor(0xFFE65B);
				}
				int j = 0;
				while (j < 9) {
					if (gridSelected.equalsIgnoreCase("Chalk")) {
						g.setColor(0xF5F5DC);
					} else if (gridSelected.equalsIgnoreCase("Space")) {
						g.setColor(0x120C54);
					} else if (gridSelected.equalsIgnoreCase("Sport")) {
						g.setColor(0x333333);
					}
					// Each cell is a rounded rectangle inset by 1 pixel.
					g.fillRoundRect(hoffset + i * w2 + 1, voffset + j * h2
							+ 1, w2 - 2, h2 - 2, w2 * 1 / 2, h2 * 1 / 2);
					if (gridSelected.equalsIgnoreCase("Chalk")) {
						g.setColor(boardClr);
					} else if (gridSelected.equalsIgnoreCase("Space")) {
						g.setColor(0xFFFFFF);
					} else if (gridSelected.equalsIgnoreCase("Sport")) {
						g.setColor(0xFFE65B);
					}

					// The cursor cell is repainted in the theme's highlight colour.
					if (i == m_col && j == m_row) {
						if (gridSelected.equalsIgnoreCase("Chalk")) {
							g.setColor(0xB9C4FD);
						} else if (gridSelected.equalsIgnoreCase("Space")) {
							g.setColor(0x3366CC);
						} else if (gridSelected.equalsIgnoreCase("Sport")) {
							g.setColor(0x999999);
						}

						g.fillRoundRect(hoffset + (m_col) * w2 + 1, voffset
								+ (m_row) * h2 + 1, w2 - 2, h2 - 2, w2 * 1 / 2,
								h2 * 1 / 2);

					}

					Image img = null;
					// Zero is an empty cell.
					byte bSquare = Globals.GetValue(i, j, 0);
					if (bSquare != 0) {
						// The high bit marks a fixed (given) square.
						if ((bSquare & (byte) (0x80)) == (byte) (0x80)) {
							if (i == m_col && j == m_row) {

								if (gridSelected.equalsIgnoreCase("Chalk")) {
									g.setColor(0x32CD32);
								} else if (gridSelected.equalsIgnoreCase("Space")) {
									g.setColor(0x3366CC);
								} else if (gridSelected.equalsIgnoreCase("Sport")) {
									g.setColor(0x999999);
								}
								g.fillRoundRect(hoffset + (m_col) * w2 + 1,
										voffset + (m_row) * h2 + 1, w2 - 2,
										h2 - 2, w2 * 1 / 2, h2 * 1 / 2);
							} else {
								if (gridSelected.equalsIgnoreCase("Chalk")) {
									g.setColor(0x98FB98);
								} else if (gridSelected.equalsIgnoreCase("Sport")) {
									g.setColor(0x000000);
								} else if (gridSelected.equalsIgnoreCase("Space")) {
									g.setColor(0x000000);
								}
								g
										.fillRoundRect(
												hoffset + (i) * w2 + 1,
												voffset + (j) * h2 + 1,
												w2 - 2, h2 - 2, w2 * 1 / 2,
												h2 * 1 / 2);
							}
							// Clearing the high bit leaves the digit. For example, the byte 0x85
							// gives 5, which uses m_fixedCounters[4].
							bSquare = (byte) (bSquare & ~(byte) (0x80));
							img = m_fixedCounters[bSquare - 1];
							g.setColor(boardClr);
						} else {
							bSquare = (byte) (bSquare & ~(byte) (0x80));
							img = m_counters[bSquare - 1];
						}

						// Rows 3 and 6 are drawn one pixel lower to clear the double line above
						// them.
						if (j == 3 || j == 6) {
							g.drawImage(img, hoffset + i * w2 + w2 / 2, voffset
									+ 2 + j * h2 + h2 / 2,
									Graphics.HCENTER | Graphics.VCENTER);
						} else {
							g.drawImage(img, hoffset + i * w2 + w2 / 2, voffset
									+ 1 + j * h2 + h2 / 2,
									Graphics.HCENTER | Graphics.VCENTER);
						}

					}

					// The top edge of each row.
					if (gridSelected.equalsIgnoreCase("Chalk")) {
						g.drawLine(hoffset, voffset + j * h2, hoffset + w,
								voffset + j * h2);
					} else if (gridSelected.equalsIgnoreCase("Space")) {
						g.setColor(0xFFFFFF);
						g.drawLine(hoffset, voffset + j * h2, hoffset + w,
								voffset + j * h2);
					} else if (gridSelected.equalsIgnoreCase("Sport")) {
						g.setColor(0xFFE65B);
						g.drawLine(hoffset, voffset + j * h2, hoffset + w,
								voffset + j * h2);
					}
					// Box boundaries after rows 3 and 6 get a second line in the accent colour.
					if (j == 3 || j == 6) {
						if (gridSelected.equalsIgnoreCase("Chalk")) {
							g.setColor(0x800000);
							g.drawLine(hoffset, voffset + j * h2 + 1, hoffset
									+ w, voffset + j * h2 + 1);
							g.setColor(boardClr);
						} else if (gridSelected.equalsIgnoreCase("Space")) {
							g.setColor(0x33CCCC);
							g.drawLine(hoffset, voffset + j * h2 + 1, hoffset
									+ w, voffset + j * h2 + 1);
							g.setColor(0xFFFFFF);
						} else if (gridSelected.equalsIgnoreCase("Sport")) {
							g.setColor(0x99CC99);
							g.drawLine(hoffset, voffset + j * h2 + 1, hoffset
									+ w, voffset + j * h2 + 1);
							g.setColor(0xFFFFFF);
						}
					}
					j++;
				}
				if (gridSelected.equalsIgnoreCase("Chalk")) {
					g.drawLine(hoffset + i * w2, voffset, hoffset + i * w2,
							voffset + h);
				} else if (gridSelected.equalsIgnoreCase("Space")) {
					g.setColor(0xFFFFFF);
					g.drawLine(hoffset + i * w2, voffset, hoffset + i * w2,
							voffset + h);
				} else if (gridSelected.equalsIgnoreCase("Sport")) {
					g.setColor(0xFFE65B);
					g.drawLine(hoffset + i * w2, voffset, hoffset + i * w2,
							voffset + h);
				}
				// The same box boundary after columns 3 and 6.
				if (i == 3 || i == 6) {
					if (gridSelected.equalsIgnoreCase("Chalk")) {
						g.setColor(0x800000);
						g.drawLine(hoffset + i * w2 + 1, voffset, hoffset + i
								* w2 + 1, voffset + h);
						g.setColor(boardClr);
					} else if (gridSelected.equalsIgnoreCase("Space")) {
						g.setColor(0x33CCCC);
						g.drawLine(hoffset + i * w2 + 1, voffset, hoffset + i
								* w2 + 1, voffset + h);
						g.setColor(0xFFFFFF);
					} else if (gridSelected.equalsIgnoreCase("Sport")) {
						g.setColor(0x99CC99);
						g.drawLine(hoffset + i * w2 + 1, voffset, hoffset + i
								* w2 + 1, voffset + h);
						g.setColor(0xFFFFFF);
					}
				}
				// Right and bottom borders of the board.
				g.drawLine(hoffset + w, voffset, hoffset + w, voffset + h);
				g.drawLine(hoffset, voffset + h, hoffset + w, voffset + h);
				i++;
			}
			// Chalk outlines the cursor's whole row and column with double rectangles.
			if (gridSelected.equalsIgnoreCase("Chalk")) {
				g.setColor(0xff0000);
				g.drawRect(hoffset + m_col * w2 - 1, voffset - 1, w2 + 2, h + 2);
				g.drawRect(hoffset + (m_col) * w2, voffset, w2, h);

				g.drawRect(hoffset - 1, voffset + (m_row) * h2 - 1, w + 2, h2 + 2);
				g.drawRect(hoffset, voffset + (m_row) * h2, w, h2);
				g.setColor(boardClr);
			} else {
				g.setColor(0x000000);
			}
			// On completion, the text shows hints, time and score, or the challenge status. It is
			// followed by the "play again" question.
			if (Globals.IsFinished(m_bNumericKey)) {
				String _szTmp = "";
				if (!IsChallengeMatch()) {
					_szTmp += LocalizationSupport.getMessage("keyHint")
							+ ": " + Globals.m_CurrentGame.GetHintCount();
					_szTmp += "\r\n"
							+ LocalizationSupport
									.getMessage("keyTimeElapsed")
							+ ": "
							+ KCUtilities.FormatTimeSpan(Globals.m_CurrentGame
									.GameLength());
					_szTmp += "\r\n"
							+ LocalizationSupport
									.getMessage("keyScore")
							+ ": " + Globals.m_CurrentGame.SudokuIndex();
					_szTmp += "\r\n"
							+ LocalizationSupport
									.getMessage("keyPlayAgain");
				} else {
					_szTmp += Globals.ChallengeStatus();
					// A win is recorded, so the next No answer offers the challenge back.
					if (Globals.ChallengeWon()) {
						m_bChallengeWon = true;
					}
					_szTmp += "\r\n"
							+ LocalizationSupport
									.getMessage("keyPlayAgain");
				}

				gameFinished = true;
				RemoveBackgroundImage();
				// The box is only opened if none is showing, since this runs on every paint.
				if (normalMsgBox == null) {
					DoMessage(LocalizationSupport
							.getMessage("keyGameFinished"), _szTmp,
							3, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
					if (Globals.m_Complexity == 1) {
						normalMsgBox.setBgRectForMessageBox(
								Globals.CANVAS_BG_COLOR, null, getWidth(),
								getHeight(), true, true);
					} else {
						normalMsgBox
								.setBgImageForMessageBox(SudokuImageManager
										.getInstance().getImage(
												SudokuMIDlet.instance.m_imagePath + "/bgImage.png"),
										SudokuImageManager.getInstance()
												.getImage(
														SudokuMIDlet.instance.m_imagePath
																+ "/trans.png"),
										getWidth(), getHeight(), true);
					}
				}
			} else {
				// A lost challenge pauses the game and shows the same Yes/No box before the board
				// is finished.
				if (IsChallengeMatch()) {
					String _szTmp = "";
					if (Globals.ChallengeLost()) {
						Globals.m_CurrentGame.Pause(true);
						_szTmp += Globals.ChallengeStatus();
						_szTmp += "\r\n"
								+ LocalizationSupport
										.getMessage("keyPlayAgain");
						gameFinished = true;
						RemoveBackgroundImage();
						if (normalMsgBox == null) {
							DoMessage(LocalizationSupport
									.getMessage("keyGameFinished"),
									_szTmp, 3, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
							if (Globals.m_Complexity == 1) {
								normalMsgBox.setBgRectForMessageBox(
										Globals.CANVAS_BG_COLOR, null,
										getWidth(), getHeight(), true, true);
							} else {
								normalMsgBox
										.setBgImageForMessageBox(
												SudokuImageManager.getInstance()
														.getImage(
																SudokuMIDlet.instance.m_imagePath
																		+ "/bgImage.png"),
												SudokuImageManager.getInstance()
														.getImage(
																SudokuMIDlet.instance.m_imagePath
																		+ "/trans.png"),
												getWidth(), getHeight(), true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the stored challenge text after the sender name and '|'. For example, "user|data"
	 * gives "data", and no stored message gives null.
	 */
	private synchronized String GetChallengeGame() {
		String _szUser = GetChallengeUser();
		String _szGame = null;
		if (null != _szUser) {
			_szGame = m_ChallengeMsg.substring((_szUser.length() + 1));
		}
		return _szGame;
	}

	/**
	 * Returns the text before the first '|' of the stored challenge, or null when none is stored.
	 */
	private synchronized String GetChallengeUser() {
		String _szRet = null;
		if (m_ChallengeMsg != null) {
			int _iPos = m_ChallengeMsg.indexOf("|");
			_szRet = m_ChallengeMsg.substring(0, _iPos);
		}
		return _szRet;
	}

	/**
	 * Draws the splash layout: background, gate, title, logo and tree.
	 */
	public void DrawSplashImageParts(Graphics g) {
		g.drawImage(SudokuImageManager.getInstance().getImage(
				SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 0, 0,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(SudokuImageManager.getInstance().getImage(
				SudokuMIDlet.instance.m_imagePath + "/gate.png"), getWidth() / 2, getHeight(),
				Graphics.HCENTER | Graphics.VCENTER);
		Image mainTitleimg = SudokuImageManager.getInstance().getImage(
				SudokuMIDlet.instance.m_imagePath + "/sudokuTitle.png");

		g.drawImage(mainTitleimg, getWidth() / 2, getHeight()
				- SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/gate.png").getHeight()
				+ SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/sudokuTitle.png").getHeight() / 2,
				Graphics.HCENTER | Graphics.BOTTOM);

		g.drawImage(SudokuImageManager.getInstance().getImage(
				SudokuMIDlet.instance.m_imagePath + "/kclogo.png"), getWidth() / 2,
				SudokuImageManager.getInstance().getImage(
						SudokuMIDlet.instance.m_imagePath + "/kclogo.png").getHeight() / 2,
				Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(SudokuImageManager.getInstance().getImage(
				SudokuMIDlet.instance.m_imagePath + "/tree.png"), KCConstants.KC_VERTICAL_BORDER, getHeight(),
				Graphics.LEFT | Graphics.BOTTOM);

	}

    /**
     * Draws the frame for the current state and turns the challenge flags into prompts or sends.
     * The title is drawn over any menu, and all drawing stops until the splash has run; exceptions
     * are printed and the method returns false.
     */
    protected boolean OnPaint(Graphics g)
    {
        try
        {
            if(drawSplash)
                DrawSplashImageParts(g);
            //Draw the background rectangle
            if(drawBGCanvasRect)
            {
                g.setColor(Globals.CANVAS_BG_COLOR);
                g.fillRect(0,0,this.getWidth(),canvasScreenHeight);
                g.setColor(Globals.DEFAULT_COLOR);
            }

            // The title image shows above any menu and on the about screen.
            if( 0 != super.m_MenuSystem.m_vMenuItems.size() || DrawtitleImageforAboutScreen == true)
            {

	            Image image = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/sudokuTitle.png");
				g.drawImage(image, this.getWidth()/2,  SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/sudokuTitle.png").getHeight() / 2,Graphics.VCENTER | Graphics.HCENTER);
            }


            // Nothing beyond the title is drawn before showNotify has started the splash.
            if( true == m_bFirst)
            	return true;

            String _szUser = "";

            // A won challenge suppresses the check for new challenge messages.
            if(m_bChallengeWon)
            {
                _szUser = "";
            }
            else
            {
                // Check if we have a new challenge
                _szUser = GetChallengeUser();
            }

            // The send happens here, on the paint pass after Yes. A won challenge sends the
            // current game, otherwise the game the challenge carried.
            if( m_bSendChallenge )
            {
                if( m_bChallengeWon )
                    SMSSend.SendSMS( this, m_lastText, Globals.CreateGameSMS() );
                else
                    SMSSend.SendSMS( this, m_lastText, Globals.CreateGameSMS(Globals.m_TempGame.m_lGameID));

                m_bSendingState = true;
                m_bSendChallenge = false;
            }    
            else
            if (m_bReturnChallenge)
            {
            	// Raised on each pass until dismissed. SendChallengeBackBox opens a new box every
            	// time.
            	SendChallengeBackBox(false);
            }
            else
            if(( null != _szUser ) && (!m_bSendingState) && (!m_bChallengeWon))
            {
                // If the local copy of the challenged game is finished, scores are compared; a
                // higher challenge score gives the "beaten" prompt.
                if( Globals.GetGame(Globals.m_TempGame.m_lGameID).IsFinished() == true )
                {
                    if( Globals.m_TempGame.SudokuIndex() > Globals.GetGame(Globals.m_TempGame.m_lGameID).SudokuIndex() )
                    {
                    	RemoveBackgroundImage();

                        // Opens the box only if none is showing, since this check runs on every
                        // paint.
                        if(KCCanvas.normalMsgBox == null)
                        {
                            DoMessage(LocalizationSupport.getMessage("keyChallengeTitle"), _szUser+" "+LocalizationSupport.getMessage("keyChallengeText2"), 3, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
                            if(Globals.m_Complexity == 1)
                                KCCanvas.normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, this.getWidth(), this.getHeight(),true,true );
                            else
                                KCCanvas.normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), this.getWidth(), this.getHeight(), true );
                        }

                        m_bChallengeBeaten = true;
                    }
                    else
                    {
                    	RemoveBackgroundImage();

                        if(KCCanvas.normalMsgBox == null)
                        {
                            DoMessage(LocalizationSupport.getMessage("keyChallengeTitle"), _szUser+" "+LocalizationSupport.getMessage("keyChallengeText"), 3, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
                            if(Globals.m_Complexity == 1)
                                KCCanvas.normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, this.getWidth(), this.getHeight(),true,true );
                            else
                                KCCanvas.normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), this.getWidth(), this.getHeight(), true );
                        }
                    }
                }
                else
                {
                	RemoveBackgroundImage();

                    if(KCCanvas.normalMsgBox == null)
                    {
                        DoMessage(LocalizationSupport.getMessage("keyChallengeTitle"), _szUser+" "+LocalizationSupport.getMessage("keyChallengeText"), 3, KCMessageBox.BUTTON_YES | KCMessageBox.BUTTON_NO, true);
                        if(Globals.m_Complexity == 1)
                            KCCanvas.normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, this.getWidth(), this.getHeight(),true,true );
                        else
                            KCCanvas.normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), this.getWidth(), this.getHeight(), true );
						// A challenge arriving mid-game pauses the game and stops the tick until
						// the prompt is answered.
						if(m_iGameState == GAME_STATE_GAME)
						{
							Globals.m_CurrentGame.Pause(true);
							this.stopTick();
							current_Game_Paused = true;
						}
                    }
                }
            }

            // States below 20 are screens with their own drawing; the rest are help pages.
            if(m_iGameState < GAME_STATE_HLPINTRO)
            {
                switch(m_iGameState)
                {
                    case GAME_STATE_NEW_GAME_FORM: // new game form
                        DrawSpeech(g);
                        g.drawImage(helpGirlImg, this.getWidth() - helpGirlImg.getWidth(), this.getHeight() - (helpGirlImg.getHeight() + m_CommandBar.GetHeight()), Graphics.TOP | Graphics.LEFT);
                        // Same blink choice as DrawGamePlayGirlWithBlink, inline for the form
                        // screens.
                        if(spSpiralStanding.getFrame() == 3)
                        {
                            rndNo.setSeed(System.currentTimeMillis());
                            randValue = rndNo.nextInt(4);
                            if(randValue == 0)
                                spSpiralStanding.setFrame(4);
                            else
                                spSpiralStanding.setFrame(5);
                        }
                        else
                            spSpiralStanding.nextFrame();
                        spSpiralStanding.paint(g);
                        DrawNewGameForm(g);

                        break;

                    case GAME_STATE_USER_NAME: // user name entry
                        DrawSpeech(g);
                        g.drawImage(helpGirlImg, this.getWidth() - helpGirlImg.getWidth(), this.getHeight() - (helpGirlImg.getHeight() + m_CommandBar.GetHeight()), Graphics.TOP | Graphics.LEFT);
                        if(spSpiralStanding.getFrame() == 3)
                        {
                            rndNo.setSeed(System.currentTimeMillis());
                            randValue = rndNo.nextInt(4);
                            if(randValue == 0)
                                spSpiralStanding.setFrame(4);
                            else
                                spSpiralStanding.setFrame(5);
                        }
                        else
                            spSpiralStanding.nextFrame();
                        spSpiralStanding.paint(g);
                        DrawGirlText(g, LocalizationSupport.getMessage("keyEnterUserName")+" ... !", 10, (helpSpeechBoxImage.getHeight()/2) - 30, "Normal" );
                        break;

                    case GAME_STATE_STATUS: // status form
                        DrawStatusForm(g);
                        break;

                    case GAME_STATE_SHARE: // share game selection
                    {
                        DrawSpeech(g);
                        g.drawImage(helpGirlImg, this.getWidth() - helpGirlImg.getWidth(), this.getHeight() - (helpGirlImg.getHeight() + m_CommandBar.GetHeight()), Graphics.TOP | Graphics.LEFT);

                        if(spSpiralStanding.getFrame() == 3)
                        {
                            rndNo.setSeed(System.currentTimeMillis());
                            randValue = rndNo.nextInt(4);
                            if(randValue == 0)
                                spSpiralStanding.setFrame(4);
                            else
                                spSpiralStanding.setFrame(5);
                        }
                        else
                            spSpiralStanding.nextFrame();

                        spSpiralStanding.paint(g);

                        // Item 1 is the game number field, added after the phone number field.
                        SudokuTextField shareID = (SudokuTextField)GetItem(1);

                        shareID.SetMaxLength(3);
                        
                        if (0 < shareID.GetValue().length())
                        {
                            int _iGame = Integer.parseInt(shareID.GetValue())-1;
                            if (0 < shareID.GetValue().length())
                            {
                                // Reports an out-of-range number, an unfinished game, or the
                                // prompt to share.
                                if (_iGame + 1 > Globals.MAX_GAMES ||_iGame + 1 == Globals.MIN_GAMES)
                                    DrawGirlText ( g, LocalizationSupport.getMessage("keyInvalidGameID"), 10, (helpSpeechBoxImage.getHeight()/2) - 30, "Normal" );
                                else
                                {
                                    int _iSendGame = _iGame;
                                    SudokuGameData _sgd = Globals.GetGame(_iSendGame);
                                    if (false == _sgd.IsFinished())
                                        DrawGirlText ( g, LocalizationSupport.getMessage("keyGameNotFinished"), 10, (helpSpeechBoxImage.getHeight()/2) - 30, "Normal" );
                                    else
                                        DrawGirlText ( g, LocalizationSupport.getMessage("keyShareArea")+" ... !", 10, (helpSpeechBoxImage.getHeight()/2) - 30, "Normal" );
                                }
                            }
                        }
                        else
                            DrawGirlText ( g, LocalizationSupport.getMessage("keyShareArea")+" ... !", 10, (helpSpeechBoxImage.getHeight()/2) - 30, "Normal" );
                    }
                        break;

                    case GAME_STATE_ABOUT: // about screen
                        DrawtitleImageforAboutScreen = true;
                        aboutScreen.OnPaint(g);
                        break;

                    case GAME_STATE_GAME: // game play
                        // The board is hidden while a challenge reply is being sent or when no
                        // game is loaded.
                        if ((!m_bSendingState) && (Globals.m_CurrentGame.m_lGameID != -1))
                        {
                            DrawGame(g);

                            if(drawOptionsImage)
                            {
                            	// The options image sits 2 pixels lower on the Space and Sport
                            	// themes.
                            	if(gridSelected.equalsIgnoreCase("Chalk"))
                            		g.drawImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/options.png"), this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER );
                            	else
                                    g.drawImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/options.png"), this.getWidth()/2, this.getHeight()/2 + 2, Graphics.VCENTER | Graphics.HCENTER );
                            }

                            if(!drawOptionsImage && drawHintGirlImage)
                            {
                                // After a digit, the overlay shows the rule text chosen by
                                // doRuleMsg.
                                if(num >=0 && num <=9)
                                {
                                    DrawGamePlayGirlWithBlink(g);
                                    DrawGirlHintText(g, _szTmpErrorText);
                                }
                                if(keyCode == Canvas.KEY_STAR)
                                {
                                    if(!maxHintsReached)
                                    {
                                        if(!noHintsAvailable)
                                        {
                                            DrawGamePlayGirlWithBlink(g);
                                            String hint = LocalizationSupport.getMessage("keyHelpHint");
                                            // The hint message has a "3" placeholder that is
                                            // replaced by the solution digit. For example, "Try 3
                                            // here" with _bSol 7 gives "Try  7  here!".
                                            String hintBeforeNum = hint.substring(0,hint.indexOf("3"));
                                            String hintAfterNum = "";
                                            if(hintBeforeNum.length()+1 < hint.length())
                                            {
                                                hintAfterNum = hint.substring(hint.indexOf("3")+1,hint.length());
                                            }
                                            DrawGirlHintText(g, hintBeforeNum+" "+_bSol+" "+hintAfterNum+"!");
                                        }
                                        else
                                        {
                                            DrawGamePlayGirlWithBlink(g);
                                            DrawGirlHintText(g, LocalizationSupport.getMessage("keyNoHints"));
                                        }
                                    }
                                    else
                                    {
                                        DrawGamePlayGirlWithBlink(g);
                                        DrawGirlHintText(g, LocalizationSupport.getMessage("keyNoHelp"));
                                    }
                                }
                            }
                        }
                        break;

                    case GAME_STATE_LANGUAGE: // language settings
                    	// The clip is reset after the language box so later drawing is not cut.
                    	paintMenuWindow(g, m_LanguageOptionsStrings);
                        // reset the region
                        g.setClip( 0, 0, this.getWidth(), this.getHeight() );
                        break;

                    default:
                        break;

                } // switch(m_iGameState)
            }// if(m_iGameState < 20)
            else
            {
                DrawHelpForm(g);
            }
            // Collects after each frame.
            System.gc();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Shows a loading message, optionally resets and creates the game, starts it, and sets up the
     * play screen. The cursor returns to the top-left cell and both overlays are cleared.
     */
    public void StartGame ( int _iGame, boolean _bReset ){
    	if(Globals.m_Complexity == 1)
            DoAnitransMessage(LocalizationSupport.getMessage("keyLoading"), LocalizationSupport.getMessage("keyLoading"), null, SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/saving.png"), null, 10);
                else
                    DoAnitransMessage(LocalizationSupport.getMessage("keyLoading"), LocalizationSupport.getMessage("keyLoading"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/saving.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 10);
        
        // A pending challenge resets the current game before the new one starts.
        if (null != m_ChallengeMsg)
            Globals.m_CurrentGame.Reset();
        
        if(true == _bReset)
        {
            // Resetting builds the game afresh; a failure in CreateGame is swallowed.
            Globals.ResetGame(_iGame);
            try
            {
            	Globals.CreateGame(_iGame);
            	}catch(Exception e){}
       }
        SetGaugePercent(70);
        
        Globals.m_CurrentGame.Start();
        super.m_MenuSystem.RemoveAllMenuItems();
        m_row = 0;
        m_col = 0;
        SetGaugePercent(80);
        //reset the hint and options overlay flags
        drawHintGirlImage = false;
        drawOptionsImage = false;
        // The state is set here, so callers from any screen end up in play.
        m_iGameState =  GAME_STATE_GAME;
        this.setRefreshRate(300);
        SetGaugePercent(100);
        DestroyMessage(-1, true);        
        RemoveAllDisplayObjects();
        m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyExit"), LocalizationSupport.getMessage("keyMore"));
        // Play hides the command bar's rectangle, which DisplayMenu turns back on.
        m_CommandBar.drawRectangle = false;
        AddDisplayObject( m_CommandBar );
    }

	/**
	 * Size changes are ignored; layout values such as canvasScreenHeight stay as the constructor
	 * computed them.
	 */
	protected void sizeChanged(int w, int h) {
	}
}
