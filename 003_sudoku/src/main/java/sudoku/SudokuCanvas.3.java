package sudoku;

import TalvaRix.KCAboutScreen;
import TalvaRix.KCCanvas;
import TalvaRix.KCCommandBar;
import TalvaRix.KCMenuItemLeftToRightScroll;
import TalvaRix.KCSelectField;
import TalvaRix.LocalizationSupport;

import com.keycriteria.gui.components.SudokuTextField;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Image;

public class SudokuCanvas extends KCCanvas implements CommandListener
{
	private String gridSelected;
	private boolean isPreferredGridSelected = false;
	private SudokuTextField shareNO;
	private SudokuTextField shareID;
	int _width;
	private boolean DrawtitleImageforAboutScreen = false;
	private KCAboutScreen aboutScreen;
	private String enterIDText;
	private int actualDrawingHS;
	private int actualDrawingHT;
	private int actualDrawingHBG;
	private int actualDrawingHWG;
	private int actualDrawingHCG;
	private int actualDrawingHWT;
	private int actualDrawingHHC;
	private String _szTmpHintCount;
	private boolean noGameFound = false;

	public boolean languageMenuScreen = false;
	public boolean inMenu;

	public int m_iGameState = 0;
	private int m_yStatus = 0;
	private boolean m_bValid = false;


	// menu arrays for use in DisplayMenu
	private KCMenuItemLeftToRightScroll[][] m_MenuArray = null;

	// the buttons at the bottom of the screen
	private KCCommandBar m_CommandBar;
	private Image helpGirlImg;
	private Image helpSpeechBoxImage;
	private Image helpSpeechPointer;
	private boolean drawBGCanvasRect;

