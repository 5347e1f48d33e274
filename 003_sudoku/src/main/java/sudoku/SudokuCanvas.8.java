package sudoku;

import TalvaRix.KCAboutScreen;
import TalvaRix.KCCanvas;
import TalvaRix.KCCommandBar;
import TalvaRix.LocalizationSupport;

import com.keycriteria.gui.components.SudokuTextField;

import java.util.Random;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.wireless.messaging.TextMessage;

/**
 * The main canvas: OnPaint draws the screen chosen by m_iGameState and handles SMS challenges as
 * they come in.
 */
public class SudokuCanvas extends KCCanvas implements CommandListener
{
    public int m_iGameState = 0;
    private String m_ChallengeMsg       = null;
    private boolean m_bReturnChallenge  = false;
    private boolean m_bChallengeBeaten  = false;
    private TextMessage m_lastText = null;
    private boolean m_bSendChallenge    = false;
    private boolean m_bChallengeWon     = false;
    private boolean m_bSendingState     = false;
    private Sprite spSpiralStanding;
    private KCAboutScreen aboutScreen;
    private Random rndNo = new Random();
    private int randValue;
    private SudokuTextField shareID;
    private boolean drawOptionsImage = false;
    private boolean drawHintGirlImage = false;
    private Image helpGirlImg, helpSpeechBoxImage;
    private byte _bSol;
    private int num;
    private String _szTmpErrorText;
    private int keyCode;
    private String gridSelected;

    private boolean DrawtitleImageforAboutScreen = false;
    private String []  m_LanguageOptionsStrings = null;
    private boolean maxHintsReached = false;
    private boolean noHintsAvailable = false;
    private int canvasScreenHeight;
    private boolean drawBGCanvasRect;
    private boolean drawSplash = false; //decides whether to Paint the splash image-parts

