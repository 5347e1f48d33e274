package sudoku;

import TalvaRix.KCAboutScreen;
import TalvaRix.KCCanvas;
import TalvaRix.KCCommandBar;
import TalvaRix.KCMenuItemLeftToRightScroll;
import TalvaRix.KCSelectField;
import TalvaRix.KCUtilities;
import TalvaRix.LocalizationSupport;

import com.keycriteria.gui.components.SudokuTextField;

import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.wireless.messaging.TextMessage;

public class SudokuCanvas extends KCCanvas implements CommandListener{

	public final static byte LARGE_SIZE = 0;
	public final static byte MEDIUM_SIZE = 1;
	public final static byte SMALL_SIZE = 2;

	/*
	 * These values are used for checking what screen the user is
	 * currently viewing i.e. main menu, settings etc
	 */
	public final static int GAME_STATE_MAIN_MENU = 0;
	public final static int GAME_STATE_NEW_GAME_BOARD = 1;
	public final static int GAME_STATE_DIFFICULTY_SELECT =3;
	public final static int GAME_STATE_PREFERRED_GRID =16;
	public final static int GAME_STATE_LANGUAGE =17;
	public final static int GAME_STATE_NEW_GAME_FORM=6;
	public final static int GAME_STATE_RESET=2;
	public final static int GAME_STATE_HELP_MENU=4;
	public final static int GAME_STATE_GAME=15;
	public final static int GAME_STATE_ALL_SETTINGS=5;
	public final static int GAME_STATE_SETTINGS=7;
	public final static int GAME_STATE_STATUS=8;
	public final static int GAME_STATE_RESUME=9;
	public final static int GAME_STATE_SHARE=10;
	public final static int GAME_STATE_DELETE_ALL=11;
	public final static int GAME_STATE_DELETE_CHALLENGE=12;
	public final static int GAME_STATE_HELP=13;
	public final static int GAME_STATE_ABOUT=14;


	public final static int GAME_STATE_HLPINTRO=20;
	public final static int GAME_STATE_HLPGAME_RULES=21;
	public final static int GAME_STATE_HLPGET_STARTED=22;
	public final static int GAME_STATE_HLPHINTS=23;
	public final static int GAME_STATE_HLPCONTROLS=24;
	public final static int GAME_STATE_HLPSMS=25;
	public final static int GAME_STATE_HLPSCORING=26;
	public final static int GAME_STATE_HLPCHALLENGE=27;
    /**
     * This is the fill colour of the command bar, as 0xRRGGBB.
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
	private int m_yHelp =0;
	private int m_yHint =0;
	private boolean m_bMaxHints =false;
	private boolean m_bReturnChallenge=false;
	private boolean m_bChallengeBeaten=false;
	private TextMessage m_lastText=null;
	private boolean m_bSendChallenge=false;
	private boolean m_bChallengeWon=false;
	private boolean m_bSendingState=false;
	private SudokuGameData m_TempGame=null;
	private boolean m_bSmallScreen=false;
	private int m_yStatus=0;
	private int pointer =0;
	private boolean m_bValid =false;
	private boolean m_bMore =false;
	private boolean m_bNumericKey = false;

	//used in the language menu: to find the string that starts the currently showed list
	private int currentTopLanguageString = 0;


	private static int speechBoxW, speechBoxH, speechBoxArrW;
	private static  int helpGirlW = 0, helpGirlH;
	private int m_iRuleFlag =0;
	/**
	 * Used to hold the menu items to be displayed on the form
	 */
	private KCMenuItemLeftToRightScroll[ ][ ] m_MenuArray = null;
	private int actualDrawingHS, actualDrawingHT , actualDrawingHBG, actualDrawingHWG,actualDrawingHCG,actualDrawingHWT,actualDrawingHHC;
	private int fontHeight;
	private Sprite spSpiralStanding;
	private KCAboutScreen aboutScreen;
	private Random rndNo = new Random();
	private int randValue;
	/**
	 * These are the frame size used to cut mouthandeye.png into sprite frames.
	 */
	private int FRAME_WIDTH_STANDING=56 ;
	private int FRAME_HEIGHT_STANDING=23;
	private boolean isPreferredGridSelected=false;
	private SudokuTextField shareID;
	private SudokuTextField shareNO;
	int _width;
	private boolean drawOptionsImage=false;
	private boolean drawHintGirlImage=false;