	// react to any items being selected
	protected void OnMenuItemSelected(int _iIndex,String _szItem, int _nextMenu, int _prevMenu)
	{
		// State 4 is handled apart from the normal menu switch. Only menus 20 to 27 clear the
		// canvas and leave a lone back key, but every move out of state 4 restarts the
		// standing-girl animation.
		if (m_iGameState == 4)
		{
			switch (_nextMenu)
			{
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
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
			case 0: // if we've navigated back to the main menu, just display everything again
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();
				DisplayMenu(0);
				m_iGameState = 0;
				break;
			case 1:
				// if no grid style has been selected load it
				if(gridSelected == null)
				{
					gridSelected = Globals.LoadGridStyle();
				}
				// Sport and Space share the "casino" image set, and Chalk uses "normal". A stored
				// style matching none of the three loads no grid images.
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
				DisplayMenu(1);
				break;
			case 2:
				RemoveAllDisplayObjects();
				DisplayMenu(2);
				break;
			case 3:
				// Index 0, 1 and 2 map to Sport, Space and Chalk, the same order case 16 uses to
				// preselect. Any other index keeps the previous style, and that style is still
				// saved.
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
				// DisplayMenu(3) below sets the rate to 100 ms again, so this value does not last.
				setRefreshRate(500);
				RemoveAllDisplayObjects();
				DisplayMenu(3);
				break;
			case 17:
				setRefreshRate(500);
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();
				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keySelect"));
				AddDisplayObject(m_CommandBar);
				// display menu and language text
				AddLanguages();
				break;
			case 4:
				setRefreshRate(100);
				m_MenuSystem.RemoveAllMenuItems();
				RemoveAllDisplayObjects();
				DisplayMenu(4);
				break;
			case 5:
				languageMenuScreen = false;
				RemoveAllDisplayObjects();
				DisplayMenu(5);
				break;
			case 6: // difficulty chosen, ask for the game number
			{
				InitStandinGrilAni();
				setRefreshRate(300);
				// The help images are read right after InitStandinGrilAni, so it has to run first.
				// The width left for fields is the screen minus the girl image, the pointer and a
				// 4 px margin. For example, 240 - 80 - 10 - 4 = 146.
				int _yPos = helpSpeechBoxImage.getHeight() + 10;
				_width = getWidth() - helpGirlImg.getWidth() - helpSpeechPointer.getWidth() - 4;
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();

				// Difficulty is matched on the localized label. A label matching none of the five
				// leaves MAX_HINTS at its previous value. Brainbox allows no hints.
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
				SudokuTextField _f = new SudokuTextField(this, "", LocalizationSupport.getMessage("keyGame"), _width, 2);
				// Centres the field under the speech box, offset 4 px. With a 240 px screen and a
				// 200 px box, x = 120 - 100 + 4 = 24.
				_f.SetLocation(getWidth()/2 - helpSpeechBoxImage.getWidth()/2 + 4, _yPos);

				KCSelectField _fs = new KCSelectField(this, null, _width, true);
				// The select field sits 4 px below the game number field, and its only entry is
				// the random option.
				_fs.SetLocation((getWidth()/2 - helpSpeechBoxImage.getWidth()/2 + 4), (_yPos + _f.GetHeight() + 4));

				_fs.AddItem(LocalizationSupport.getMessage("keyRandom"));

				AddDisplayObject(_f);
				AddDisplayObject(_fs);
				AddDisplayObject(m_CommandBar);

				enterIDText = LocalizationSupport.getMessage("keyEnterID");
				_szTmpHintCount = LocalizationSupport.getMessage("keyHintCount");
				break;
			}
			case 7: // add a textbox where people can input their username
			{
				RemoveAllDisplayObjects();
				InitStandinGrilAni();
				int _yPosS = helpSpeechBoxImage.getHeight() + 20;
				int xPos = getWidth()/2 - helpSpeechBoxImage.getWidth()/2;
				_width = getWidth() - helpGirlImg.getWidth() - helpSpeechPointer.getWidth() - 4;
				setRefreshRate(300);
				m_MenuSystem.RemoveAllMenuItems();

				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keyOK"));
				// The username field is prefilled with the stored user name and is 20 px wider
				// than the shared field width.
				SudokuTextField _u_name = new SudokuTextField(this, Globals.g_szUserName, LocalizationSupport.getMessage("keyUsername"), _width + 20, 1048576);

				_u_name.SetLocation(xPos + 4, _yPosS);
				_u_name.m_upperCaseFirstLetterInWord = true;

				AddDisplayObject(_u_name);
				AddDisplayObject(m_CommandBar);
				break;
			}
			case 14: // display the about screen
			{
				// This flag stays on until menu 0 is shown again.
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
				szTxt[0] = new String(strTitle);
				szTxt[1] = new String(strTitle2);

				aboutScreen = new KCAboutScreen(szTxt, this, 0);
				break;
			}
			case 13: // display the help splashscreen
				InitStandinGrilAni();
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();
				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyHelp"), LocalizationSupport.getMessage("keyOK"));
				AddDisplayObject(m_CommandBar);
				break;
			case 8: // statistics
				// The statistics drawing values restart from zero each time this screen opens.
				// m_bValid keeps the result of CalculateStats.
				m_yStatus = 5;
				actualDrawingHS = 0;
				actualDrawingHT = 0;
				actualDrawingHBG = 0;
				actualDrawingHWG = 0;
				actualDrawingHCG = 0;
				actualDrawingHWT = 0;
				actualDrawingHHC = 0;
				setRefreshRate(500);
				m_bValid = Globals.CalculateStats();
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();
				m_MenuSystem.RemoveAllMenuItems();

				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), "");
				AddDisplayObject(m_CommandBar);
				break;
			case 10: // share a game
			{
				InitStandinGrilAni();

				int _yPos_sh = helpSpeechBoxImage.getHeight() + 4;
				_width = getWidth() - helpGirlImg.getWidth() - helpSpeechPointer.getWidth() - 4;

				setRefreshRate(300);
				m_MenuSystem.RemoveAllMenuItems();
				RemoveAllDisplayObjects();
				m_MenuSystem.RemoveAllMenuItems();

				shareNO = new SudokuTextField(this, "", LocalizationSupport.getMessage("keyCLI"), _width + 15, 3);
				// The number field accepts at most 14 characters and the game ID field at most 3.
				shareNO.SetMaxLength(14);
				shareNO.SetLocation(getWidth()/2 - helpSpeechBoxImage.getWidth()/2 + 4, _yPos_sh);
				AddDisplayObject(shareNO);

				shareID = new SudokuTextField(this, "", LocalizationSupport.getMessage("keyGame"), 60, 2);
				shareID.SetMaxLength(3);
				shareID.SetLocation(getWidth()/2 - helpSpeechBoxImage.getWidth()/2 + 4, (_yPos_sh + shareNO.GetHeight()+2));
				AddDisplayObject(shareID);

				m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keyShare"));
				AddDisplayObject(m_CommandBar);
				break;
			}
			case 11: // confirm deleting all challenges
				RemoveBackgroundImage();
				DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyDeleteAll"), 2, 6, true);
				// When m_Complexity is 1, the message box gets a solid colour background.
				// Otherwise it gets the background and transparency images.
				if(Globals.m_Complexity == 1)
				{
					normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
				}
				else
				{
					normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+"/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png") , getWidth(), getHeight(), true);
				}
				break;
			case 12: // confirm deleting a challenge
				RemoveBackgroundImage();
				DoMessage(LocalizationSupport.getMessage("keyWarning"), LocalizationSupport.getMessage("keyDeleteChallenge"), 2, 6, true);
				if(Globals.m_Complexity == 1)
				{
					normalMsgBox.setBgRectForMessageBox(Globals.CANVAS_BG_COLOR, null, getWidth(), getHeight(), true, true);
				}
				else
				{
					normalMsgBox.setBgImageForMessageBox(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath+"/bgImage.png"), SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + "/trans.png") , getWidth(), getHeight(), true);
				}
				break;
			case 15:
				// we try to load a game
				if (Globals.m_CurrentGame.m_lGameID == -1)
				{
					noGameFound = true;
					RemoveBackgroundImage();
					DoMessage(LocalizationSupport.getMessage("keyError"), LocalizationSupport.getMessage("keyNoGameText"), 1, 1, true);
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

					// Runs a collection after loading the grid images, before the game starts.
					System.gc();

					m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyExit"), LocalizationSupport.getMessage("keyMore"));
					AddDisplayObject(m_CommandBar);

					// The hint limit comes from the loaded game, not from the last difficulty
					// chosen.
					Globals.MAX_HINTS = Globals.m_CurrentGame.m_iMaxHints;
					StartGame(Globals.m_CurrentGame.m_lGameID, false);
				}
				break;
				case 16:
							if(gridSelected == null)
							{
								gridSelected = Globals.LoadGridStyle();
							}
							if(gridSelected.equalsIgnoreCase("Sport")) {
								// Opens menu 3 with the stored style already highlighted, using
								// the same index order as case 3.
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
				DisplayMenu(3);
				 	break;
			default:
				break;
			}
		}
		// Every branch ends here, so the state always becomes _nextMenu, even for unhandled menus
		// and for the no-game error in menu 15. The assignment inside case 0 is overwritten by
		// this one.
		m_iGameState = _nextMenu;
	}


	/**
	 * Loads the large, medium and small strip images for the menu system from the same folder,
	 * then runs a collection.
	 */
	public void LoadAllIcons(){

		String imageFolder = "/StripImagesNoShare";
		m_MenuSystem.AddStripLargeImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + imageFolder + "/bigStripImage.png"));
		m_MenuSystem.AddStripMediumImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + imageFolder + "/medStripImage.png"));
		m_MenuSystem.AddStripSmallImage(SudokuImageManager.getInstance().getImage(SudokuMIDlet.instance.m_imagePath + imageFolder + "/smallStripImage.png"));

		System.gc();

	}
	protected void DisplayMenu(int _menu)
	{
		inMenu = true;

		// The background is only set when none is present. When m_Complexity is 1, a flag selects
		// a solid colour instead of loading the image.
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
		// Menus 0 to 5 refresh every 100 ms and all other menus every 1000 ms. Menus 17 and 7 then
		// reset it to 500 ms below.
		if(_menu == 4)
		{
			setRefreshRate(100);
		}

		else if(_menu == 2)
		{
			setRefreshRate(100);
		}
		else if (_menu == 5)
		{
			languageMenuScreen = false;
			setRefreshRate(100);
		}
		else if(_menu == 3)
		{
			setRefreshRate(100);
		}
		else if(_menu == 1)
		{
			setRefreshRate(100);
		}
		else if(_menu == 0)
		{
			setRefreshRate(100);
		}
		else
		{
			setRefreshRate(1000);
		}

		// Menus 17 and 7 build their own content further down, so they skip the shared item list.
		if (_menu != 17 && _menu  != 7)// this is handled below so no need to draw these...
		{

			// If m_MenuArray is null or has no row for _menu, the exception is swallowed and the
			// menu is shown with no items.
			try
			{
				for (int i = 0; i < m_MenuArray[_menu].length; i++)
				{
					m_MenuSystem.AddMenuItem(m_MenuArray[_menu][i]);

				}
			}
			catch (Exception e)
			{
			}
		}

		if (_menu == 0)
		{
			DrawtitleImageforAboutScreen = false;
			// add the exit command and select
			m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyExit"), LocalizationSupport.getMessage("keySelect"));
			AddDisplayObject(m_CommandBar);
		}
		else if (_menu == 17)
		{
			setRefreshRate(500);
			RemoveAllDisplayObjects();
			m_MenuSystem.RemoveAllMenuItems();

			m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keySelect"));
			AddDisplayObject(m_CommandBar);

			// display menu and language text
			AddLanguages();
			repaint();
		}
		else if (_menu == 7)
		{
			InitStandinGrilAni();
			int _yPos = helpSpeechBoxImage.getHeight() + 20;
			int xPos = getWidth()/2 - helpSpeechBoxImage.getWidth()/2;
			_width = getWidth() - helpGirlImg.getWidth() - helpSpeechPointer.getWidth() - 4;
			setRefreshRate(500);

			// add a textbox where people can input their username
			m_MenuSystem.RemoveAllMenuItems();

			m_CommandBar.SetSudokuCommandHandler(LocalizationSupport.getMessage("keyBack"), LocalizationSupport.getMessage("keyOK"));
			SudokuTextField _u_name = new SudokuTextField(this, Globals.g_szUserName, LocalizationSupport.getMessage("keyUsername"), _width + 20, 1048576);//USER NAME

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

		// Keeps the game state equal to the menu just shown, whether DisplayMenu is called
		// directly or from OnMenuItemSelected.
		m_iGameState = _menu;
		repaint();
	}
}