    public boolean m_bFirst = true;
    private int m_row = 0;
    private int m_col = 0;
    private KCCommandBar    m_CommandBar;
    private boolean current_Game_Paused;



    
    /**
     * Paints the screen for m_iGameState plus any challenge message. It returns true only while
     * m_bFirst holds. Any exception is printed and the method returns false.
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

            if( 0 != super.m_MenuSystem.m_vMenuItems.size() || DrawtitleImageforAboutScreen == true)
            {

	            Image image = SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/sudokuTitle.png");
				g.drawImage(image, this.getWidth()/2,  SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/sudokuTitle.png").getHeight() / 2,Graphics.VCENTER | Graphics.HCENTER);
            }


            // Until m_bFirst is cleared, only the splash, background and title are painted, and
            // challenges and state screens are skipped.
            if( true == m_bFirst)
            	return true;

            String _szUser = "";

            // After a won challenge no challenger is looked up, so the incoming-challenge branch
            // below cannot run.
            if(m_bChallengeWon)
            {
                _szUser = "";
            }
            else
            {
                // Check if we have a new challenge
                _szUser = GetChallengeUser();
            }

            // Sending comes before returning a challenge and before showing an incoming one.
            // Clearing m_bSendChallenge sends the SMS once rather than on every repaint.
            // m_bSendingState then keeps the incoming-challenge box and the game grid from being
            // drawn.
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
            	SendChallengeBackBox(false);
            }
            else
            if(( null != _szUser ) && (!m_bSendingState) && (!m_bChallengeWon))
            {
                // If the stored game with the challenge's id is not finished, the plain challenge
                // text is shown.
                if( Globals.GetGame(Globals.m_TempGame.m_lGameID).IsFinished() == true )
                {
                    // An incoming game with a higher SudokuIndex than the stored one gets the
                    // second text and marks the challenge as beaten.
                    if( Globals.m_TempGame.SudokuIndex() > Globals.GetGame(Globals.m_TempGame.m_lGameID).SudokuIndex() )
                    {
                    	RemoveBackgroundImage();

                        // OnPaint runs on every repaint, so the challenge box is built only while
                        // none is showing, and later repaints leave the open box alone.
                        if(KCCanvas.normalMsgBox == null)
                        {
                            DoMessage(LocalizationSupport.getMessage("keyChallengeTitle"), _szUser+" "+LocalizationSupport.getMessage("keyChallengeText2"), 3, 6, true);
                            // Complexity 1 gets a plain coloured background instead of the two
                            // images.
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
                            DoMessage(LocalizationSupport.getMessage("keyChallengeTitle"), _szUser+" "+LocalizationSupport.getMessage("keyChallengeText"), 3, 6, true);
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
                        DoMessage(LocalizationSupport.getMessage("keyChallengeTitle"), _szUser+" "+LocalizationSupport.getMessage("keyChallengeText"), 3, 6, true);
                        if(Globals.m_Complexity == 1)
                            KCCanvas.normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, this.getWidth(), this.getHeight(),true,true );
                        else
                            KCCanvas.normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), this.getWidth(), this.getHeight(), true );
						// Only in game play is the running game paused and the tick stopped, so
						// play does not go on behind the box.
						if(m_iGameState == 15)
						{
							Globals.m_CurrentGame.Pause(true);
							this.stopTick();
							current_Game_Paused = true;
						}
                    }
                }
            }

            // States below 20 are handled by the switch, and 20 and above go to the help form.
            if(m_iGameState < 20)
            {
                switch(m_iGameState)
                {
                    case 6: // new game form
                        DrawSpeech(g);
                        // The girl's bottom-right corner sits on top of the command bar. On a
                        // 240x320 screen with a 100x120 image and a 20 px bar, she is drawn at
                        // (140, 180).
                        g.drawImage(helpGirlImg, this.getWidth() - helpGirlImg.getWidth(), this.getHeight() - (helpGirlImg.getHeight() + m_CommandBar.GetHeight()), Graphics.TOP | Graphics.LEFT);
                        // Frame 3 is a branch point: with nextInt(4), frame 4 follows one time in
                        // four and frame 5 otherwise. Any other frame simply advances.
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

                    case 7: // user name entry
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

                    case 8: // status form
                        DrawStatusForm(g);
                        break;

                    case 10: // share game selection
                    {
                        DrawSpeech(g);
                        g.drawImage(helpGirlImg, this.getWidth() - helpGirlImg.getWidth(), this.getHeight() - (helpGirlImg.getHeight() + m_CommandBar.GetHeight()), Graphics.TOP | Graphics.LEFT);

                        spSpiralStanding.paint(g);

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

                        SudokuTextField shareID = (SudokuTextField)GetItem(1);

                        // The share field accepts at most three characters.
                        shareID.SetMaxLength(3);
                        
                        if (0 < shareID.GetValue().length())
                        {
                            // The player types a 1-based game number, which is stored here
                            // 0-based, so entering 5 gives index 4. A non-numeric entry throws and
                            // is caught below, which ends this paint.
                            int _iGame = Integer.parseInt(shareID.GetValue())-1;
                            if (0 < shareID.GetValue().length())
                            {
                                // Numbers above MAX_GAMES or equal to MIN_GAMES are rejected
                                // before any game is looked up.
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

                    case 14: // about screen
                        // This flag is set while painting, after the title check above has already
                        // run, so the about screen gets its title image from the next repaint on.
                        DrawtitleImageforAboutScreen = true;
                        aboutScreen.OnPaint(g);
                        break;

                    case 15: // game play
                        // The grid is drawn only when no SMS is being sent and the current game id
                        // is not -1.
                        if ((!m_bSendingState) && (Globals.m_CurrentGame.m_lGameID != -1))
                        {
                            DrawGame(g);

                            if(drawOptionsImage)
                            {
                            	// The options overlay sits 2 px lower on every grid except Chalk.
                            	if(gridSelected.equalsIgnoreCase("Chalk"))
                            		g.drawImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/options.png"), this.getWidth()/2, this.getHeight()/2, Graphics.VCENTER | Graphics.HCENTER );
                            	else
                                    g.drawImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/options.png"), this.getWidth()/2, this.getHeight()/2 + 2, Graphics.VCENTER | Graphics.HCENTER );
                            }

                            // Hint and error text are shown only while the options overlay is
                            // hidden.
                            if(!drawOptionsImage && drawHintGirlImage)
                            {
                                // A num from 0 to 9 shows the stored error text.
                                if(num >=0 && num <=9)
                                {
                                    DrawGamePlayGirlWithBlink(g);
                                    DrawGirlHintText(g, _szTmpErrorText);
                                }
                                // 42 is the MIDP key code for the star key.
                                if(keyCode == 42)
                                {
                                    if(!maxHintsReached)
                                    {
                                        if(!noHintsAvailable)
                                        {
                                            DrawGamePlayGirlWithBlink(g);
                                            String hint = LocalizationSupport.getMessage("keyHelpHint");
                                            // The localized hint must contain the digit 3. The
                                            // text is split at its first 3 and _bSol takes its
                                            // place, so with a solution of 7, "Put 3 here" becomes
                                            // "Put  7  here!".
                                            String hintBeforeNum = hint.substring(0,hint.indexOf("3"));
                                            String hintAfterNum = "";
                                            // The text after the 3 is kept only when the 3 is not
                                            // the last character. For "Use 3", 4 + 1 is not below
                                            // 5, so nothing follows the number.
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

                    case 17: // language settings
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
            System.gc();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Shows a loading box and optionally rebuilds game _iGame. It then starts the current game and
     * switches to game play, with the command bar as the only display object.
     */
    public void StartGame ( int _iGame, boolean _bReset ){
    	if(Globals.m_Complexity == 1)
            DoAnitransMessage(LocalizationSupport.getMessage("keyLoading"), LocalizationSupport.getMessage("keyLoading"), null, SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/saving.png"), null, 10);
                else
                    DoAnitransMessage(LocalizationSupport.getMessage("keyLoading"), LocalizationSupport.getMessage("keyLoading"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/saving.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/bgImage.png"), 10);
        
        // A pending challenge message resets the current game before it starts.
        if (null != m_ChallengeMsg)
            Globals.m_CurrentGame.Reset();
        
        if(true == _bReset)
        {
            Globals.ResetGame(_iGame);
            try
            {
            	// Any exception from CreateGame is dropped and startup continues.
            	Globals.CreateGame(_iGame);
            	}catch(Exception e){}
       }
        // 70, 80 and 100 are the progress steps shown in the loading box.
        SetGaugePercent(70);
        
        Globals.m_CurrentGame.Start();
        super.m_MenuSystem.RemoveAllMenuItems();
        // Each started game begins with the cursor on the top-left cell.
        m_row = 0;
        m_col = 0;
        SetGaugePercent(80);
        //reset the hint and options overlay flags
        drawHintGirlImage = false;
        drawOptionsImage = false;
        // 15 is the game-play state drawn by OnPaint, and it is set only after the game has
        // started.
        m_iGameState =  15;
        this.setRefreshRate(300);
        SetGaugePercent(100);
        DestroyMessage(-1, true);        
        // Display objects are cleared before the command bar is added, so the bar ends up the only
        // one. Swapping these two steps would remove it as well.
        RemoveAllDisplayObjects();
        m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyExit"), LocalizationSupport.getMessage("keyMore"));
        m_CommandBar.drawRectangle = false;
        AddDisplayObject( m_CommandBar );
    }

	/**
	 * Size changes are ignored here.
	 */
	protected void sizeChanged(int w, int h) {
	}
}