	/**
	 * Translucent white overlay image
	 */
	private Image m_MenuImage = null;
	private Image helpGirlImg , helpHintBoxImage, helpSpeechBoxImage, helpSpeechPointer, tickOn, tickOff;
	private Image smallImage, medImage, largeImage, mouthAndEye,bgImage,backImage;
	private byte _bSol;
    private byte _bGame;
    private int num;
    private String _szTmpErrorText ;
    private int keyCode;
    public java.util.TimerTask m_TimerTask = null;
    private String gridSelected;
    private  boolean DrawtitleImageforAboutScreen=false;
	private int hi;
	private KCSelectField _ba=null;
	private String _szTmp = "";
	private char first;
	private int scrollText = 0;
	private String _szTmpHintCount;
	private String enterIDText;
	private boolean exitButtonPressed=false;
	private boolean exitGameButtonPressed=false;
	private boolean noGameFound=false;
    private String[] m_LanguageOptionsStrings = null;
    private int m_iLanguageSelected = 0;
    public boolean languageMenuScreen = false;
    private String locale = LocalizationSupport.globalLocale;
    private int stringYPos,boxHeight;
    private Image scrollImage;
    //Used for clipping Strings: this is the number of items that fit in the selected string box (allowed range, where to clip the string)
    private int allowedNumberOfItems = 0;
    private int availableHeight = 0, actualItemsHeight = 0, stringArrayLength = 0;
    private int xClip = 0, yClip = 0;
    private boolean rskINGamePressed = false;
    private boolean scrollUp=false;
    private boolean maxHintsReached = false;

    //When there are no more hints, when a game is requested
    private boolean noHintsAvailable = false;

	private  int x1,y1,x2,y2, y3, x3, x4;
	private int frameCount = 0;
	private int MARGIN_Y_PADDING=2;
	private int MARGIN_X_PADDING=2;

	private int MENU_Y_PADDING=1;
	private int MENU_X_PADDING=1;

	private int SPRITE_PADDING_X_MED=5;
	private int SPRITE_PADDING_Y_MED=5;
	private int canvasScreenHeight;
	public boolean inMenu;

	private boolean drawBGCanvasRect;


	private boolean drawSplash=false;
	private Image [] m_counters;
	private Image [] m_fixedCounters = new Image[9];
	public boolean m_bFirst = true;
    private int m_row = 0;
	private int m_col = 0;
	private Image optionsimage;
	private KCCommandBar m_CommandBar;

	private boolean scrollHintGirlText = false;
	private int hintText_y;
	private boolean current_Game_Paused;
	private boolean gameFinished;



	public static class SplashScreenCountDown extends java.util.TimerTask {
		SudokuCanvas m_Canvas = null;

		public SplashScreenCountDown(SudokuCanvas _canvas) {

			m_Canvas = _canvas;
		}

		/**
		 * Exceptions are swallowed because an uncaught one would end the java.util.Timer thread
		 * that runs this task.
		 */
		public void run() {
			try {
				m_Canvas.jbInit();
			} catch(Exception e) {
			}
		}
	}

    public SudokuCanvas(Display _display,boolean _bSmallScreen,
		boolean softKey1,boolean softKey2,boolean bAnimate){
		super(true,_display,softKey1,softKey2,bAnimate);
		m_MenuImage = Image.createImage(this.getWidth(),this.getHeight());

		Graphics g=m_MenuImage.getGraphics();

		g.setColor(0xffffff);
		g.fillRect(0,0,this.getWidth(),this.getHeight());

        // This holds one int per screen pixel, so it and the first image are full-screen buffers;
        // both references are dropped before System.gc() to free them.
        int [] rgbData = new int[this.getWidth()*this.getHeight()] ;
		m_MenuImage.getRGB(rgbData,0,this.getWidth(),0,0,this.getWidth(),this.getHeight());
		for (int i=0; i<rgbData.length; i++){

			// Keep the RGB bits and force the alpha byte from 0xFF to 0xAA (170 of 255), which
			// turns the opaque white fill into a partly see-through overlay.
			rgbData[i]=(rgbData[i]& 0xaaffffff);
		}

		m_MenuImage=null;
		// A mutable image from createImage is always opaque, so the masked pixels are copied into
		// a new RGB image with processAlpha set to true to keep the alpha.
		m_MenuImage = Image.createRGBImage(rgbData,this.getWidth(),this.getHeight(),true);
        rgbData=null;
        System.gc();
        m_yHelp =4;
		m_yStatus=5;
        // This must be assigned before InitMenuItems runs, because the help menu picks its "get
        // started" entry from this flag.
        m_bSmallScreen = _bSmallScreen;


        // The bar and menu height come from the screen width alone; for example, a 240-wide screen
        // gets 320 and a 320-wide screen gets 240.
        if(getWidth() == 176){
        	canvasScreenHeight = 205;
        }
        else if(getWidth() == 128){
        	canvasScreenHeight = 150;
        }
        else if(getWidth() == 240){
        	canvasScreenHeight = 320;
        }else if(getWidth() == 320){
        	canvasScreenHeight = 240;
        }

        // The command bar must exist before InitStandinGrilAni and InitHelpScreenImages run, since
        // both read its height.
        m_CommandBar = new KCCommandBar(this, this.getWidth(),0,COMMAND_BAR_BACKGROUND_COLOUR);
        // This pins the bar to the bottom of the usable area: y = canvasScreenHeight - bar height.
        m_CommandBar.SetLocation(0, canvasScreenHeight - m_CommandBar.GetHeight());
        m_CommandBar.drawRectangle = true;
        InitMenuItems();
		try{


		  // Both branches load the same splash image.
		  if(Globals.m_Complexity == 1)
		  {
			  SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+ "/splash.png"),0);
		  }else{

		    SetBackgroundImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+ "/splash.png"),0);
		  }
		  super.m_MenuSystem.SetClip(getWidth(),canvasScreenHeight,0);
		  super.m_MenuSystem.setPalette(0,0xFF0000,0xFFFFFF,0 ,0,0,0xFFFFFF,0xFFFFFF,0,0xFFFFFF,0x80);

		  LoadAllIcons();
		  InitStandinGrilAni();
		  // This sits inside the try, so if an earlier step throws, fontHeight stays 0.
		  fontHeight = Font.getDefaultFont().getHeight();
		  }
		  catch(Exception e){}
		  // This is in its own try so that the arrows still load if the block above fails.
		  try{
			  Globals.upArrow = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+ "/imgUpArrow.png");
			  Globals.downArrow = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+ "/imgDownArrow.png");
		  }catch(Exception e){}

    }
    /**
     * Each row is one menu, and each item's third argument is the game state it leads to; the five
     * difficulty items all lead to the same state and differ only by key.
     */
    public void InitMenuItems()
    {
    	m_MenuArray=null;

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
				//New Game Menu
				MenuItemHelper("keyBoardOne","",GAME_STATE_DIFFICULTY_SELECT,0),
				MenuItemHelper("keyBoardTwo","",GAME_STATE_DIFFICULTY_SELECT,0),
				MenuItemHelper("keyBoardThree","",GAME_STATE_DIFFICULTY_SELECT,0)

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
				MenuItemHelper("keyUserName","",GAME_STATE_SETTINGS,0),
				MenuItemHelper("keyLanguage","",GAME_STATE_LANGUAGE,0)


			}



		};

		m_MenuArray = _MenuArray;


    }

    /**
     * Index i holds digit i+1: a normal image "/<grid>/n.png" and a fixed-cell image
     * "/<grid>/fn.png". For example, index 2 loads "3.png" and "f3.png".
     */
    public void LoadGridImages(String gridName)
	{	int i;

	    String szTmp;
		// This always allocates a fresh array, while m_fixedCounters is reused and overwritten.
		m_counters = null;
		if (m_counters == null)
		{
			m_counters = new Image[9];
		}

		for (i = 0; i < m_counters.length; i++)
		{
			szTmp = "/"+ gridName +"/" + String.valueOf(i + 1) + ".png";
			m_counters[i] = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + szTmp);

	        szTmp = "/"+ gridName +"/" + "f" + String.valueOf(i + 1) + ".png";
            m_fixedCounters[i] = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + szTmp);

	    }
	}

	/**
	 * helpGirlW == 0 marks the sizes as not loaded yet. The fields are static, so they are shared
	 * by every canvas, and KillHelpImage resets the marker to force a reload.
	 */
	private void InitHelpScreenImages() {
		if(helpGirlW == 0) {
			speechBoxArrW=SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/speech_arrow.png").getWidth();
			helpGirlW = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/helpGirlImage.png").getWidth();
			helpGirlH = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/helpGirlImage.png").getHeight();
			if(Globals.m_Complexity == 1){
				// With complexity 1, the speech box spans the width less 5 pixels and the height
				// left above the girl image and the command bar.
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
	 * A null sprite means the help images are not loaded; KillHelpImage sets it back to null so
	 * they load again.
	 */
	private void InitStandinGrilAni() {
		if(spSpiralStanding == null) {
			
			mouthAndEye = KCUtilities.LoadImage("mouthandeye.png");
			helpGirlImg = KCUtilities.LoadImage("helpGirlImage.png");
			helpSpeechBoxImage = KCUtilities.LoadImage("speech_box.png");
			helpSpeechPointer = KCUtilities.LoadImage("speech_arrow.png");
			helpHintBoxImage = KCUtilities.LoadImage("hintBox.png");
			
			
			// This centres the hint box vertically, then raises it by the command bar height.
			hintText_y  = this.getHeight()/2 - helpHintBoxImage.getHeight()/2 - m_CommandBar.GetHeight();
			
			m_yHint = hintText_y;

			try {
				// The Sprite constructor throws if the image's width or height is not a multiple
				// of the 56x23 frame size; the sprite then stays null.
				spSpiralStanding = new Sprite(mouthAndEye, FRAME_WIDTH_STANDING,FRAME_HEIGHT_STANDING);
				// This places the mouth-and-eye frames over the girl image, which is anchored to
				// the right edge just above the command bar.
				spSpiralStanding.setPosition(this.getWidth()-helpGirlImg.getWidth() + FRAME_WIDTH_STANDING/2-7,this.getHeight()-(helpGirlImg.getHeight()+m_CommandBar.GetHeight())+ FRAME_HEIGHT_STANDING + 10);
			}catch(Exception e) {
			}
		}
	}
	
	/**
	 * The sprite and the size marker are cleared together, so both init methods reload rather than
	 * use stale sizes.
	 */
	public void KillHelpImage(){
		spSpiralStanding = null;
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
	 * When _bForce is true, the challenge message is emptied and a return challenge is flagged
	 * before the box is shown.
	 */
	private void SendChallengeBackBox(boolean _bForce)
	{
		if (_bForce)
		{
			m_ChallengeMsg ="";
			m_bReturnChallenge =true;
		}
		// The background image is removed before the message box supplies its own backdrop.
		RemoveBackgroundImage();
		DoMessage(LocalizationSupport.getMessage("keyChallengeTitle"),LocalizationSupport.getMessage("keyChallengeText3"),
                                                                   3,6,true);
		
    	// Complexity 1 draws a plain coloured rectangle behind the box; any other level uses the
    	// background and translucent images.
    	if(Globals.m_Complexity == 1)
    	{
    		KCCanvas.normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, this.getWidth(), this.getHeight(), true, true);
    	}
    	else
    		KCCanvas.normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath +"/trans.png"), this.getWidth(), this.getHeight(), true);	
	}
}
